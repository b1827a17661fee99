/*
 * Runs with the outcome of a country request and always closes the progress dialog first. On
 * success it passes the country list to the page. Otherwise it prints the error, shows a network
 * error toast if the string resource exists, and finishes the page.
 */
package com.taldevio.utils.phoneregister;

import android.widget.Toast;

import java.util.ArrayList;

class CountryResultHandler implements Runnable {
    final CountryEventCallback owner;
    final int code;
    final Object data;

    CountryResultHandler(CountryEventCallback callback, int result, Object data) {
        this.owner = callback;
        this.code = result;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.owner.owner.page.progressDialog != null && this.owner.owner.page.progressDialog.isShowing()) {
            this.owner.owner.page.progressDialog.dismiss();
        }

        // -1 means success and data holds the country list; otherwise data is the error
        if (this.code == -1) {
            this.owner.owner.page.onCountriesLoaded((ArrayList) this.data);
        } else {
            ((Throwable) this.data).printStackTrace();
            int resId = com.mob.tools.c.k.b(this.owner.owner.page.activity, "smssdk_network_error");
            if (resId > 0) {
                Toast.makeText(this.owner.owner.page.activity, resId, Toast.LENGTH_SHORT).show();
            }

            this.owner.owner.page.finish();
        }

    }
}
