/*
 * A background thread that builds a chart for ShareSpeedDetail through the shared chart loader,
 * passing 3; start it rather than calling run.
 */
package com.taldevio.new_ui;

import com.lorsavan.chart.impl.ChartLoader;

class ShareSpeedDetailChartThread extends Thread {

    ShareSpeedDetailChartThread(ShareSpeedDetail detail) {
        this.detail = detail;
    }

    final ShareSpeedDetail detail;

    @Override
    public void run() {
        ChartLoader.getInstance().generateChart(detail, 3);
    }
}
