/*
 * Runs one Baidu SDK location request. onInitialize builds a LocationClient and attaches a
 * BaiduListener that calls back into this object. It configures gcj02 coordinates with GPS on and
 * the cache off, then starts the client and requests a fix. The listener dispatches the first
 * valid result and calls stop, which halts and drops the client.
 */
package com.lorsavan.location.provider2;

import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorsavan.location.listener.CallbackDispatcher;

public class BaiduLocator extends CallbackDispatcher {

    String tag = BaiduLocator.class.getName();
    /**
     * 定位SDK监听函数
     */
    private BaiduListener listener = null;
    /**
     * 定位SDK的核心类
     */
    private LocationClient client = null;






    @Override
    public void onInitialize(Context context) {
        // A failure anywhere in setup is only logged, so the client may be left created but not
        // started.
        try {
            client = new LocationClient(context);

            //异步请求定位数据
            listener = new BaiduListener(this);

            //注册定位SDK监听函数
            client.registerLocationListener(listener);

            LocationClientOption option = new LocationClientOption();
            option.setCoorType("gcj02"); //定义坐标系类型
            option.setAddrType("detail"); //定义返回地址
            option.setOpenGps(true); //定义打开gps信号
            option.disableCache(true); //禁止启用缓存定位
            client.setLocOption(option);
            if (!client.isStarted()) { //判断是否启动定位SDK
                client.start(); //启动定位SDK
            }
            client.requestLocation();
        } catch (Exception e) {
            Log.e(tag, "百度开始定位失败");
        }

    }


    /**
     * 停定位
     */
    public void stop() {
        if (client != null) {
            if (client.isStarted()) {
                try {
                    client.stop();
                } catch (Exception e) {
                    Log.e(tag, "百度停止定位失败");
                }
            }
            // Cleared even when stopping throws, so a repeated stop call only logs.
            client = null;
        }
        Log.i(tag, "百度定位成功结束");
    }


}
