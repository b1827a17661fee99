/*
 * Shows stored POVideo test results in a list and hosts the controls around it. onCreateView
 * inflates the layout and records the context. onActivityCreated finds the list, header views and
 * buttons in the activity, wires the listener classes and starts the first load. LoadResultsThread
 * writes the lists and offsets into these package-private fields and posts PostResultsRunnable
 * through handler to install the adapter. ResultTypeListener and the clear-data dialog call back
 * into the same fields and methods.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.taldevio.Config;
import com.norvedor.filelog.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.io.File;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class ResultFragment extends Fragment {

    static final String TAG = ResultFragment.class.getName();

    LinearLayout layout;

    //加载界面
    ResultLayoutHelper resultLayout = null;
    /**
     * Set in onCreateView. LoadResultsThread returns without loading while it is still null.
     */
    Context context;

    VideoResultAdapter adapter;
    List<POVideo> videoResults;//视频测试结果
    /**
     * Loaded only when Config.enableQuic is on, and holds the rows whose TestFlag is 1. In that
     * mode videoResults holds the TestFlag 0 rows.
     */
    List<POVideo> speedResults; //网络探针结果
    DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();    //测试结果清单

    ListView resultList;
    private RadioGroup resultTypeGroup;
    RadioButton videoRadio;
    RadioButton speedRadio;
    TextView resolutionView;
    TextView bitRateView;
    TextView vmosView;

    private DialogInterface.OnClickListener clearListener = null;
    /**
     * Read once when the fragment is constructed, so deleteRecursive checks the storage state from
     * that moment.
     */
    private String storageState = Environment.getExternalStorageState();
    //数据保存路径
    String dataDir = Environment.getExternalStorageDirectory().toString() + "/revealer/data";

    private int loadState = 0;

    /**
     * These counters and both offsets are set to 0 on every LoadResultsThread run. The offsets are
     * the start rows passed to queryForLimit.
     */
    int itemCount;
    int speedCount = 0;

    private boolean initialized = false;

    int videoOffset = 0;
    int speedOffset = 0;

    // onCreateView+LayoutInflater直接在fragment中处理布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_result_fragment,
                container, false);
        context = view.getContext();
        layout = (LinearLayout) view.findViewById(R.id.layoutFragment);
        resultLayout = new ResultLayoutHelper(layout);
        resultLayout.inflateResultView();
        return view;
    }


    final void showSpeedColumns() {
        adapter = new VideoResultAdapter(context, speedResults, R.layout.a_result_item, handler);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        resolutionView.setText("RTT");
        bitRateView.setText("MAX DL\n(kbps)");
        vmosView.setText("MAX UL\n(kbps)");

    }

    final void showVideoColumns() {
        adapter = new VideoResultAdapter(context, videoResults, R.layout.a_result_item, handler);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        resolutionView.setText("分辨率");
        bitRateView.setText("码率\n(kbps)");
        vmosView.setText("mobile vMOS");
    }

    /**
     * Deletes a file, or a directory after everything inside it, but only when the stored state is
     * "mounted"; a path that does not exist is skipped. Example: a directory holding file a and
     * subdirectory b with file c loses a, then c, then b, then itself.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (this.storageState.equals("mounted")) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isFile()) {
                    fileOrDirectory.delete();
                } else if (fileOrDirectory.isDirectory()) {
                    for (File child : fileOrDirectory.listFiles())
                        deleteRecursive(child);
                }
                // For a file this second delete finds nothing left. For a directory it runs once
                // the children are gone, when the directory can be removed.
                fileOrDirectory.delete();
            }
        }
    }

    public void loadResults() {
        new LoadResultsThread(this).start();
    }

    /**
     * ResultHandler handles no message codes. It is used to post the load result and is handed to
     * each adapter.
     */
    Handler handler = new ResultHandler(this);

    /**
     * Allows at most one reload per 5000 ms. lastRefreshTime starts at 0, so the first call
     * passes. A call 3000 ms after a run is dropped; one 6000 ms after it reloads and reports a
     * page start to AnalyticsAgent.
     */
    public void refreshResults() {
        if (System.currentTimeMillis() - lastRefreshTime > 5 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            loadResults();
            AnalyticsAgent.onPageStart("ResultFragment");
        }
    }

    private long lastRefreshTime;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.getInstance().info(TAG, "onActivityCreated:ResultFragment created");

        resultList = (ListView) getActivity().findViewById(R.id.result);

        resultList.setCacheColorHint(Color.TRANSPARENT);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        loadResults();

        ImageButton exportImg = (ImageButton) getActivity().findViewById(R.id.image_export);
        exportImg.setVisibility(View.VISIBLE);
        exportImg.setOnClickListener(new ExportClickListener(this));

        //查找RadioGroup
        resultTypeGroup = (RadioGroup) getActivity().findViewById(R.id.resultType);
        videoRadio = (RadioButton) getActivity().findViewById(R.id.radio_video);
        speedRadio = (RadioButton) getActivity().findViewById(R.id.radio_speed);

        //表头TextView
        resolutionView = (TextView) getActivity().findViewById(R.id.resolution);
        bitRateView = (TextView) getActivity().findViewById(R.id.bitRate);
        vmosView = (TextView) getActivity().findViewById(R.id.vmos);

        // With QUIC on, ResultTypeListener switches between the lists. With it off, the radios are
        // hidden and the loader fills only videoResults.
        if (Config.enableQuic) {
            //RadioGroup切换结果列表
            resultTypeGroup.setOnCheckedChangeListener(new ResultTypeListener(this));
            videoRadio.setOnClickListener(new VideoRadioClickListener(this));
            speedRadio.setOnClickListener(new SpeedRadioClickListener(this));
        } else {
            resultTypeGroup.setVisibility(View.GONE);
            videoRadio.setVisibility(View.GONE);
            speedRadio.setVisibility(View.GONE);
        }
        // Secure mode hides the export button and shows a clear-data link that opens a
        // confirmation dialog.
        if (Config.useSecure) {
            TextView clearView = (TextView) getActivity().findViewById(R.id.clear);
            clearView.setVisibility(View.VISIBLE);
            clearView.setOnClickListener(new ClearDataListener(this));
            exportImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(this.TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("ResultFragment");
    }

}
