package com.taldevio.utils.phoneregister;

import java.util.ArrayList;

/**
 * Finds the items that contain a keyword, ignoring case.
 */
public class KeywordFilter {
    private ArrayList<String> items = new ArrayList<String>();

    public KeywordFilter() {
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Empty for a null or empty keyword.
     */
    public ArrayList<String> match(String keyword) {
        ArrayList<String> matches = new ArrayList<String>();
        if (keyword == null || keyword.length() == 0) {
            return matches;
        }
        String key = keyword.toLowerCase();
        for (String item : items) {
            if (item != null && item.toLowerCase().contains(key)) {
                matches.add(item);
            }
        }
        return matches;
    }
}
