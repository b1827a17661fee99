package com.ralverix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.NetworkCheckState;
import com.ralverix.uistatesImpl.TestPrepareState;
import com.taldevio.ui.request.UiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTestEngineTest {

    @After
    public void reset() {
        com.taldevio.Config.enableProbe = false;
        VideoTestManager.getInstance().setNetworkType("");
    }

    /**
     * The prepare step finds no network and asks for code 5; the engine runs the request on the
     * main looper and the prepare state hands over to the network check. Once the fragment is
     * gone, a request changes nothing.
     */
    @Test
    public void prepareWithoutNetworkGoesToNetworkCheck() throws Exception {
        // probe mode on an IBS network: the prepare thread skips its local work and proceeds at once
        com.taldevio.Config.enableProbe = true;
        VideoTestManager.getInstance().setNetworkType("IBS");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        VideoTestFragment fragment = new VideoTestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
        assertTrue(engine.getCurrentState() instanceof TestPrepareState);

        for (int i = 0; i < 100 && !(engine.getCurrentState() instanceof NetworkCheckState); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(engine.getCurrentState() instanceof NetworkCheckState);
        assertTrue(engine.getStateIterator().next() instanceof TestPrepareState);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        VideoTestState state = engine.getCurrentState();
        engine.requestStateChange(new UiRequest(), state);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(state, engine.getCurrentState());
    }
}
