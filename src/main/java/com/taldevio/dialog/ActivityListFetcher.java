/*
 * Background task that downloads the activity JSON into the dialog. It tries primaryUrl first and,
 * when that reply is null or empty or the area is already resolved, fetches fallbackUrl and lets
 * that reply replace activityJson. It passes the parsed list to setActivityList only while the
 * area is still unresolved.
 */
package com.taldevio.dialog;

import com.norvedor.net.HttpUtil;

import java.util.List;

class ActivityListFetcher implements Runnable {
    final ActivitySelectDialog dialog;

    ActivityListFetcher(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void run() {
        dialog.activityJson = HttpUtil.get(dialog.primaryUrl);
        if (dialog.activityJson != null && !dialog.activityJson.equals("") && !dialog.areaResolved) {
            List activityList = dialog.parseActivities(dialog.activityJson);
            dialog.setActivityList(activityList);
        } else {
            dialog.activityJson = HttpUtil.get(dialog.fallbackUrl);
            if (dialog.activityJson != null && !dialog.activityJson.equals("") && !dialog.areaResolved) {
                List activityList = dialog.parseActivities(dialog.activityJson);
                dialog.setActivityList(activityList);
            }
        }

    }
}
