package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import backend.BackendServer;
import com.lorsavan.sync.FileSync;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.taldevio.Config;
import com.taldevio.ui.QrActivity;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import mlab.android.speedvideo.operator.R;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings tab against the back-end stand-in. The version check first asks outside IP look-up
 * sites; they are sent to a closed proxy port on 127.0.0.1, so they fail here at once and the check
 * falls back to the network's country code, as the code does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
    private final boolean probeX = Config.enableProbeX;
    private BackendServer backend;

    private FragmentActivity open(File dataDir) throws Exception {
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        for (int i = 0; i < PROXY.length; i += 2) {
            System.setProperty(PROXY[i], "127.0.0.1");
            System.setProperty(PROXY[i + 1], port);
        }
        backend = BackendServer.start(0, dataDir, Files.createTempDirectory("store").toFile());
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingFragment()).commitNow();
        return activity;
    }

    /** Waits for the dialog that the automatic version check on opening the tab ends in. */
    private AlertDialog awaitUpdateDialog() throws Exception {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @After
    public void restore() {
        Config.enableProbeX = probeX;
        for (String p : PROXY) {
            System.clearProperty(p);
        }
        TestHost.noBackend();
        backend.stop();
    }

    @Test
    public void forcedUpgradeReplyGivesADialogThatCannotBeCancelled() throws Exception {
        File data = Files.createTempDirectory("backend-data").toFile();
        FileUtils.writeStringToFile(new File(data, "version.json"),
                "{\"VersionName\":\"9.9.0\",\"VersionCode\":990,\"Action\":\"force upgrade\",\"updateLogEn\":\"Must update.\"}",
                StandardCharsets.UTF_8);
        open(data);

        AlertDialog dialog = awaitUpdateDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * The config_update row (probe builds): the stand-in's newer syncFiles are downloaded and unpacked,
     * off the main thread, so the tap returns before they are.
     */
    @Test
    public void configUpdateRowReplacesTheSyncFilesWithTheServersOnes() throws Exception {
        Config.enableProbeX = true;
        FileSync.prepareSyncDir(RuntimeEnvironment.getApplication());
        File config = new File(FileSync.SYNC_DIR, "config.properties");
        assertTrue(FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("configVersionCode=1"));
        FragmentActivity activity = open(BackendServer.defaultDataDir());
        awaitUpdateDialog().dismiss();

        activity.findViewById(R.id.config_update).performClick();

        assertTrue(FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("configVersionCode=1"));
        for (int i = 0; i < 100 && !FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("configVersionCode=2"); i++) {
            Thread.sleep(100);
        }
        assertTrue(FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("configVersionCode=2"));
        assertTrue(new File(FileSync.SYNC_DIR, "youtubePlayer/stimulate_mode_urls/264/sample1.csv").isFile());
    }

    /** The privacy, QR and lab-centre rows: the policy page, the QR page and the centre's web address. */
    @Test
    public void privacyQrAndCentreRowsOpenTheirPages() throws Exception {
        FragmentActivity activity = open(BackendServer.defaultDataDir());
        awaitUpdateDialog().dismiss();

        activity.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        Privacy page = Robolectric.buildActivity(Privacy.class, privacy).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.about_webview)).getLastLoadedUrl();
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
        activity.findViewById(R.id.qr).performClick();
        assertEquals(QrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mLAB_center).performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, centre.getAction());
        assertEquals("http://www.qoecenter.example:9090/remoteqoe/reveal_server/shorten_url/center.php", centre.getDataString());
    }

    /** The "Upload log" reply (message 4) that comes after the user has left the tab is dropped, not a crash. */
    @Test
    public void logUploadReplyAfterTheTabIsGoneIsDropped() throws Exception {
        FragmentActivity activity = open(BackendServer.defaultDataDir());
        awaitUpdateDialog().dismiss();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Handler replies = ReflectionHelpers.getField(tab, "messageHandler");
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();

        replies.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
