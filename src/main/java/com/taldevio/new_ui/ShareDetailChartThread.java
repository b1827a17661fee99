/*
 * A background thread that asks the shared chart loader to build a chart for the share detail
 * activity, passing 3; call start rather than run to keep the work off the calling thread.
 */
package com.taldevio.new_ui;

import com.lorsavan.chart.impl.ChartLoader;

class ShareDetailChartThread extends Thread {

    ShareDetailChartThread(ShareDetailActivity activity) {
        this.activity = activity;
    }

    final ShareDetailActivity activity;

    @Override
    public void run() {
        ChartLoader.getInstance().generateChart(activity, 3);
    }
}
