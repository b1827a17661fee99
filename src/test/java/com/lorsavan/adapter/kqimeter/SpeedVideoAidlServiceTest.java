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

@RunWith(RobolectricTestRunner.class)
public class SpeedVideoAidlServiceTest {

    /** The meter's side: records what the service reports back. */
    static class MeterBinder extends TesterMessageStub {
        final List<ResponseEntity> responses = new ArrayList<ResponseEntity>();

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
