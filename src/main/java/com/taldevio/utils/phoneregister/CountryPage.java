package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;

/**
 * The country choice page, shown in the given activity: it asks the SMS SDK for the supported
 * countries and lists them grouped by letter. A failed request closes the page with a toast.
 */
public class CountryPage {
    Activity activity;
    ArrayList countries;
    cn.a.a_2 eventHandler;
    Dialog progressDialog;

    public CountryPage(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        progressDialog = DialogHelper.createCommonDialog(activity);
        if (progressDialog != null) {
            progressDialog.show();
        }
        runOnUiThread(new CountryPageInitTask(this));
    }

    void onCountriesLoaded(ArrayList countries) {
        this.countries = countries;
        showCountryList();
    }

    void showCountryList() {
        runOnUiThread(new CountryPageRefreshTask(this));
    }

    void refreshList() {
        CountryListView listView = (CountryListView) activity.findViewById(1881145362);
        if (listView != null) {
            listView.showCountries();
        }
    }

    void runOnUiThread(Runnable task) {
        activity.runOnUiThread(task);
    }

    void finish() {
        activity.finish();
    }
}
