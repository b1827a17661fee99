package com.lorsavan.chart.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the chart shown on screen as the image that the share sheet attaches
 * (/sdcard/revealer/taldevio/Screen_speed_chart_share.png).
 */
public class ChartLoader {
    private static final String TAG = ChartLoader.class.getName();
    // the path the share screens hand to the share sheet
    private static final String SHARE_IMAGE_PATH = "/sdcard/revealer/taldevio/Screen_speed_chart_share.png";
    private static ChartLoader instance = null;

    public static synchronized ChartLoader getInstance() {
        if (instance == null) {
            instance = new ChartLoader();
        }
        return instance;
    }

    /**
     * Draws the activity's window into a bitmap and writes it as PNG. chartType names the chart
     * kind; the callers only ask for 3, the share image of the result screen.
     */
    public void generateChart(Context context, int chartType) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SHARE_IMAGE_PATH);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "chart " + chartType + " not saved", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
    }
}
