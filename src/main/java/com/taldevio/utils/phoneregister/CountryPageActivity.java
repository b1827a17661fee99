package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that the country choice page fills, as the SMS SDK shows its pages in an activity
 * of their own: the page's finish() closes only this one.
 */
public class CountryPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CountryPage(this).show();
    }
}
