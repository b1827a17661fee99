/*
 * Handles message 0 by showing the latest stored VMOS score on the fragment's dial and drawing the
 * fragment's vmosList as a bar chart. Views are looked up from rootView each time, so the
 * fragment's view must already be inflated.
 */
package com.ralverix;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.operator.R;

import view.BarChartView;
import view.DialView;

class ResultHandler extends Handler {
    final VideoTestFragment fragment;

    ResultHandler(VideoTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.dialView = (DialView) fragment.rootView.findViewById(R.id.dialView);
                if (fragment.dialView != null) {
                    fragment.dialView.showVmos(fragment.getResources().getString(R.string.video_finish), (float) fragment.queryVmos());
                }
                fragment.barChart = (BarChartView) fragment.rootView.findViewById(R.id.vmosBarChart);
                // Unlike the dial, the chart view is used without a null check, so the layout must
                // contain vmosBarChart.
                fragment.barChart.drawChart(fragment.vmosList);
        }

        super.handleMessage(msg);
    }
}
