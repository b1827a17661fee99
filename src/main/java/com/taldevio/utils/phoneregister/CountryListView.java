package com.taldevio.utils.phoneregister;

import android.content.Context;

/**
 * The country list of the country page, grouped by first letter (CountryListAdapter).
 */
public class CountryListView extends GroupListView {
    private CountryListAdapter adapter;

    public CountryListView(Context context) {
        super(context);
    }

    /**
     * Builds the adapter on the country table held by the SDK, or rebuilds the rows after it
     * changed.
     */
    public void showCountries() {
        if (adapter == null) {
            adapter = new CountryListAdapter(this);
            setAdapter(adapter);
        } else {
            adapter.filterByKeyword(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The country row at a list position, or null for a header row.
     */
    public String[] getCountry(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? null : adapter.getChild(place[0], place[1]);
    }
}
