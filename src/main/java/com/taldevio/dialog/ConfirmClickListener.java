/*
 * The saved ACTIVITY_NAME preference must equal a key of activityMap before the activity is
 * applied and MainActivity opens. activityReady serves as the match flag during the check and is
 * restored to true when nothing matches, so the user can retry after the toast asking for an
 * activity. Without a ready list, a toast says no regional activity was found.
 */
package com.taldevio.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.taldevio.new_ui.MainActivity;

import java.util.Iterator;

class ConfirmClickListener implements View.OnClickListener {
    final ActivitySelectDialog dialog;

    ConfirmClickListener(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void onClick(View confirmView) {
        if (dialog.activityReady) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(dialog.context);
            String activityName = mPrefs.getString("ACTIVITY_NAME", "");
            dialog.activityReady = false;
            if (dialog.activityMap != null) {
                Iterator iterator = dialog.activityMap.keySet().iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if (activityName != null && !activityName.equals("") && activityName.equals(key)) {
                        dialog.activityReady = true;
                        break;
                    }
                }
            }

            // An empty saved name never matches, so it always takes the retry path.
            if (dialog.activityReady) {
                dialog.applySelectedActivity(activityName);
                Intent i = new Intent();
                i.setClass(dialog.context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dialog.context.startActivity(i);
                dialog.finish();
            } else {
                dialog.activityReady = true;
                Toast.makeText(dialog, "请选择测试活动", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(dialog, "未检测到您所在地区活动(或者为选择活动)，请查看运营商活动介绍或稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
