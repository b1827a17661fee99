/*
 * Sets up the country page's screen. It installs the list layout as the activity content and sets
 * the title text when the string resource is found. It then either shows the countries already
 * held or stores and registers a CountryEventCallback, which handles the outcome when event 1
 * arrives.
 */
package com.taldevio.utils.phoneregister;

import android.widget.LinearLayout;
import android.widget.TextView;

class CountryPageInitTask implements Runnable {
    final CountryPage page;

    CountryPageInitTask(CountryPage who) {
        this.page = who;
    }

    @Override
    public void run() {
        CountryListLayoutPage layoutPage = new CountryListLayoutPage(page.activity);
        LinearLayout rootLayout = layoutPage.getRootLayout();
        if (rootLayout != null) {
            this.page.activity.setContentView(rootLayout);
        }

        TextView tvTitle = (TextView) this.page.activity.findViewById(117506050);
        int resId = com.mob.tools.c.k.b(page.activity, "smssdk_choose_country");
        if (resId > 0) {
            tvTitle.setText(resId);
        }

        // With countries already held, the progress dialog is closed first so that it does not
        // stay over the list.
        if (page.countries != null && page.countries.size() > 0) {
            if (this.page.progressDialog != null && page.progressDialog.isShowing()) {
                this.page.progressDialog.dismiss();
            }

            page.showCountryList();
        } else {
            page.eventHandler = new CountryEventCallback(this);
            cn.a.c_2.a(page.eventHandler);
            cn.a.c_2.a();
        }

    }
}
