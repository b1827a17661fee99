/*
 * Entry point for location and device-info requests, kept as a lazily created singleton.
 * getLocation builds a LocationRequest and starts its timeout thread, then creates a BaiduLocator
 * and an AmapLocator, registers the request on each and initializes them; results reach the
 * listener through the request. It also holds per-type fallback locations that the request uses
 * for types missing at timeout, builds NetInfo snapshots and registers signal listeners.
 */
package com.lorsavan.location.provider;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.lorsavan.location.listener.LocationRequest;
import com.lorsavan.location.listener.LocationResultListener;
import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.model.NetInfo;
import com.lorsavan.location.provider2.AmapLocator;
import com.lorsavan.location.provider2.BaiduLocator;
import com.lorsavan.location.callback.LocationCallback;

public class LocationHelper {

	private String tag = LocationHelper.class.getName(); // Log使用

	/**
	 * Fallbacks read by LocationRequest.fillMissingLocations for types 1, 3 and 2, in the order of
	 * these fields. A null means a zero-coordinate bundle is used instead.
	 */
	private LocationBundle firstLocation = null;
	private LocationBundle thirdLocation = null;
	private LocationBundle secondLocation =null;
	
	/**
	 * 进程级单例
	 */
	private static LocationHelper instance = null;
	
	/**
	 * Starts the thread before any locator exists, so the timeout also covers locator setup. Every
	 * call makes a new request and a new thread.
	 */
	private LocationRequest startLocationRequest(LocationResultListener listener, int timeoutMs) {
		
		LocationRequest request = new LocationRequest();
		request.setTimeout(timeoutMs);
		
		/**
		 * 添加监听
		 */
		request.addListener(listener);
		
		new Thread(request, "LocationManagerThread").start();
		
		return request;
	}
	
	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static LocationHelper getInstance() {
		
		if(LocationHelper.instance == null) {
			
			LocationHelper.instance = new LocationHelper();
		}
		
		return LocationHelper.instance;
	}
	
	/**
	 * 执行用户对位置请求的
	 * @param context 上下文
	 * @param applicationContext 未使用
	 * @param locationListener 回调接口
	 * @param defaultTimeout 超时时间（毫秒）
	 */
	private void dispatchLocationRequest(Context context, Context applicationContext, LocationResultListener locationListener, int defaultTimeout) { 

		if(context == null) {

			Log.e(this.tag, "获取位置信息Context传参失败");
			return;
		}

		if(locationListener == null) {

			Log.e(this.tag, "获取位置信息OnLocationCompleteListener传参失败");
			return;
		}

		// Only zero is rejected; any other value goes on to Thread.sleep in the request thread.
		if(defaultTimeout == 0) {

			Log.e(this.tag, "默认时间设置有误");
			return;
		}

		LocationRequest request = this.startLocationRequest(locationListener, defaultTimeout);

		// A locator exception is only logged. The request thread is already running, so the
		// listener is still called after the timeout with stored or zero-coordinate bundles.
		try {

			/**
			 * 取得位置信息
			 */
			/**
			 * 百度获取当前位置
			 */
			this.locateViaFirstSource(request, context);
			/**
			 * 高德获取当前位置
			 */
			this.locateViaSecondSource(request, context);

		} catch(Exception e) {

			Log.e(this.tag, "定位请求发生错误", e);
		}
	}
	
	private void locateViaSecondSource(LocationRequest request, Context context) {
		AmapLocator ALocator=new AmapLocator();
		// Registered before initialize so the request is already on the callback list when
		// onInitialize runs.
		ALocator.addCallback(request);
		ALocator.initialize(context);		
	}

	private void locateViaFirstSource(LocationRequest request, Context context) {
		BaiduLocator BLocator=new BaiduLocator();
		BLocator.addCallback(request);
		
		BLocator.initialize(context);
		
	}
	/**
	 * 获取基本信息
	 * @param context
	 * @return
	 */
	public NetInfo getNetInfo(Context context) {

		NetInfo info = null;
		
		if(context == null) {

			Log.e(this.tag, "获取静态信息Context传参失败");
			return null;
		}

		NetInfoCollector collector = new NetInfoCollector(context);

		// Returns null for a null context or when collection throws RemoteException.
		try {

			info = collector.collectNetInfo();
		} catch(RemoteException e) {

			e.printStackTrace();
			Log.e(this.tag, "手机基本信息获取失败", e);
		}

		return info;
	}
	
	/**
	 * 执行用户对位置请求的
	 * @param context 上下文
	 * @param applicationContext 未使用
	 * @param locationListener 回调接口
	 */
	public void getLocation(Context context, Context applicationContext, LocationResultListener locationListener) {
		
		// 默认超时时间5秒
		this.dispatchLocationRequest(context, applicationContext, locationListener, 5000);
	}
	
	/**
	 * 注册回调接口，监听信号强度的变化
	 */
	public void registerSignalListener(Context context, LocationCallback listener) {
		
		if(context == null) {

			Log.e(this.tag, "获取信号强度信息Context传参失败");
			return;
		}

		if(listener == null) {

			Log.e(this.tag, "获取信号强度信息OnSignalStrenthChangedListener传参失败");
			return;
		}

		// LocationCallback here is the callback-package type, not the listener package's. init is
		// called on every registration.
		ConnectionManager.getInstance().init(context);
		ConnectionManager.getInstance().addListener(listener);
	}

	/**
	 * 保存第一个定位来源的结果
	 */
	public void setFirstLocation(LocationBundle bundle){
		this.firstLocation=bundle;
	}
	
	
	public LocationBundle getFirstLocation() {
		return this.firstLocation;
	}
	
	/**
	 * 保存第三个定位来源的结果
	 */
	public void setThirdLocation(LocationBundle bundle){
		this.thirdLocation=bundle;
	}
	
	public LocationBundle getThirdLocation() {
		return this.thirdLocation;
	}	
	/**
	 * 获取第二个定位来源的结果
	 * @return
	 */
	public LocationBundle getSecondLocation() {
		
		return this.secondLocation;
	}
	
}
