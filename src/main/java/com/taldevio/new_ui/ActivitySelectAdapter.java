/*
 * Lists the keys of a label map as rows, each with a radio button and a title, and checks the rows
 * whose label appears in a JSON array of selected labels kept in private shared preferences. The
 * constructor copies the key set into keys once, so row positions follow that array's order. It
 * also gives every position a false entry in the static checkedStates map. Each getView call reads
 * the stored selection again and sets checkedStates to true for matching rows. saveSelected writes
 * the list that later getView calls read, and each row's radio button clicks go to an
 * ItemClickListener built with this adapter and the row position.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mlab.android.speedvideo.operator.R;

import org.json.JSONArray;

public class ActivitySelectAdapter extends BaseAdapter {
    /**
     * Shared by all getView calls; it only ever refers to the holder of the row being bound right
     * now.
     */
    private CountryItemHolder holder;
    private LayoutInflater inflater = null;
    private HashMap<String, Integer> activityItems;
    private int layoutResId;
    /**
     * Static, so every instance shares one map and each constructor replaces it; getCheckedStates
     * returns the map of the adapter built last. Keys are row positions from 0 to getCount() - 1.
     */
    static HashMap<Integer, Boolean> checkedStates;
    /**
     * Filled once in the constructor; getItem and getView index it by position, so position n
     * always shows keys[n].
     */
    Object[] keys;
    Context context;

    /**
     * Two alternating shades are defined, but getView only ever applies the first.
     */
    private int[] rowColors = {Color.parseColor("#FFFFFF"),
            Color.parseColor("#F8F8F8")};

    List<String> itemLabels = new ArrayList<String>();

    /**
     * getView adds one position string each time it binds a row, so a row that is rebound appears
     * more than once.
     */
    private List<String> renderedPositions = new ArrayList<String>();

    public ActivitySelectAdapter(Context context,
                                 HashMap<String, Integer> itemLabels, int layoutResId) {
        // Writing through this still replaces the static map, so any other instance now sees this
        // one's states.
        this.checkedStates = new HashMap<Integer, Boolean>();
        this.activityItems = itemLabels;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        // Must come after activityItems is set; it fixes the label order that positions refer to.
        keys = activityItems.keySet().toArray();
        this.context = context;
        // Runs last because getCount reads activityItems and the loop writes into the map created
        // above.
        initCheckedStates();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Stores the labels as one JSON array string under key ACTIVITY_SELECTED in a preferences file
     * of the same name, for example the list A, B becomes ["A","B"]. commit writes at once, so a
     * getView that runs later reads the new list.
     */
    final void saveSelected(Context mContext, List<String> selected) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "ACTIVITY_SELECTED", Context.MODE_PRIVATE);

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < selected.size(); i++) {
            jsonArray.put(selected.get(i));
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ACTIVITY_SELECTED",
                jsonArray.toString());
        editor.commit();
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        ActivitySelectAdapter.checkedStates = checkedStates;
    }

    /**
     * Reads the array that saveSelected wrote. A missing key gives "[]" and so an empty array. If
     * parsing fails, the error is printed and the result is null when the failure came before
     * allocation, or a partly filled array otherwise.
     */
    private String[] loadSelected(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                "ACTIVITY_SELECTED", Context.MODE_PRIVATE);

        String[] selected = null;

        try {
            String remembered = prefs.getString(
                    "ACTIVITY_SELECTED", "[]");

            JSONArray jsonArray = new JSONArray(remembered);

            selected = new String[jsonArray.length()];

            // Pre-fills with "" so that any slot not reached by the loop below is never null.
            Arrays.fill(selected, "");

            for (int i = 0; i < jsonArray.length(); i++) {
                selected[i] = jsonArray.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selected;
    }

    /**
     * Puts false for each position, so three labels give {0=false, 1=false, 2=false}; getView
     * later turns matches to true.
     */
    final void initCheckedStates() {
        for (int i = 0; i < getCount(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    public int getCount() {
        return activityItems.size();
    }

    public Object getItem(int position) {
        return keys[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the tag of a recycled row, or inflates a new row and tags it,
     * then fills that row for the label at position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            holder = new CountryItemHolder();
            rowView = inflater.inflate(layoutResId, null);
            holder.radio = (RadioButton) rowView
                    .findViewById(R.id.case_select);

            holder.title = (TextView) rowView
                    .findViewById(R.id.activityName);

            rowView.setTag(holder);
        } else {
            holder = (CountryItemHolder) rowView.getTag();
        }

        String name = (String) keys[position];

        // The radio's view id becomes the row position, so code that reads getId on it gets the
        // position back.
        holder.radio.setId(position);
        holder.title.setText(name);

        // set background color
        rowView.setBackgroundColor(rowColors[0]);

        holder.radio.setOnClickListener(new ItemClickListener(this,
                position));

        // Cleared first because a recycled row still carries the checked state of the row it
        // showed before.
        holder.radio.setChecked(false);

        String[] holder_array;

        // Read from preferences again on every bind, so a saveSelected call shows up the next time
        // the row is drawn.
        holder_array = loadSelected(context);

        // Only a label that matches a stored entry changes anything; this path sets entries to
        // true and never back to false.
        if (holder_array != null && holder_array.length > 0) {
            for (String id : holder_array) {
                if (name.equals(id)) {
                    holder.radio.setChecked(true);
                    checkedStates.put(position, true);
                }
            }
        }

        renderedPositions.add("" + position);

        return rowView;
    }

}
