package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Content of the common (progress) dialog: a spinning progress bar.
 */
public class CommonDialogLayout {
    public static LinearLayout create(Context context) {
        SizeHelper.init(context);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        int padding = SizeHelper.scale(30);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        return root;
    }
}
