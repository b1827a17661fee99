/*
 * Collects one result per source type (1, 2, 3) for a single request and reports them to its
 * listeners. Sources call onLocationResult, which stores the type and bundle and checks whether
 * all three types are in. Meanwhile run sleeps for the timeout on its own thread and, if the
 * request is still active, fills absent types and reports. Both paths then call finish, which
 * clears active so the other path skips notifying.
 */
package com.lorsavan.location.listener;

import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider.LocationHelper;
import com.lorsavan.location.provider2.AmapLocator;
import com.lorsavan.location.provider2.BaiduLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集各定位来源的结果，全部到达或超时后通知监听者
 */
public class LocationRequest extends ListenerRegistry implements LocationCallback, Runnable {

	private List<LocationBundle> collectedLocations = null;
	private List<Integer> collectedTypes = null;

	private int timeoutMs; //超时时间，默认5000ms
	private boolean active;

	public LocationRequest() {
		
		this.setTimeout(5000);
		this.active = true;
		this.collectedTypes = new ArrayList<Integer>();
		this.collectedLocations = new ArrayList<LocationBundle>();
	}
	
	public void notifyIfComplete() {
		
		// active is tested first, so once finish has nulled collectedTypes the contains calls are
		// never reached.
		if(active && this.collectedTypes.contains(1) &&
				this.collectedTypes.contains(2) &&
				this.collectedTypes.contains(3)) {
			
			this.notifyListeners(this.collectedLocations);
			this.finish();
		}
	}
	
	public void setTimeout(int milliSecond) {
		
		this.timeoutMs = milliSecond;
	}

	@Override
	public void onLocationResult(LocationBundle location, int locationType, BaiduLocator callbackable) {
		
		// Unregisters from the source first. The dispatcher iterates a snapshot, so removing
		// itself mid-dispatch does not disturb that loop, and later dispatches skip this request.
		callbackable.removeCallback(this);
		// After finish collectedTypes is null, so a late result skips the type record, though its
		// bundle is still appended.
		if(this.collectedTypes != null) {
			this.collectedTypes.add(locationType);
		}
		
		if(this.collectedLocations != null) {
			this.collectedLocations.add(location);
		}
		
		this.notifyIfComplete();
	}

	@Override
	public void onLocationResult(LocationBundle location, int locationType, AmapLocator callbackable) {
		
		callbackable.removeCallback(this);
		if(this.collectedTypes != null) {
			this.collectedTypes.add(locationType);
		}
		
		if(this.collectedLocations != null) {
			this.collectedLocations.add(location);
		}
		
		this.notifyIfComplete();
	}
	/**
	 * For each type 1 to 3 not yet received, appends the location LocationHelper stores for it or,
	 * if there is none, a new bundle of that type at 0, 0. Each break leaves only the switch.
	 * Example: if only type 1 was received, fillers for types 2 then 3 are added. collectedTypes
	 * is not updated.
	 */
	public void fillMissingLocations() {
		
		for(int locationtype = 1; locationtype <= 3; locationtype++) {
			
			if(this.collectedTypes.contains(locationtype)) {
				continue;
			}
			switch(locationtype) {
			
			case 1: {
				LocationBundle bundle;
				if(LocationHelper.getInstance().getFirstLocation()!=null){
					bundle= LocationHelper.getInstance().getFirstLocation();
					this.collectedLocations.add(bundle);
					break;			
				}
				bundle = new LocationBundle();
				bundle.setLocationType(1);
				bundle.setLatitude(0);
				bundle.setLongitude(0);
				
				this.collectedLocations.add(bundle);
				break;
			}
			
			case 2: {
				
				LocationBundle bundle;
				if(LocationHelper.getInstance().getSecondLocation()!=null){
					bundle= LocationHelper.getInstance().getSecondLocation();
					this.collectedLocations.add(bundle);
					break;			
				}
				bundle = new LocationBundle();
				bundle.setLocationType(2);
				bundle.setLatitude(0);
				bundle.setLongitude(0);
				
				this.collectedLocations.add(bundle);
				break;
			}
			
			case 3: {
				
				LocationBundle bundle;
				if(LocationHelper.getInstance().getThirdLocation()!=null){
					bundle= LocationHelper.getInstance().getThirdLocation();
					this.collectedLocations.add(bundle);
					break;			
				}
				bundle = new LocationBundle();
				bundle.setLocationType(3);
				bundle.setLatitude(0);
				bundle.setLongitude(0);
				
				this.collectedLocations.add(bundle);
				break;
			}
			}
		}
	}
	
	public void finish() {
		
		this.active = false;
		this.collectedTypes = null;
	}
	@Override
	public void run() {

		try {
			Thread.sleep(this.timeoutMs); // Wait to finish all the locating operations.
			
			if(active) { //Still alive, then fill the rest location types' results, 
				this.fillMissingLocations();
				
				this.notifyListeners(this.collectedLocations);
				this.finish();
			}
		} catch (InterruptedException e) {
			// An interrupted wait fills nothing and skips notification on this path.
			e.printStackTrace();
		}
	}
}
