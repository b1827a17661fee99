/*
 * Builds a Dialog with the CommonDialog style and a CommonDialogLayout as its content. It returns
 * null when the style id lookup is not positive or the layout comes back null, so callers must
 * check for null.
 */
package com.taldevio.utils.phoneregister;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class DialogHelper {
    public static final Dialog createCommonDialog(Context context) {
        int resid = com.mob.tools.c.k.c(context, "CommonDialog");
        if (resid <= 0) {
            return null;
        } else {
            Dialog rt = new Dialog(context, resid);
            LinearLayout root = CommonDialogLayout.create(context);
            if (root == null) {
                return null;
            } else {
                rt.setContentView(root);
                return rt;
            }
        }
    }
}
