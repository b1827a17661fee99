/*
 * Base for pages built entirely in code. The constructor makes a full-screen, vertical, white
 * LinearLayout, adds the title bar from TitleLayout, and then calls buildContent so that a
 * subclass can append its own views below the title.
 */
package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseLayoutPage {
    Context context = null;
    LinearLayout rootLayout = null;

    public BaseLayoutPage(Context context, boolean isShowBackButton) {
        this.context = context;
        this.rootLayout = new LinearLayout(this.context);
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(mParams);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setBackgroundColor(Color.WHITE);
        LinearLayout titleView = TitleLayout.create(this.context, isShowBackButton);
        this.rootLayout.addView(titleView);
        // buildContent runs inside the superclass constructor, before any subclass field
        // initializers, so implementations can rely only on context and the layout passed in.
        buildContent(this.rootLayout);
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    protected abstract void buildContent(LinearLayout linearLayout);
}
