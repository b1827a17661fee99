/*
 * First step of the URL-parse chain run by SpeedTestUrlParsePresenter: on a worker thread it
 * resolves IP information from the given context, stores it on the shared presenter and passes
 * only its country code on to VideoSourceFunc.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

 class CountryCodeFunc implements rx.functions.Func1<Context, String>{
    final SpeedTestUrlParsePresenter presenter;
  CountryCodeFunc(SpeedTestUrlParsePresenter presenter){
        this.presenter =presenter;
    }
    @Override
    public String call(Context context) {
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() +", 开始根据context获取countryCode");
        // The IP info is kept on the presenter as well as used here, because UrlParseFunc reads
        // its country code again and UrlSubscriber passes it to the callback.
        presenter.ipInfo = new com.ralverix.uistatesImpl.urlparse.IpInfoResolver().call(context);
        Log.i(SpeedTestUrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", countryCode获取完成： " + String.valueOf(presenter.ipInfo));
        return presenter.ipInfo.getCountryCode();
    }
}
