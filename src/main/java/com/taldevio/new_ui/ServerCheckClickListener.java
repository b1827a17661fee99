/*
 * Handles a tap on a server row's radio button. If the row was not already checked, it clears
 * every state, stores the server's IP under SERVER_NAME in the default preferences and marks only
 * this row, which gives single selection. It then rebuilds selectedIds from all checked positions
 * and saves them through saveSelected.
 */
package com.taldevio.new_ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.norvedor.entity.POServerselect;

 class ServerCheckClickListener implements View.OnClickListener {
     final ServerListAdapter adapter;
     final int position;

     ServerCheckClickListener(ServerListAdapter adap, int pos){
         this.adapter = adap;
         this.position = pos;
     }

    @Override
    public void onClick(View view) {
        // checkedStates is static and keyed by row position, so every ServerListAdapter instance
        // shares it.
        if (!ServerListAdapter.checkedStates.get(position)) {
            adapter.initCheckedStates();

            //写入选中值的名字
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("SERVER_NAME", ((POServerselect)adapter.getItem(position)).getIp()).commit();
            ServerListAdapter.checkedStates.put(position, true);
            ServerListAdapter.setCheckedStates(ServerListAdapter.checkedStates);
            adapter.notifyDataSetChanged();
        }
        adapter.selectedIds.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (ServerListAdapter.checkedStates.get(i).equals(true)) {
                adapter.selectedIds.add(((POServerselect)adapter.servers[i]).get_id());
            }
        }
        // 以序列化字符串存储到磁盘
        adapter.saveSelected(adapter.context, adapter.selectedIds);
    }
}
