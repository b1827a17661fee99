package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the pages: an optional back arrow and the title text, whose fixed id
 * (117506050) the pages look the title up by.
 */
public class TitleLayout {
    public static LinearLayout create(final Context context, boolean showBack) {
        SizeHelper.init(context);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeHelper.scale(80)));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The blue of the app's dial and bars.
        titleLayout.setBackgroundColor(0xFF459CEA);
        if (showBack) {
            TextView back = new TextView(context);
            back.setText("<");
            back.setTextColor(Color.WHITE);
            back.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.scale(32));
            back.setPadding(SizeHelper.scale(20), 0, SizeHelper.scale(20), 0);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
            titleLayout.addView(back);
        }
        TextView title = new TextView(context);
        title.setId(117506050);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.scale(30));
        title.setPadding(SizeHelper.scale(20), 0, 0, 0);
        titleLayout.addView(title);
        return titleLayout;
    }
}
