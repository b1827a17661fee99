/*
 * Builds the intent used to update the app and posts it as a notification, with helpers that
 * record the day of the last notice. createUpdateIntent chooses between the store chooser activity
 * and a fixed web page from Config flags, and showUpdateNotification wraps that intent in a
 * PendingIntent. isNotifiedToday compares today's yyyy-MM-dd string with the value stored by
 * saveLastNotifyTime.
 */
package com.taldevio.ui.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class InstallIntentBuilder {
    private static final String TAG = InstallIntentBuilder.class.getName();
    /**
     * The pattern keeps only the day, so any two times on the same calendar day format to the same
     * string; isNotifiedToday relies on this.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Four fixed download addresses, added once by the static block when the class loads.
     */
    public static List<String> downloadUrls = new ArrayList<String>();

    static {
        downloadUrls.add("http://www.appupdates.example:9090/cloud/static/version/Speedtest/20140605145920/Speedtest.net.apk");
        downloadUrls.add("http://www.appupdates.example:9090/cloud/static/version/MBBExplorer/20140429151537/mlab.android.com.reveal.apk");
        downloadUrls.add("http://www.appupdates.example:9090/cloud/static/version/NorveDor/20140429151831/OPlayer.apk");
        downloadUrls.add("http://www.appupdates.example:9090/cloud/static/version/webQOEForPS/20140429151954/ExplorerQOE.apk");
    }

    private static InstallIntentBuilder instance;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static InstallIntentBuilder getInstance() {
        if (instance == null) {
            instance = new InstallIntentBuilder();
        }
        return instance;
    }

    static int notifyId = 277;

    /**
     * Branch order decides the result. With auto sync off, the store chooser is always chosen.
     * With it on, enableHttps without useSecure, or useSecure alone, gives the web page. The
     * fourth branch is reached only with auto sync on and both enableHttps and useSecure off. It
     * gives the chooser when the quic flag is set and the operator name contains the fixed
     * substring; otherwise the web page.
     */
    public static Intent createUpdateIntent(Context context) {
        Intent installIntent = null;
        if (!com.taldevio.Config.enableAutoSync) {
            Intent intent = new Intent(context, AppStoreChooserActivity.class);
            installIntent = intent;
        } else if (com.taldevio.Config.enableAutoSync && com.taldevio.Config.enableHttps
                && !com.taldevio.Config.useSecure) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.appupdates.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            installIntent = intent;
        } else if (com.taldevio.Config.enableAutoSync && com.taldevio.Config.useSecure) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.appupdates.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            installIntent = intent;
        } else if (com.taldevio.Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null
                && VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
            Intent intent = new Intent(context, AppStoreChooserActivity.class);
            installIntent = intent;
        } else {
           Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.appupdates.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            installIntent = intent;
        }
        // When nothing can handle the intent, a toast is shown, but the intent is still returned
        // to the caller.
        if (installIntent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？", Toast.LENGTH_SHORT).show();
        }
       return installIntent;
    }

    public void showUpdateNotification(Context context) {
        PendingIntent pendingIntent = null;
        Intent installIntent = createUpdateIntent(context);
        // FLAG_ONE_SHOT lets the pending intent fire once. The notification id is the icon's
        // resource id, so each call replaces the earlier notice instead of adding a second one.
        pendingIntent = PendingIntent.getActivity(context, 0, installIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder noti = new Notification.Builder(context);
        noti.setContentTitle(context.getString(R.string.mbb_explorer_update_info));
        noti.setContentText(context.getString(R.string.mbb_explorer_update_detail));
        noti.setSmallIcon(R.drawable.notice_ico);
        noti.setContentIntent(pendingIntent);
        nm.notify(R.drawable.notice_ico, noti.getNotification());
    }

    public String getLastNotifyTime(Context context) {
        // Returns an empty string when no day has been saved, and that never equals a formatted
        // date.
        return context.getSharedPreferences(InstallIntentBuilder.class.getName(), Activity.MODE_PRIVATE)
                .getString("LastNotifyTime", "");
    }

    public void saveLastNotifyTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(InstallIntentBuilder.class.getName(), Activity.MODE_PRIVATE)
                .edit();
        editor.putString("LastNotifyTime", dateFormat.format(new Date()));
        editor.commit();
    }

    /**
     * A value saved earlier the same day matches and gives true; one from a previous day, or the
     * empty default, gives false.
     */
    public boolean isNotifiedToday(Context context) {
        boolean isNotifiedToday = false;
        if (dateFormat.format(new Date()).equals(getLastNotifyTime(context))) {
            isNotifiedToday = true;
            Log.i(TAG, "debug: 今天已经提示过了，不再进行提示");
        } else {
            Log.i(TAG, "debug: 今天已经提示过了，不再进行提示");
        }
        return isNotifiedToday;
    }
}
