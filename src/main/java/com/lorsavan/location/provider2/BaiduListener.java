/*
 * Receives Baidu SDK location results for a BaiduLocator and turns a usable fix into a
 * LocationBundle marked type 1. It records the bundle as the helper's first location and logs it
 * with its kind. It then dispatches the bundle and stops the locator, so each start yields one
 * result.
 */
package com.lorsavan.location.provider2;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider.LocationHelper;
import com.lorsavan.logging.FileLogger;

class BaiduListener implements BDLocationListener {

    final BaiduLocator provider;

    BaiduListener(BaiduLocator provider) {
        this.provider = provider;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix whose latitude equals Double.MIN_VALUE is dropped without storing, dispatching or
        // stopping, so the client keeps running and can report again.
        if (location.getLatitude() != Double.MIN_VALUE) {
            LocationBundle bundle = new LocationBundle();
            bundle.setLatitude(location.getLatitude());
            bundle.setLongitude(location.getLongitude());
            bundle.setLocationType(1);
            LocationHelper.getInstance().setFirstLocation(bundle);
            FileLogger.getInstance().info(provider.tag, "获取百度定位信息 error Code:" + location.getLocType() + " 经纬度：" + location.getLongitude() + ", " + location.getLatitude());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                FileLogger.getInstance().info(provider.tag,"经纬度类型：GPS");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                FileLogger.getInstance().info(provider.tag,"经纬度类型：网络定位");
            }
            provider.dispatch(bundle,1,provider);
            provider.stop();
        }
    }
}
