/*
 * Runs the settings screen. onCreateView inflates the fragment layout and fills its inner layout
 * through LanguageSettingView. onActivityCreated then wires the row listeners, creates the
 * update-dialog listener and starts a version check whose result arrives at SettingMessageHandler.
 * Row clicks open screens, start a version check, a log upload or a config sync, or ask before
 * clearing stored results. The handler and the dialog listeners reach back into context,
 * updateRedPoint, showUpdateDialog, databaseHelper, dataPath and deleteRecursively. Calls must
 * come in order: rootLayout must exist before bindClickListeners, and updateDialogListener is null
 * until onActivityCreated.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldevio.Config;
import com.taldevio.ui.QrActivity;
import com.lorsavan.logging.LogService;
import com.lorsavan.sync.FileSync;
import com.lorsavan.sync.SyncManager;
import com.lorsavan.sync.SyncResponse;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.io.File;

import mlab.android.speedvideo.operator.R;

public class SettingFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Taken from the inflated view in onCreateView and used by the handler and listeners; it is
     * null before that.
     */
    Context context;
    LinearLayout rootLayout;
    LanguageSettingView settingView = null;
    AlertDialog updateDialog = null;
    /**
     * Made visible when the handler reports an available update and hidden when the app is already
     * current.
     */
    TextView updateRedPoint = null;
    /**
     * SettingsClearConfirmListener uses this helper to remove every POVideo row.
     */
    DbHelper<POVideo> databaseHelper = new DbHelper<POVideo>();
    /**
     * Package-private so that the handler and the listeners log under the same tag.
     */
    static final String logTag = SettingFragment.class.getName();
    /**
     * Assigned in onActivityCreated; a dialog built before then would get a null listener on its
     * buttons.
     */
    private DialogInterface.OnClickListener updateDialogListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // 返回当前Activity需要渲染的布局资源
        View view = inflater.inflate(
                R.layout.a_setting_fragment, container, false);
        context = view.getContext();

        // Holds both the language layout and the setting rows that bindClickListeners looks up.
        rootLayout = (LinearLayout) view
                .findViewById(R.id.layoutFragment);

        settingView = new LanguageSettingView(rootLayout);
        settingView.bindView();

        updateRedPoint = (TextView) view
                .findViewById(R.id.updateRedPoint);

        return view;
    }

    /**
     * 显示更新对话框
     *
     * @param updateType  更新类型
     * @param updateVer   新的版本号
     * @param strUpdatelo 更新日志
     */
    public void showUpdateDialog(int updateType, String updateVer,
                                 String strUpdatelo) {
        // This method is called from SettingMessageHandler, which returns early when getActivity() is null,
        // so the host activity is expected to be present here.
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The dialog layout must contain version_id and version_log, since both are used below
        // without null checks.
        View view = factory.inflate(R.layout.dialog_update, null);
        TextView txtVersion = (TextView) view
                .findViewById(R.id.version_id);
        TextView txtUpdate = (TextView) view
                .findViewById(R.id.version_log);

        // If the installed version name is empty or null, only the new version is shown. Otherwise
        // the text is a prefix, the new version, a newline, then the current version. For example,
        // type 2 with new 2.1 and current 2.0 gives the force-update hint, then 2.1, a line break,
        // the current-version label and 2.0.
        String version = VersionChecker.getInstance().getVersionName(context,
                context.getPackageName());
        if (version == null || "".equals(version)) {
            txtVersion.setText(context.getResources().getString(
                    R.string.latest_version_text) + updateVer);
        } else {
            String tempString = "";
            // 2 为强制更新，1 为可选更新
            if (updateType == 2) {
                tempString = tempString
                        + context.getResources().getString(
                        R.string.force_update_version_hint);
            } else {
                tempString = tempString
                        + context.getResources().getString(
                        R.string.latest_version_text);
            }

            tempString = tempString + updateVer + "\n"
                    + context.getResources().getString(
                    R.string.current_version_text)
                    + version;

            txtVersion.setText(tempString);
        }

        // A null log leaves the layout's own text; a non-null log is parsed as HTML.
        if (strUpdatelo != null) {
            txtUpdate.setText(Html.fromHtml(strUpdatelo));
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(context.getResources().getString(R.string.version_upgrade));
        builder.setView(view);
        builder.setPositiveButton(context.getResources().getString(R.string.update_now),
                updateDialogListener);
        // Only an optional update gets a cancel button; both buttons share one listener, which
        // acts on the positive button alone.
        if (updateType == 1) {
            builder.setNegativeButton(context.getResources().getString(R.string.not_update),
                    updateDialogListener);
        }
        updateDialog = builder.create();
        // A forced update cannot be dismissed with back or an outside tap; any other type can.
        if (updateType == 2) {
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setCancelable(true);
        }
        updateDialog.show();
    }

    /**
     * SettingMessageHandler calls the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds this fragment.
     */
    private Handler messageHandler = new SettingMessageHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(logTag, "SettingFragment - onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Needs rootLayout from onCreateView; if it is null, no listeners are set.
        bindClickListeners();

        updateDialogListener = new UpdateConfirmListener(this);

        // Passes false here, while a tap on the update row passes true; in both cases the result
        // comes back through messageHandler.
        VersionChecker.getInstance().checkNewVersion(getActivity(), messageHandler, false);
    }

    @Override
    public void onDestroyView() {
        Log.i(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent times each visible period of
        // this page.
        com.analytics.agent.AnalyticsAgent.onPageStart("SettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.agent.AnalyticsAgent.onPageEnd("SettingFragment");
    }

    /**
     * Every row is looked up without a null check, so each id must be in the layout. Sync rows
     * appear only when enableAutoSync is set, the config_update row takes the place of the update
     * row when enableProbeX is set, and the QR and center rows are hidden when enableDns is set.
     */
    private void bindClickListeners() {
        if (rootLayout != null) {
            RelativeLayout multilayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.multi_language);
            multilayout.setOnClickListener(this);

            RelativeLayout priLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.privacy);
            priLayout.setOnClickListener(this);

            RelativeLayout abtLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.about);
            abtLayout.setOnClickListener(this);

            RelativeLayout explayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.ExpReason);
            explayout.setOnClickListener(this);

            RelativeLayout updateLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.update);
            updateLayout.setOnClickListener(this);

            RelativeLayout qrLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.qr);
            qrLayout.setOnClickListener(this);

            RelativeLayout mLABLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.mLAB_center);
            mLABLayout.setOnClickListener(this);

            RelativeLayout uploadLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.upload_log);
            uploadLayout.setOnClickListener(this);

            RelativeLayout test_settings = (RelativeLayout) rootLayout
                    .findViewById(R.id.test_settings);
            RelativeLayout user_center = (RelativeLayout) rootLayout
                    .findViewById(R.id.user_center);
            // With the flag off, these two rows keep their layout visibility and get no listener,
            // so taps on them do nothing here.
            if (Config.enableAutoSync) {
                test_settings.setVisibility(View.VISIBLE);
                test_settings.setOnClickListener(this);

                user_center.setVisibility(View.VISIBLE);
                user_center.setOnClickListener(this);
            }

            RelativeLayout markErrorLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.results_clear);
            // Always shown and wired, whatever the configuration flags say.
            markErrorLayout.setVisibility(View.VISIBLE);
            markErrorLayout.setOnClickListener(this);

            RelativeLayout update = (RelativeLayout) rootLayout
                    .findViewById(R.id.config_update);
            if (Config.enableProbeX) {
                update.setVisibility(View.VISIBLE);
                update.setOnClickListener(this);

                updateLayout.setVisibility(View.GONE);
            }

            if (Config.enableDns) {
                qrLayout.setVisibility(View.GONE);
                mLABLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View hr) {
        Intent i;
        // Dispatches on the clicked view's id; any id not listed falls through and does nothing.
        switch (hr.getId()) {
            case R.id.multi_language:
                i = new Intent(getActivity(),
                        MultiLanguageActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.privacy:
                i = new Intent(getActivity(),
                        Privacy.class);
                getActivity().startActivity(i);
                break;
            case R.id.about:
                i = new Intent(getActivity(),
                        About.class);
                getActivity().startActivity(i);
                break;
            case R.id.update:
                // true marks this check as started by the user, in contrast to the automatic check
                // in onActivityCreated.
                VersionChecker.getInstance().checkNewVersion(getActivity(), messageHandler, true);
                break;
            case R.id.config_update:
                // The server request, download and unzip run off the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        initSyncFiles();
                    }
                }).start();
                break;
            case R.id.qr:
                i = new Intent(getActivity(), QrActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.mLAB_center:
                // Opened with ACTION_VIEW, so whichever app handles the URI shows the page.
                Uri uri2 = Uri.parse("http://www.qoecenter.example:9090/remoteqoe/reveal_server/shorten_url/center.php");
                i = new Intent(Intent.ACTION_VIEW, uri2);
                getActivity().startActivity(i);
                break;
            case R.id.ExpReason:
                i = new Intent(getActivity(), ExpReason.class);
                getActivity().startActivity(i);
                break;
            case R.id.upload_log:
                // LogService reports through messageHandler, which shows a success toast for
                // message codes 4 and 5.
                LogService.start(getActivity(), messageHandler);
                break;
            case R.id.test_settings:
                i = new Intent(getActivity(), TestSettingPrefsActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.user_center:
                // This case uses the fragment context instead of getActivity(). The extra puts the
                // registration screen into change mode.
                Intent intent = new Intent(context,
                        PhoneNumberRegisterActivity.class);
                intent.putExtra("isInChangeMode", true);
                context.startActivity(intent);
                break;
            // The positive button runs the clear listener; the negative button only logs.
            case R.id.results_clear:
                new AlertDialog.Builder(getActivity(),
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(R.string.title)
                        .setMessage(R.string.data_delete_confirm)
                        .setPositiveButton(R.string.sure,
                                new SettingsClearConfirmListener(this))
                        .setNegativeButton(R.string.cancel,
                                new SettingsClearCancelListener(this))
                        .show();
                break;
        }
    }

    /**
     * 初始化同步文件需要的相关准备
     */
    private void initSyncFiles() {
        // Runs on the worker thread that config_update starts. It creates the sync directory if it
        // is missing, asks the server whether to sync, and only when shouldSync is 1 and isValid
        // accepts the zip address does it unzip. Any other shouldSync value leaves the files as
        // they are.
        if (!FileSync.syncDirExists()) {
            Log.i(logTag,
                    "reparePresenter - startPrep initSyncFiles, syncFiles目录不存在P，现在开始创建");
            FileSync.prepareSyncDir(context);
        }

        SyncManager syncManager = new SyncManager();
        Log.i(logTag,
                "SettingFragment - startPrep initSyncFiles, 开始向服务器请求是否需要更新最新的syncFiles");
        // A null response means nothing is changed.
        SyncResponse syncResponse = syncManager.requestSync(context);
        if (syncResponse != null) {
            if (syncResponse.getShouldSync() == 1) {
                Log.i(logTag,
                        "SettingFragment - startPrep initSyncFiles, 开始下载最新的压缩包");
                if (syncManager.isValid(syncResponse.getZipFileApi())) {
                    Log.i(logTag,
                            "SettingFragment - startPrep initSyncFiles, 开始解压并替换syncFiles目录");
                    if (!syncManager.unzipSyncFiles()) {
                        Log.i(logTag,
                                "SettingFragment - startPrep initSyncFiles, syncLocalFilePaths失败，恢复到初始的设置");
                        // prepareSyncDir is called again so that the directory is returned to its
                        // prepared state after a failed unzip.
                        FileSync.prepareSyncDir(context);
                    }
                } else {
                    Log.i(logTag,
                            "SettingFragment - startPrep initSyncFiles, 下载ZIP文件失败，不进行目录同步。");
                }
            }
        }
    }

    /**
     * Built once, when the fragment is created, from the external storage root; the clear listener
     * deletes this whole tree.
     */
    String dataPath = Environment.getExternalStorageDirectory().toString()
            + "/revealer/data";

    /**
     * Deletes depth first, children before the directory itself, because a directory must be empty
     * before it can be deleted. It returns without deleting anything when storage was not mounted
     * at construction or the file does not exist; failed deletes are ignored.
     */
    void deleteRecursively(File file) {
        if (!storageState.equals(Environment.MEDIA_MOUNTED))
            return;
        if (!file.exists())
            return;
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; ++i)
                deleteRecursively(children[i]);
        }
        file.delete();
    }

    /**
     * Read once when the fragment is constructed, so a later mount or unmount is not seen by
     * deleteRecursively.
     */
    private String storageState = android.os.Environment
            .getExternalStorageState();

}
