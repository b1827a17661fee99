/*
 * Saves and reads one country code string in a private SharedPreferences file named after this
 * class. getCountryCode returns null until a value has been saved, and apply writes to disk
 * asynchronously.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.content.Context;

public class CountryCodePrefs {
    private static final String TAG = CountryCodePrefs.class.getName();

    public static void setCountryCode(Context context, String countryCode) {
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString("countryCode", countryCode).apply();
    }

    public static String getCountryCode(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("countryCode", null);
    }
}
