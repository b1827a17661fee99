/*
 * Background thread that queries the current cell name using the shared LBSInformation singleton
 * and hands the result to the presenter's callback.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.externInterfaces.netprobe.CellNameFetcher;
import com.norvedor.entity.LBSInformation;

class LbsInfoThread extends Thread{
    final UrlParsePresenter owner;

    final Context context;

    LbsInfoThread(UrlParsePresenter owner,String name, Context context) {
        super(name);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // The query and the setData call both run on this thread, not the thread that started it.
        owner.callback.setData(new CellNameFetcher().queryCellName(context,LBSInformation.getInstance()));
    }
}
