/*
 * Handles messages for the settings fragment. Codes 4 and 5 both show the log-upload success
 * toast, and code 255 carries a version-check result; other codes are ignored. For 255, an arg1 of
 * 1 or 2 means an update exists: obj holds the new version and the bundle holds the Chinese and
 * English logs. That case opens the update dialog and shows the red point, while any other arg1
 * hides the point and toasts the current version. Each case first checks that the fragment still
 * has an activity.
 */
package com.taldevio.new_ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

 class SettingMessageHandler extends Handler {

    SettingMessageHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps a direct reference to the fragment for the handler's whole lifetime.
     */
    final SettingFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                if (fragment.getActivity() == null) {
                    break;
                }
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getResources().getString(R.string.log_upload_success), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                if (fragment.getActivity() == null) {
                    break;
                }
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getResources().getString(R.string.log_upload_success), Toast.LENGTH_SHORT).show();
                break;
            case 255: // 更新消息
                if (fragment.getActivity() == null) {
                    Log.e(SettingFragment.logTag, "Activity已经被销毁，无法进行弹窗提示");
                    break;
                }
                // arg1 is the update type that showUpdateDialog expects: 2 forces the update, 1
                // makes it optional.
                if (2 == msg.arg1 || 1 == msg.arg1) {
                    String updateVer = (String) msg.obj;
                    int updateType = msg.arg1;
                    Bundle bundle = msg.getData();
                    String updateLog = "";

                    // Picks the log that matches the device locale; a missing bundle key gives
                    // null, which the dialog then leaves out.
                    if (TestSettingPrefsActivity.isChineseLocale()) {
                        updateLog = bundle.getString("updateLogCh");
                    } else {
                        updateLog = bundle.getString("updateLogEn");
                    }
                    fragment.showUpdateDialog(updateType, updateVer, updateLog);
                    fragment.updateRedPoint
                            .setVisibility(View.VISIBLE);
                } else {
                    // For example, arg1 0 hides the red point and toasts the latest-version text
                    // followed by the installed version name.
                    fragment.updateRedPoint.setVisibility(View.GONE);
                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getActivity().getString(R.string.latest_version)
                                    + VersionChecker.getVersionName(fragment.context, fragment.context.getPackageName()),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
