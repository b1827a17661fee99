/*
 * Keeps an ordered, duplicate-free list of LocationResultListener objects and hands one shared
 * list of bundles to each, in registration order.
 */
package com.lorsavan.location.listener;

import com.lorsavan.location.model.LocationBundle;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
	
	private List<LocationResultListener> listeners = new ArrayList<LocationResultListener>();
	
	/**
	 * A null listener throws NullPointerException, and an equal listener already present is
	 * ignored.
	 */
	public synchronized void addListener(LocationResultListener listener) {
		if(listener == null) {
			throw new NullPointerException();
		}
		//避免用户注册重复回调事件监听接口
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
		
	}
	
	public void notifyListeners(List<LocationBundle> locations) {
		for(LocationResultListener listener: listeners) {
			listener.onLocationsReady(locations);
		}
	}

}
