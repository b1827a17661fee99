/*
 * Runs the dialog's deferred work on the handler's thread, keyed by msg.what. Message 1 arrives 2
 * s after the first back press and ends the exit window. Message 2 copies the non-empty fields of
 * the static addressInfo into the labels when its country is set, and reparses the cached JSON if
 * no list has resolved the area yet. It also disables the province and city pickers outside China
 * and never re-enables them. Message 3, posted by setActivityList, attaches a new adapter over
 * activityMap.
 */
package com.taldevio.dialog;

import android.os.Handler;
import android.os.Message;

import com.taldevio.new_ui.ActivitySelectAdapter;

import java.util.List;

import mlab.android.speedvideo.operator.R;

class MessageHandler extends Handler {
    final ActivitySelectDialog dialog;

    MessageHandler(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void handleMessage(Message msg) {
        List activityList;
        switch(msg.what) {
        case 1:
            dialog.exitPending = false;
            break;
        case 2:
            if (ActivitySelectDialog.addressInfo != null && ActivitySelectDialog.addressInfo.country != null && !ActivitySelectDialog.addressInfo.country.equals("")) {
                dialog.countryText.setText(ActivitySelectDialog.addressInfo.country);
                if (ActivitySelectDialog.addressInfo.province != null && !ActivitySelectDialog.addressInfo.province.equals("")) {
                    dialog.provinceText.setText(ActivitySelectDialog.addressInfo.province);
                }

                if (ActivitySelectDialog.addressInfo.city != null && !ActivitySelectDialog.addressInfo.city.equals("")) {
                    dialog.cityText.setText(ActivitySelectDialog.addressInfo.city);
                }

                if (dialog.activityJson != null && !dialog.activityJson.equals("") && !dialog.areaResolved) {
                    activityList = dialog.parseActivities(dialog.activityJson);
                    dialog.setActivityList(activityList);
                }

                if (!ActivitySelectDialog.addressInfo.country.toLowerCase().contains("china") && !ActivitySelectDialog.addressInfo.country.contains("中国")) {
                    dialog.provinceLayout.setEnabled(false);
                    dialog.cityLayout.setEnabled(false);
                }
            }
            break;
        case 3:
            dialog.activityAdapter = new ActivitySelectAdapter(dialog.context, dialog.activityMap, R.layout.a_activity_select_item);
            dialog.activityListView.setAdapter(dialog.activityAdapter);
        }

    }
}
