/*
 * Lists server entries, taken in order from the key set of a POServerselect-to-position map. Check
 * states live in a static map from position to Boolean, which each new adapter replaces and resets
 * to false. getView draws each row's IP and radio button. It re-checks rows whose id is stored in
 * the JSON array under SERVER_SELECTED and attaches a ServerCheckClickListener that writes the new
 * choice back.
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

import com.norvedor.entity.POServerselect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mlab.android.speedvideo.operator.R;

import org.json.JSONArray;

public class ServerListAdapter extends BaseAdapter {
    /**
     * Shared by all instances and replaced by each constructor. After initCheckedStates, its keys
     * run from 0 to getCount() - 1.
     */
    static HashMap<Integer, Boolean> checkedStates;
    private ViewHolder holder;
    private LayoutInflater inflater = null;
    /**
     * Rows alternate between these two colours by position parity.
     */
    private int[] rowColors = {Color.parseColor("#FFFFFF"),
            Color.parseColor("#F8F8F8")};
    List<Long> selectedIds = new ArrayList<Long>();

    /**
     * getCount uses this map's size and servers is its key array, so row order follows the map's
     * iteration order.
     */
    private HashMap<POServerselect,Integer> serverPositions;

    private int rowLayoutId;
    private List<String> renderedRows = new ArrayList<String>();
    Object[]  servers;

    Context context;

    public ServerListAdapter(Context context, HashMap<POServerselect,Integer> positionMap, int rowLayoutId) {

        checkedStates = new HashMap<Integer, Boolean>();
        this.serverPositions = positionMap;
        this.inflater = LayoutInflater.from(context);
        this.rowLayoutId = rowLayoutId;
        this.servers = positionMap.keySet().toArray();
        this.context = context;

        initCheckedStates();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

   /**
    * Writes the ids as a JSON array string under the key SERVER_SELECTED in the preferences file
    * of the same name. For example, ids 3 and 7 become [3,7]. commit writes synchronously.
    */
   final void saveSelected(Context context, List<Long> cases) {
        SharedPreferences settings = context.getSharedPreferences(
                "SERVER_SELECTED", 0);

        JSONArray array = new JSONArray();

        for (int i = 0; i < cases.size(); i++) {
            array.put(cases.get(i));
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SERVER_SELECTED", array.toString());
        editor.commit();
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        ServerListAdapter.checkedStates = checkedStates;
    }

    /**
     * Reads the stored array back as strings, so [3,7] becomes {"3","7"}. The default "[]" gives
     * an empty array, and stored text that fails to parse returns null.
     */
    private String[] loadSelected(Context context) {
        // Read setting for selected cases.
        SharedPreferences settings = context.getSharedPreferences(
                "SERVER_SELECTED", 0);

        String[] selected_ids = null;

        // parse json array
        try {
            JSONArray array = new JSONArray(settings.getString(
                    "SERVER_SELECTED", "[]"));
            selected_ids = new String[array.length()];
            Arrays.fill(selected_ids, "");
            for (int i = 0; i < array.length(); i++) {
                selected_ids[i] = array.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected_ids;
    }

    /**
     * Sets positions 0 to getCount() - 1 to false and does not remove keys outside that range.
     */
    final void initCheckedStates() {
        for (int i = 0; i < getCount(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return serverPositions.size();
    }

    @Override
    public Object getItem(int position) {
            return servers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(rowLayoutId, null);

            // 使用holder重写getView，提高滑动性能
            holder.title = (TextView) convertView.findViewById(R.id.caseTitle);
            holder.radio = (RadioButton) convertView
                    .findViewById(R.id.case_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        POServerselect rs = (POServerselect)servers[position];
        holder.radio.setId(position);
        holder.title.setText(rs.getIp());

        int colorPos = position % rowColors.length;

        convertView.setBackgroundColor(rowColors[colorPos]);
        holder.radio.setOnClickListener(new ServerCheckClickListener(this, position));

        // Cleared first because a recycled view may still carry another row's checked state; the
        // stored ids then decide the real state.
        holder.radio.setChecked(false);

        // 读取配置文件，填充上次所选项
        String[] selectedIds = loadSelected(context);

        // Preferences are re-read for every row drawn. Example: with [3,7] stored, a row whose id
        // is 7 is checked and its position is set to true in checkedStates.
        if (selectedIds != null && selectedIds.length > 0) {
            for (String id : selectedIds) {

                    if (rs.get_id() == Long.parseLong(id)) {
                        holder.radio.setChecked(true);
                        checkedStates.put(position, true);
                    }


            }
        }

        renderedRows.add("" + position);

        return convertView;
    }

}
