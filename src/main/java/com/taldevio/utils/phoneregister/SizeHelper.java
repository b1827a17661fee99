package com.taldevio.utils.phoneregister;

import android.content.Context;

/**
 * Scales sizes given for a 540 pixel wide screen to the width of this screen.
 */
public class SizeHelper {
    private static final float DESIGNED_WIDTH = 540F;
    private static float factor = 1F;

    public static void init(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (width > 0) {
            factor = width / DESIGNED_WIDTH;
        }
    }

    public static int scale(int size) {
        return (int) (size * factor + 0.5F);
    }
}
