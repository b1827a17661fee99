package com.lorsavan.adapter.adb_socket;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void controlChannelAnswersHandshakeThenStart() throws Exception {
        // without an installed tcpdump the handshake runs the app's root step ("su"), which copies
        // it into the working directory
        File leftover = new File("tcpdump");
        boolean existed = leftover.exists();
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
        } finally {
            socket.close();
            controller.destroy();
            if (!existed) {
                leftover.delete();
            }
        }
    }
}
