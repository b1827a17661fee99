/*
 * Background thread that SpeedTestUrlParsePresenter starts when tracing is enabled; it queries a
 * cell name from the context and the shared LBS information and hands the answer to the
 * presenter's callback through setResult, away from the main thread.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.externInterfaces.netprobe.CellNameFetcher;
import com.norvedor.entity.LBSInformation;

class SmallCellInfoThread extends Thread {
    final SpeedTestUrlParsePresenter presenter;
    final Context context;
    SmallCellInfoThread(SpeedTestUrlParsePresenter presenter,String threadName, Context context) {
        super(threadName);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        presenter.callback.setResult(new CellNameFetcher().queryCellName(this.context, LBSInformation.getInstance()));
    }
}
