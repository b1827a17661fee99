/*
 * Receives a location result from a source. The two overloads differ only by the source's class,
 * so a handler gets the concrete locator, for instance to unregister itself from it.
 */
package com.lorsavan.location.listener;

import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider2.AmapLocator;
import com.lorsavan.location.provider2.BaiduLocator;

public interface LocationCallback {
	
	/**
	 * 坐标监听
	 * 
	 * @param locationBundle 封装的坐标
	 * @param locationtype  坐标类型
	 * @param callbackable 回调来源
	 */
	public void onLocationResult(LocationBundle locationBundle, int locationtype, BaiduLocator callbackable);

	public void onLocationResult(LocationBundle locationBundle, int locationtype, AmapLocator callbackable);
}
