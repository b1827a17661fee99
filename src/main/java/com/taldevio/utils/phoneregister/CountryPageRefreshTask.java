/*
 * Runnable that only calls refreshList on its page, so that call can be posted to run later or on
 * another thread.
 */
package com.taldevio.utils.phoneregister;

class CountryPageRefreshTask implements Runnable {
    final CountryPage page;

    CountryPageRefreshTask(CountryPage who) {
        this.page = who;
    }

    @Override
    public void run() {
        this.page.refreshList();
    }
}
