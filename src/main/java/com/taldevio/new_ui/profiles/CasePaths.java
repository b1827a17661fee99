/*
 * Shows the case files from a fixed external storage folder as a list inside a container the
 * caller supplies. show() inflates the list layout and loads the entries, which are maps read by
 * the keys fileName and filePath. It binds them through FileListAdapter and installs
 * ItemClickHandler, which reads fileEntries, context and listener straight from this object.
 * setListener should be called before the user taps a row, because the click handler calls the
 * listener directly.
 */
package com.taldevio.new_ui.profiles;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mlab.android.speedvideo.operator.R;

public class CasePaths {

    static final String TAG = CasePaths.class.getName();


    /**
     * Replaced on every show(). ItemClickHandler indexes it by click position, so it must be the
     * same list the adapter displays.
     */
    List<Map<String, String>> fileEntries = null;
    /**
     * Computed once, when the class loads.
     */
    private static String externalBasePath = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String videoUrlDir = externalBasePath + "revealer/VideoUrl/";

    LinearLayout container;
    Context context;

    CaseListListener listener = null;

    ArrayList<String> filePaths = null;

    /**
     * The container's Context is kept for inflating the layout and for the preferences written
     * when a row is clicked.
     */
    public CasePaths(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
    }

    private void initListView(View view) {
        fileEntries = loadFileEntries();
        ListView listView = (ListView) view.findViewById(R.id.entryListView);
        listView.setAdapter(new FileListAdapter(listView, fileEntries));
        listView.setOnItemClickListener(new ItemClickHandler(CasePaths.this));
    }

    private List<Map<String, String>> loadFileEntries() {
        List<Map<String, String>> fileEntries = new ArrayList<Map<String, String>>();
        // When toFile gives null, the empty list created above is kept, so the list view shows no
        // rows instead of failing.
        File rootDir = CaseListParser.toFile(videoUrlDir);
        if (rootDir != null) {
            fileEntries = CaseListParser.parseEntries(rootDir, "txt");
        }
        return fileEntries;
    }

    public void show() {
        Log.i(TAG, "ProfilesEnterView 初始化");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_profiles_entry_listview, null);
        initListView(layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Clearing first makes a repeated show() replace the old list rather than stack a second
        // one beside it.
        container.removeAllViews();
        container.addView(layout, params);
    }

    public void setListener(CaseListListener listener) {
        this.listener = listener;
    }
}
