// Stand-in for the AMap location SDK (1.x API) AMapLocation: a platform fix, as the platform gives it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	AMapLocation(Location fix) {
		super(fix);
	}
}
