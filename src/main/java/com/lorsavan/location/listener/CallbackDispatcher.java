/*
 * Base for a location source: it keeps a thread-safe, duplicate-free list of LocationCallback
 * handlers and fans each result out to them. initialize runs the onInitialize hook, which
 * subclasses override to start locating.
 */
package com.lorsavan.location.listener;

import android.content.Context;

import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider2.AmapLocator;
import com.lorsavan.location.provider2.BaiduLocator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackDispatcher {

	/**
	 * Copy-on-write list, so a handler may remove itself inside dispatch while the loop keeps
	 * walking its snapshot.
	 */
	private List<LocationCallback> callbacks = new CopyOnWriteArrayList<LocationCallback>();

	/**
	 * 初始化，实际工作由onInitialize完成
	 */
	public void initialize(Context context) {

		this.onInitialize(context);
	}

	public void onInitialize(Context context) {

		// TOBE Overriden
	}

	public synchronized void addCallback(LocationCallback callback) {
		if(callback == null) {
			throw new NullPointerException();
		}
		//避免用户注册重复回调事件监听接口
		if(!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeCallback(LocationCallback callback) {

		this.callbacks.remove(callback);
	}

	/**
	 * Types other than 1 and 3 are dropped. The cast selects the overload and throws
	 * ClassCastException when callbackable is of the wrong class.
	 */
	public void dispatch(LocationBundle bundle, int locationType, CallbackDispatcher callbackable) {

		switch(locationType) {
		case 1: {

			for(LocationCallback callback: this.callbacks) {
				callback.onLocationResult(bundle, 1, (BaiduLocator) callbackable);
			}
			break;
		}

		case 3: {

			for(LocationCallback callback: this.callbacks) {
				callback.onLocationResult(bundle, 3, (AmapLocator) callbackable);
			}

			break;
		}

		}
	}
}
