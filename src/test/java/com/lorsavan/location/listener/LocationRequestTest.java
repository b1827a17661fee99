package com.lorsavan.location.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider2.BaiduLocator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocationRequestTest {

	/** A source's fix reaches the request, which unregisters as it takes it, so a later fix is not taken again. */
	@Test
	public void requestTakesOneFixFromASourceAndUnregisters() {
		final List<List<LocationBundle>> ready = new ArrayList<List<LocationBundle>>();
		LocationRequest request = new LocationRequest();
		request.setTimeout(0);
		request.addListener(new LocationResultListener() {
			@Override
			public void onLocationsReady(List<LocationBundle> locations) {
				ready.add(locations);
			}
		});
		BaiduLocator baidu = new BaiduLocator();
		baidu.addCallback(request);
		LocationBundle fix = new LocationBundle();
		fix.setLocationType(1);

		baidu.dispatch(fix, 1, baidu);
		baidu.dispatch(new LocationBundle(), 1, baidu);
		request.run();

		// the timeout fills types 2 and 3
		assertEquals(1, ready.size());
		assertEquals(3, ready.get(0).size());
		assertSame(fix, ready.get(0).get(0));
	}
}
