package com.lorsavan.adapter.kqimeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeedVideoAidlServiceTest {

    /** The meter's side: records what the service reports back. */
    static class MeterBinder extends TesterMessageStub {
        final List<ResponseEntity> responses = new ArrayList<ResponseEntity>();
        final List<StatusEntity> statuses = new java.util.concurrent.CopyOnWriteArrayList<StatusEntity>();

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void reportResponse(ResponseEntity responseEntity) {
            responses.add(responseEntity);
        }

        @Override
        public void reportSpeedVideo(SpeedVideoEntity speedVideoEntity) {
        }

        @Override
        public void reportStatus(StatusEntity statusEntity) {
            statuses.add(statusEntity);
        }
    }

    private static void handshake(IBinder binder, String peer) throws Exception {
        RequestEntity request = new RequestEntity();
        request.a = 1;
        request.b = "42";
        request.c = "hello";
        request.d = peer;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
        data.writeInt(1);
        request.writeToParcel(data, 0);
        binder.transact(SpeedVideoMessageStub.TRANSACTION_handleRequest, data, reply, 0);
        reply.readException();
    }

    private static void send(IBinder binder, RequestEntity request) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
        data.writeInt(1);
        request.writeToParcel(data, 0);
        binder.transact(SpeedVideoMessageStub.TRANSACTION_handleRequest, data, reply, 0);
        reply.readException();
    }

    @Test
    public void configureThenStartReachTheTestManagerAndOpenTheTestScreen() throws Exception {
        com.taldevio.Config.enableProbe = true;
        VideoTestManager.getInstance().setVideoQueue(null);
        MeterBinder meter = new MeterBinder();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.example.kqimeter", "MeterService"), meter);
        SpeedVideoAidlService service = Robolectric.buildService(SpeedVideoAidlService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        handshake(binder, "KQIMETER");
        shadowOf(Looper.getMainLooper()).idle();

        RequestEntity configure = new RequestEntity();
        configure.a = 4;
        configure.f = "3";      // test count
        configure.g = "720";    // resolution
        configure.h = "40";     // timeout
        configure.j = "http://video.example/b.mp4";
        configure.k = "3000";   // buffer
        configure.l = "2";      // tech type
        send(binder, configure);
        RequestEntity start = new RequestEntity();
        start.a = 5;
        send(binder, start);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, meter.responses.size());
        assertEquals(5, meter.responses.get(2).a);
        assertEquals("0", meter.responses.get(2).e);
        VideoTestManager manager = VideoTestManager.getInstance();
        assertEquals("IBS", manager.getNetworkType());
        assertEquals("http://video.example/b.mp4", manager.getOutputFile());
        assertEquals("2", manager.getStartOffset());
        assertEquals("40", manager.getTimeoutSeconds());
        assertEquals(3, manager.getTotalTests());
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());

        // the test's KQI events are reported back to the meter
        StatusData kqi = new StatusData();
        kqi.setStatusCode(7);
        kqi.setStatusText("1");
        manager.setKqiMeter(kqi);
        manager.dispatchAction(4);
        for (int i = 0; i < 50 && meter.statuses.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(7, meter.statuses.get(0).a);
        assertEquals("1", meter.statuses.get(0).b);
    }

    @Test
    public void handshakeBindsBackOnlyToTheKqiMeter() throws Exception {
        com.taldevio.Config.enableProbe = true;
        MeterBinder meter = new MeterBinder();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.example.kqimeter", "MeterService"), meter);
        SpeedVideoAidlService service = Robolectric.buildService(SpeedVideoAidlService.class).create().get();
        IBinder binder = service.onBind(new Intent());

        handshake(binder, "OTHER");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.bound);
        assertTrue(meter.responses.isEmpty());

        handshake(binder, "KQIMETER");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.bound);
        assertEquals(1, meter.responses.size());
        ResponseEntity response = meter.responses.get(0);
        assertEquals(1, response.a);
        assertEquals("42", response.b);
        assertEquals("hello", response.c);
        assertEquals("SPEEDVIDEO", response.d);
        assertEquals("0", response.e);
    }
}
