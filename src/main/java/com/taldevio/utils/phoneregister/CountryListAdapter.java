/*
 * Supplies grouped country rows to a GroupListView from a map of entries keyed by character, where
 * each entry is a string array whose first element is the shown name. The constructor loads every
 * name into a KeywordFilter and then builds the groups for a null keyword. filterByKeyword
 * rebuilds two parallel lists: countries, with the group titles, and sections, with the entries
 * under each title. The count, title, child and view methods all index into those lists. Rows and
 * headers are built in code with a TextView as their first child, and the bind code relies on that
 * when it reuses a convertView.
 */
package com.taldevio.utils.phoneregister;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CountryListAdapter extends GroupAdapter {
    /**
     * Index 0 of each array is the name used both for filtering and for display.
     */
    private HashMap<Character, ArrayList<String[]>> entriesByLetter = cn.a.c_2.b();
    private ArrayList<String> countries;
    private KeywordFilter filter;
    /**
     * Kept the same length and order as countries, so sections.get(i) holds the entries under the
     * title countries.get(i).
     */
    private ArrayList<ArrayList<String[]>> sections;

    public CountryListAdapter(GroupListView view) {
        super(view);
        this.initFilter();
        // Builds countries and sections at once, so the count and child methods work before any
        // search.
        this.filterByKeyword(null);
    }

    /**
     * Gathers index 0 of every entry in every group into one list; a name that appears under
     * several keys is added once for each occurrence.
     */
    private void initFilter() {
        this.filter = new KeywordFilter();
        ArrayList names = new ArrayList();
        Iterator entryIterator = this.entriesByLetter.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            ArrayList rules = (ArrayList) entry.getValue();
            Iterator itemIterator = rules.iterator();

            while (itemIterator.hasNext()) {
                String[] arr = (String[]) itemIterator.next();
                names.add(arr[0]);
            }
        }

        this.filter.setItems(names);
    }

    @Override
    public int getGroupCount() {
        return this.countries == null ? 0 : this.countries.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (this.sections == null) {
            return 0;
        } else {
            ArrayList group = this.sections.get(groupPosition);
            return group == null ? 0 : group.size();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        Object itemView;
        // A new row is a white LinearLayout holding one TextView. Text size and padding go through
        // SizeHelper.scale, and the color resource is applied only when the lookup returns a
        // positive id.
        if (convertView == null) {
            itemView = new LinearLayout(parent.getContext());
            ((LinearLayout) itemView).setBackgroundColor(Color.WHITE);
            SizeHelper.init(parent.getContext());
            TextView nameView = new TextView(parent.getContext());
            int id = com.mob.tools.c.k.d(parent.getContext(), "smssdk_lv_tv_color");
            if (id > 0) {
                nameView.setTextColor(parent.getContext().getResources().getColor(id));
            }

            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.scale(24));
            int padding = SizeHelper.scale(30);
            nameView.setPadding(0, padding, 0, padding);
            ((LinearLayout) itemView).addView(nameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            itemView = convertView;
        }

        // getChild returns null for an out-of-range position, and in that case a reused row keeps
        // its old text.
        String[] country = this.getChild(groupPosition, childPosition);
        if (country != null) {
            ((TextView) ((LinearLayout) itemView).getChildAt(0)).setText(country[0]);
        }
        return (View) itemView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        Object headerView;
        // A header stacks the title TextView above a 1-pixel divider in a fixed color.
        // getChildAt(0) here and in bindGroupText depends on the title staying first.
        if (convertView == null) {
            headerView = new LinearLayout(parent.getContext());
            ((LinearLayout) headerView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) headerView).setBackgroundColor(Color.WHITE);
            SizeHelper.init(parent.getContext());
            TextView titleView = new TextView(parent.getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.scale(16));
            int id = com.mob.tools.c.k.d(parent.getContext(), "smssdk_lv_title_color");
            if (id > 0) {
                titleView.setTextColor(parent.getContext().getResources().getColor(id));
            }

            int padding = SizeHelper.scale(14);
            titleView.setPadding(0, padding, 0, padding);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) headerView).addView(titleView);
            View divide = new View(parent.getContext());
            divide.setBackgroundColor(-1842205);
            ((LinearLayout) headerView).addView(divide, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            headerView = convertView;
        }

        String country1 = this.getGroupTitle(groupPosition);
        ((TextView) ((LinearLayout) headerView).getChildAt(0)).setText(country1);
        return (View) headerView;
    }

    @Override
    public void bindGroupText(View convertView, String key) {
        ((TextView) ((LinearLayout) convertView).getChildAt(0)).setText(key);
    }

    public void filterByKeyword(String keyword) {
        // with no match every country is listed
        boolean whiteModel = true;
        // A non-empty match stops the full listing, so only matched names are kept. For example, a
        // match of Chile and China keeps just those two entries and drops every group left with
        // none.
        ArrayList list = this.filter.match(keyword);
        if (list != null && list.size() > 0) {
            whiteModel = false;
        } else {
            list = new ArrayList();
        }

        // The names go into a map only so the loop below can look them up by key; duplicate
        // matches collapse to one key.
        HashMap mapFiles = new HashMap();
        Iterator entry = list.iterator();

        while (entry.hasNext()) {
            String countryList = (String) entry.next();
            mapFiles.put(countryList, countryList);
        }

        // Both lists are replaced rather than cleared, and nothing in this method tells the view
        // to redraw.
        this.countries = new ArrayList();
        this.sections = new ArrayList();
        Iterator letterIterator = this.entriesByLetter.entrySet().iterator();

        while (letterIterator.hasNext()) {
            Map.Entry letterEntry = (Map.Entry) letterIterator.next();
            ArrayList letterCountries = (ArrayList) letterEntry.getValue();
            ArrayList matchedCountries = new ArrayList();
            Iterator countryIterator = letterCountries.iterator();

            while (countryIterator.hasNext()) {
                String[] group = (String[]) countryIterator.next();
                if (whiteModel || mapFiles.containsKey(group[0])) {
                    matchedCountries.add(group);
                }
            }

            // A group with no kept entries gets neither a title nor a section, which keeps the two
            // lists aligned. Group order follows the map's iteration order.
            if (matchedCountries.size() > 0) {
                this.countries.add(String.valueOf(letterEntry.getKey()));
                this.sections.add(matchedCountries);
            }
        }

    }

    /**
     * When there are no groups, or the position is out of range and the lookup throws, the result
     * is null instead of an exception.
     */
    public String[] getChild(int groupPosition, int childPosition) {
        Object country = null;
        if (this.sections.size() != 0) {
            try {
                ArrayList group = this.sections.get(groupPosition);
                country = group.get(childPosition);
            } catch (Throwable t) {
                com.mob.tools.f.a().w(t);
            }
        }

        return (String[]) country;
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        return this.getChild(groupPosition, childPosition);
    }

    @Override
    public String getGroupTitle(int position) {
        // Returns null when there are no groups; otherwise the position must be within range.
        return this.countries.size() == 0 ? null : this.countries.get(position).toString();
    }
}
