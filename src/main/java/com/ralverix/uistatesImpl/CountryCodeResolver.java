/*
 * First step of an Rx chain: maps a Context to a country code, resolving IP information on the
 * calling thread and storing it on the owning presenter as a side effect.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.uistatesImpl.urlparse.IpInfoResolver;

import rx.functions.Func1;

class CountryCodeResolver implements Func1<Context, String> {
    final UrlParsePresenter owner;

    CountryCodeResolver(UrlParsePresenter owner) {
        this.owner = owner;
    }

    @Override
    public String call(Context context) {
        Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据context获取countryCode");
        // ipInfo is kept on the owner for later steps; a null result here would make the
        // getCountryCode call below throw.
        owner.ipInfo = new IpInfoResolver().call(context);
        Log.i(UrlParsePresenter.TAG, "Thread - " + Thread.currentThread().getName() + ", countryCode获取完成： " + owner.ipInfo);
        return owner.ipInfo.getCountryCode();
    }
}
