package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import backend.BackendServer;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.taldevio.utils.ServerSelector;
import java.nio.file.Files;
import mlab.android.speedvideo.operator.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerSelectTest {
    private BackendServer backend;

    @After
    public void stop() {
        TestHost.noBackend();
        if (backend != null) {
            backend.stop();
        }
    }

    /** A server added in ServerCreate is listed and chosen; the test then takes its videos from it (the stand-in). */
    @Test
    public void addedServerIsListedChosenAndServesTheTestVideo() throws Exception {
        backend = BackendServer.start(0, BackendServer.defaultDataDir(), Files.createTempDirectory("store").toFile());
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
        ActivityController<ServerSelect> select = Robolectric.buildActivity(ServerSelect.class).setup();
        select.get().findViewById(R.id.server_create).performClick();
        Intent create = shadowOf(select.get()).getNextStartedActivity();
        ServerCreate form = Robolectric.buildActivity(ServerCreate.class, create).setup().get();
        ((EditText) form.findViewById(R.id.case_title)).setText("203.0.113.10:9098");
        form.findViewById(R.id.case_submit).performClick();
        assertTrue(form.isFinishing());

        select.pause().resume();
        ListView list = (ListView) select.get().findViewById(R.id.serverSelect);
        assertEquals(1, list.getAdapter().getCount());
        ((ViewHolder) list.getAdapter().getView(0, null, list).getTag()).radio.performClick();
        assertEquals("203.0.113.10:9098", PreferenceManager.getDefaultSharedPreferences(select.get()).getString("SERVER_NAME", null));

        PreferenceManager.getDefaultSharedPreferences(select.get()).edit().putBoolean("OpenVideoServer", true).commit();
        ProfileVideoInfo video = new ProfileVideoInfo();
        video.setQuality("1080");
        ServerSelector.getInstance().init(video);

        assertEquals("VideoTestServer/1.0 (back-end stand-in)", ServerSelector.userAgent);
        assertEquals("http://" + backend.hostPort() + "/videoServices/resources/video/1080P.mp4",
                ServerSelector.getInstance().getVideoUrl());
        assertEquals("local", video.getWebsiteName());
    }

    /** Save with the address left empty asks for an IP, keeps the screen open and stores no server. */
    @Test
    public void saveWithEmptyAddressAsksForAnIp() {
        ServerCreate form = Robolectric.buildActivity(ServerCreate.class).setup().get();
        form.findViewById(R.id.case_submit).performClick();

        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.notice_input_ip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(new DbHelper<POServerselect>().queryForAll(POServerselect.class).isEmpty());
    }
}
