/*
 * Prepares the device before a video test, and startPrep starts a PrepareThread that holds this
 * presenter. runPreparation refreshes the sync file directory from the server and makes sure a
 * country code is stored. It may then post a YouTube player setup task to the main thread and may
 * start fetching server info for the first configured test URL. installTraceroute and
 * copyAssetIfMissing install the traceroute binary and copy bundled assets to external storage
 * when they are absent.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.CasePaths;
import com.taldevio.new_ui.profiles.CaseFileReader;
import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.ralverix.uistatesImpl.urlparse.CountryCodePrefs;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.lorsavan.adapter.adb_socket.VideoUrlFetcher;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.sync.FileSync;
import com.lorsavan.sync.SyncManager;
import com.lorsavan.sync.SyncResponse;
import com.google.android.youtube.player.YouTubeIntents;
import net.alnonex.TracerouteInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PreparePresenter {
    static final String TAG = PreparePresenter.class.getName();
    /**
     * The videoUrls dir.
     */
    public static String videoUrlDir = Environment.getExternalStorageDirectory().toString() + "/revealer/VideoUrl/";
    private VideoTestEngine stateManager;
    StateCallback callback;
    Context context;

    public PreparePresenter(VideoTestEngine stateManager, StateCallback callback) {
        this.stateManager = stateManager;
        this.callback = callback;
        this.context = stateManager.getFragment().getActivity();
    }

    /**
     * dstDir is joined to fname by plain concatenation, so it must end with a separator. Besides
     * the copy, this ensures the two stimulate_mode_urls codec folders exist under the VideoUrl
     * directory.
     */
    void copyAssetIfMissing(String dstDir, String fname) {
        File file264 = new File(Environment.getExternalStorageDirectory().toString() + "/revealer/VideoUrl/stimulate_mode_urls/264");
        File filevp9 = new File(Environment.getExternalStorageDirectory().toString() + "/revealer/VideoUrl/stimulate_mode_urls/vp9");
        if (!file264.exists()) {
            file264.mkdirs();
        }
        if (!filevp9.exists()) {
            filevp9.mkdirs();
        }

        File f = new File(dstDir + fname);
        // A zero-length file counts as missing, so an empty earlier copy is replaced. An asset
        // that cannot be opened is only logged.
        if (!f.exists() || f.length() == 0) {
            try {
                InputStream is = context.getResources().getAssets().open(fname);
                copyStream(is, f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final void runPreparation() {
        //同步syncFiles目录
        if (!FileSync.syncDirExists()) {
            Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, syncFiles目录不存在，现在开始创建");
            FileSync.prepareSyncDir(context);
        }
        SyncManager syncManager = new SyncManager();
        Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始向服务器请求是否需要更新最新的syncFiles");
        SyncResponse shouldSyncResponse = syncManager.requestSync(context);
        // Syncs only when the server answers and its shouldSync flag is 1. A null response or any
        // other value keeps the current files.
        if ((shouldSyncResponse != null) && (shouldSyncResponse.getShouldSync() == 1)) {
            Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始下载最新的压缩包");
            // The archive is unzipped only when isValid accepts the ZIP API path. If unzipping
            // fails, prepareSyncDir restores the initial directory, and if isValid fails nothing
            // changes.
            if (syncManager.isValid(shouldSyncResponse.getZipFileApi())) {
                Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始解压并替换syncFiles目录");
                if (!syncManager.unzipSyncFiles()) {
                    Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, syncLocalFilePaths失败，恢复到初始的设置");
                    FileSync.prepareSyncDir(context);
                }
            } else {
                Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 下载ZIP文件失败，不进行目录同步。");
            }
        }

        // Must run before the country check below, which reads the stored code.
        ensureCountryCode();

        String countryCode = CountryCodePrefs.getCountryCode(context);
        Log.i(TAG, "检测YouTube官方客户端版本信息， countryCode:" + countryCode +
                ", isAdaptiveYouTube: " + TestSettingPrefsActivity.isAutoResolution() +
                ", isYouTubeInstalled:" + YouTubeIntents.isYouTubeInstalled(context) +
                ", YouTubeVersionCode:" + YouTubeIntents.getInstalledYouTubeVersionCode(context));
        // Outside China: act when the YouTube client is missing or older than the required version
        if ((countryCode != null) && !countryCode.equals("") && !countryCode.equals("CN") &&
                !countryCode.toLowerCase().equals("null")) {

            if (TestSettingPrefsActivity.isAutoResolution() &&
                    (!YouTubeIntents.isYouTubeInstalled(context) || YouTubeIntents.getInstalledYouTubeVersionCode(context) < 110555634)) {

                // Posting to the main looper runs YoutubePlayerInitTask on the main thread,
                // whatever thread calls this. Without Config.enableAutoSync this check has no
                // effect.
                if (Config.enableAutoSync) {
                    new Handler(Looper.getMainLooper()).post(new YoutubePlayerInitTask(PreparePresenter.this));
                }

            }
        }

        if ((countryCode != null) && countryCode.equals("CN")) {
        }

        // In local server mode, the case file named by the CASE_NAME preference is read,
        // defaulting to youku_sample.txt in the case directory, and blank lines are dropped.
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            //默认测youku的
            String caseName = PreferenceManager.getDefaultSharedPreferences(stateManager.getFragment().getActivity()).getString(
                    "CASE_NAME", CasePaths.videoUrlDir + "youku_sample.txt");

            ArrayList<String> urls = CaseFileReader.removeEmptyStrings(CaseListParser.readCaseList(caseName));
            // Only a list whose first URL contains "youtube" starts a fetch, for that URL together
            // with the list size. An empty or null list does nothing.
            if ((urls != null) && (urls.size() > 0) && (urls.get(0).contains("youtube"))) {
                VideoUrlFetcher videoServerInfoFetcher = new VideoUrlFetcher();
                videoServerInfoFetcher.fetchAsync(urls.get(0), context, urls.size());
            }
        }
    }

    /**
     * Runs only when no code is stored. It asks the IP lookup first, falls back to
     * CellInfoHelper's country ISO when that gives null or empty, and stores the result even if it
     * is still null or empty.
     */
    private void ensureCountryCode() {
        String countryCode = CountryCodePrefs.getCountryCode(context);
        if (countryCode == null) {
            countryCode = IpLookup.queryIpInfo().getCountryCode();
            Log.i(TAG, "通过api获取到的当前国家码为：" + countryCode);

            if ((countryCode == null) || (countryCode.equals(""))) {
                countryCode = CellInfoHelper.getInstance().getCountryIso(context);
            }
            CountryCodePrefs.setCountryCode(context, countryCode);
        }
    }

    /**
     * Installs the traceroute binary through TracerouteInstaller only when isInstalled reports
     * that it is absent.
     */
    final void installTraceroute() {
        if (!TracerouteInstaller.isInstalled()) {
            Log.i(TAG, "检测到未安装traceroute命令行，现在开始安装……");
            TracerouteInstaller.installBinary(context);
        }
    }

    public void startPrep() {
        new PrepareThread(this,"PreparePresenter - startPrep thread").start();
    }

    /**
     * Copies with an 8 KiB buffer until read returns -1. It also closes the caller's input stream,
     * so that stream must not be reused. Failures are printed rather than thrown.
     */
    public void copyStream(InputStream is, File f) {
        try {
            OutputStream out = new FileOutputStream(f);
            byte buf[] = new byte[1024 * 8];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
