/*
 * Handles a tap on a case row. It logs the row, passes the row's file path to the CasePaths
 * listener, then saves that path in default shared preferences under CASE_NAME.
 */
package com.taldevio.new_ui.profiles;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final CasePaths enterView;

    ItemClickHandler(CasePaths enterView) {
        this.enterView = enterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String entry = enterView.fileEntries.get(position).get("fileName");
        Log.i(CasePaths.TAG, "点击了文件： " + entry+
                " 文件路径："+((FileEntryHolder)view.getTag()).filePath);
        // The path comes from the tapped view's holder, which getView rebinds for the shown
        // position. commit writes the preference synchronously, after the listener has returned.
        enterView.listener.onFileSelected(((FileEntryHolder)view.getTag()).filePath);
        PreferenceManager.getDefaultSharedPreferences(enterView.context)
                .edit().putString("CASE_NAME", ((FileEntryHolder)view.getTag()).filePath).commit();
    }
}
