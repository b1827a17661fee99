/*
 * Shows the LineChart from the given layout with touch turned off and a transparent background,
 * installs an empty data object, and sets up its legend and axes. appendValue then adds one point
 * per call to that data. initChart must run first, because appendValue reads chart and its data.
 * The first append creates the data set through createDataSet.
 */
package com.taldevio.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.taldevio.MainApplication;
import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.e_2;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.c.m;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.i.a_2;

import mlab.android.speedvideo.operator.R;

public class TrafficChart {
    private LineChart chart;

    /**
     * 初始化曲线控件
     *
     * @param layout 图形所在父view
     */
    public LineChart initChart(LinearLayout layout) {
        // The layout must contain a view with id R.id.chart; otherwise chart is null and the next
        // call throws.
        chart = (LineChart) layout.findViewById(R.id.chart);
        chart.setVisibility(View.VISIBLE);

        chart.setDescription("");
        chart.setNoDataTextDescription("");

        // disable touch gestures
        chart.setTouchEnabled(false);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        // With touch disabled above, this setting and the drag and pinch settings only take effect
        // if touch is turned back on.
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.TRANSPARENT);

        // An empty data object is installed here so that appendValue always finds one to extend.
        i data = new i();
        data.b(Color.BLACK);

        // add empty data
        chart.setData(data);

        c_2 l = chart.getLegend();
        l.a(e_2.LINE);
        l.a(Color.BLACK);
        l.a(8f);

        com.github.mikephil.charting.c.j xl = chart.getXAxis();
        xl.a(Color.BLACK);
        xl.a(false);
        xl.c(true);
        xl.b(5);
        xl.b(true);
        xl.a(k.BOTTOM);
        xl.a(8f);

        l leftAxis = chart.getAxisLeft();
        leftAxis.a(Color.BLACK);
        // The left axis is given IntegerAxisFormatter, whose method returns the int cast of a
        // float as text.
        leftAxis.a(new IntegerAxisFormatter());
        leftAxis.c(10000f);
        leftAxis.b(0.0f);
        leftAxis.A();
        leftAxis.y();
        leftAxis.c(false);
        leftAxis.a(true);
        leftAxis.a(8f);
        l rightAxis = chart.getAxisRight();
        rightAxis.b(false);
        return chart;
    }

    /**
     * Called only by appendValue, when data.a(0) returns null; the real_time_throughput string
     * resource is passed to the constructor.
     */
    com.github.mikephil.charting.d.j createDataSet() {
        com.github.mikephil.charting.d.j set = new com.github.mikephil.charting.d.j(null,
                MainApplication.getInstance().getString(R.string.real_time_throughput));

        set.a(m.LEFT);
        set.d(a_2.a());
        set.h(0);
        set.c(3f);
        set.b(2f);
        set.j(128);
        set.i(a_2.a());
        set.a(0);
        set.f(0);
        set.a(8f);
        set.a(true);

        return set;
    }


    /**
     * 向图表控件尾部追加数据
     *
     * @param value 记录的数据值
     */
    public void appendValue(double value) {

        // chart is null until initChart runs.
        i data = chart.getData();
        com.github.mikephil.charting.d.j set = data.a(0);

        // The first append creates and adds the set; later appends reuse the set that data.a(0)
        // returns.
        if (set == null) {
            set = createDataSet();
            data.a(set);
        }

        // The value is narrowed to float first, so a double such as 0.1 is stored as its nearest
        // float.
        h entry = new h((float) value, set.i());
        data.a("" + data.k());
        data.a(entry, 0);

        // let the chart know it's data has changed
        chart.i();

        // The visible range of 600 is applied again on every append.
        chart.setVisibleXRange(600);

        // this automatically refreshes the chart (calls invalidate())
        chart.a((float) (data.k() - 5));

    }
}
