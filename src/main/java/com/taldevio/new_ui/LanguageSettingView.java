/*
 * Inflates the settings layout into a given container, replacing its children, and shows the
 * current language choice read from default shared preferences. A stored 1, or no value at all,
 * shows follow system; 2 shows Chinese; any other number shows English.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

public class LanguageSettingView {

    LinearLayout container;
    Context context;

    public LanguageSettingView(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
    }

    /**
     * Set in bindView and left null until then.
     */
    private SharedPreferences prefs = null;

    /**
     * 绑定设置布局到指定的布局容器
     */
    public void bindView() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.a_setting, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Clearing first means that calling bindView again replaces the layout instead of adding a
        // second copy.
        container.removeAllViews();
        container.addView(view, layoutParams);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Looked up through the container after the layout has been added, so the id must exist in
        // the inflated layout.
        TextView language = (TextView) this.container
                .findViewById(R.id.lastmsgnew);


        // A missing key defaults to 1; a stored 3, for example, fails both tests and shows
        // English.
        if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 1) {
            language.setText(context.getResources()
                    .getString(R.string.follow_system));
        } else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 2) {
            language.setText(context.getResources().getString(
                    R.string.chinese));
        } else {

            language.setText(context.getResources().getString(
                    R.string.english));

        }
    }


}
