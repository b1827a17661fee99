package com.lorsavan.adapter.adb_socket;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.MainActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class adbSocketServiceTest {

    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Sends one message and reads the reply up to its "0X9F9F" end mark. */
    private static String ask(Socket socket, String message) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(message.getBytes("UTF-8"));
        out.flush();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        while (!reply.toString("UTF-8").endsWith("0X9F9F")) {
            int b = in.read();
            if (b == -1) break;
            reply.write(b);
        }
        return reply.toString("UTF-8");
    }

    /**
     * Puts a non-empty file where the app looks for its installed tcpdump, so that the handshake
     * skips its root install step and runs no "su" on this machine; returns what it made.
     */
    private static List<File> placeInstalledTcpdump() throws Exception {
        File tcpdump = new File("/data/data/" + MainApplication.packageName + "/tcpdump");
        List<File> made = new ArrayList<File>();
        List<File> missing = new ArrayList<File>();
        for (File dir = tcpdump.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
            missing.add(0, dir);
        }
        for (File dir : missing) {
            assertTrue("cannot create " + dir, dir.mkdir());
            made.add(0, dir);
        }
        if (tcpdump.length() == 0) {
            FileOutputStream out = new FileOutputStream(tcpdump);
            out.write(1);
            out.close();
            made.add(0, tcpdump);
        }
        return made;
    }

    @Test
    public void controlChannelAnswersHandshakeThenStart() throws Exception {
        List<File> made = placeInstalledTcpdump();
        VideoTestManager.getInstance().setVideoQueue(null);
        ServiceController<adbSocketService> controller = Robolectric.buildService(adbSocketService.class).create();
        Socket socket = connect(adbSocketService.CONTROL_PORT);
        socket.setSoTimeout(30000);
        try {
            String handshake = ask(socket, "{\"ID\":\"0x0001\",\"Param\":\"PA\"}");
            assertTrue(handshake, handshake.contains("\"ID\":\"0x0001\""));
            assertTrue(handshake, handshake.contains("\"Data_channel_port\":\"" + adbSocketService.DATA_PORT + "\""));

            String start = ask(socket, "{\"ID\":\"0x1000\",\"Test_count\":\"2\",\"Video_resolution\":\"720\","
                    + "\"Test_duration\":\"30\",\"Test_url\":\"http://video.example/a.mp4\",\"Test_type\":\"1\","
                    + "\"Test_interval\":\"5\",\"Test_threshold_traffic\":\"0\",\"Test_initial_traffic\":\"0\","
                    + "\"Test_threshold_interval\":\"0\",\"Video_size\":\"0\",\"Video_duration\":\"0\",\"Test_switch\":\"2\"}");
            assertTrue(start, start.startsWith("{\"ID\":\"0x1000\""));
            assertTrue(start, start.contains("\"Status\":\"0\""));
            // the start configures the test manager and launches the test screen
            assertEquals("PROBE", VideoTestManager.getInstance().getNetworkType());
            assertEquals("http://video.example/a.mp4", VideoTestManager.getInstance().getOutputFile());
            assertEquals(2, VideoTestManager.getInstance().getTotalTests());
            Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
        } finally {
            socket.close();
            controller.destroy();
            for (File f : made) {
                f.delete();
            }
        }
    }

    @Test
    public void dataChannelTakesRadioKpisAndSendsTestEvents() throws Exception {
        ServiceController<adbSocketService> controller = Robolectric.buildService(adbSocketService.class).create();
        Socket socket = connect(adbSocketService.DATA_PORT);
        socket.setSoTimeout(30000);
        try {
            CellInfoHelper.instance = null;
            socket.getOutputStream().write(("{\"ID\":\"0x1002\",\"Cat\":\"0x0000\",\"Version\":\"0x0000\","
                    + "\"PSC\":\"301\",\"RSCP\":\"-85\",\"Ec/Io\":\"-7\",\"UARFCN\":\"10700\"}").getBytes("UTF-8"));
            for (int i = 0; i < 100 && CellInfoHelper.getInstance().getNid() == null; i++) {
                Thread.sleep(100);
            }
            // WCDMA values land in the slots the test-data tracker reads for 0x1002
            assertEquals("0x1002", CellInfoHelper.getInstance().getHexCellId());
            assertEquals("301", CellInfoHelper.getInstance().getEarfcn());
            assertEquals("-85", CellInfoHelper.getInstance().getPid());
            assertEquals("-7", CellInfoHelper.getInstance().getSid());
            assertEquals("10700", CellInfoHelper.getInstance().getNid());

            // the handler is now the test manager's listener: its events go out on this socket
            VideoTestManager.getInstance().setTotalTests(3);
            VideoTestManager.getInstance().setRemainingTests(2);
            VideoTestManager.getInstance().dispatchAction(3);
            String started = ask(socket, "");
            assertTrue(started, started.startsWith("{\"ID\":\"0x0003\""));
            assertTrue(started, started.contains("\"Executed_count\":\"2\""));
            StatusData kqi = new StatusData();
            kqi.setStatusCode(7);
            kqi.setStatusDetail("1500");
            kqi.setStatusExtra("720");
            kqi.setStatusText("1");
            VideoTestManager.getInstance().setKqiMeter(kqi);
            VideoTestManager.getInstance().dispatchAction(4);
            assertEquals("{\"ID\":\"7\",\"Time\":\"1500\",\"Resolution\":\"720\",\"Flag\":\"1\"}0X9F9F", ask(socket, ""));
        } finally {
            socket.close();
            controller.destroy();
        }
    }

    /** The first-buffer record (0x0005) goes out also when the video server's ping gave no RTT. */
    @Test
    public void dataChannelSendsTheFirstBufferRecordWithoutAPingRtt() throws Exception {
        ServiceController<adbSocketService> controller = Robolectric.buildService(adbSocketService.class).create();
        Socket socket = connect(adbSocketService.DATA_PORT);
        socket.setSoTimeout(30000);
        try {
            for (int i = 0; i < 100 && !adbSocketService.running; i++) {
                Thread.sleep(100);
            }
            VideoInfo info = new VideoInfo();
            info.setFirstBufRxBytesFromCreateUserDefined(50000);
            info.setCreate_to_play_timeUserDefined(400);
            info.setPingNumBytesVideoServerAvgRTT("");
            VideoTestManager.getInstance().setCurrentInfo(info);
            VideoTestManager.getInstance().dispatchAction(6);
            String record = ask(socket, "");
            assertTrue(record, record.startsWith("{\"ID\":\"0x0005\""));
            assertTrue(record, record.contains("\"Initial_buffer_rate\":\"1000\""));
        } finally {
            socket.close();
            controller.destroy();
        }
    }

    /** A peer that resets the data connection ends the handler's read loop instead of leaving it spinning. */
    @Test
    public void dataChannelResetByPeerStopsTheHandler() throws Exception {
        ServiceController<adbSocketService> controller = Robolectric.buildService(adbSocketService.class).create();
        Socket socket = connect(adbSocketService.DATA_PORT);
        try {
            for (int i = 0; i < 100 && !adbSocketService.running; i++) {
                Thread.sleep(100);
            }
            assertTrue(adbSocketService.running);
            socket.setSoLinger(true, 0);
            socket.close();
            for (int i = 0; i < 20 && adbSocketService.running; i++) {
                Thread.sleep(100);
            }
            assertFalse(adbSocketService.running);
        } finally {
            socket.close();
            controller.destroy();
        }
    }
}
