/*
 * For event 1 only, hands the result code and data to a CountryResultHandler run through the
 * page's runOnUiThread; every other event is ignored.
 */
package com.taldevio.utils.phoneregister;

class CountryEventCallback extends cn.a.a_2 {
    final CountryPageInitTask owner;

    CountryEventCallback(CountryPageInitTask task) {
        this.owner = task;
    }

    @Override
    public void a(int event, int result, Object data) {
        if (event == 1) {
            owner.page.runOnUiThread(new CountryResultHandler(this, result, data));
        }

    }
}
