/*
 * Receives request entities over binder, fills a fresh ResponseEntity on the shared service for
 * each one, and branches on the request code in field a. Code 1, when probing is enabled, binds
 * back to the caller's package; RemoteServiceConnection sends that reply once connected. Codes 2
 * to 6 echo a, b and c, set status "0" when bound or "2" otherwise, act only when bound, and then
 * report through the stored proxy. Code 1 must therefore come first for any later code to take
 * effect.
 */
package com.lorsavan.adapter.kqimeter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.taldevio.Config;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.MainActivity;
import com.lorsavan.adapter.adb_socket.TestEventListener;

import mlab.android.speedvideo.operator.R;

class SpeedVideoMessageHandler extends SpeedVideoMessageStub {
	
	final SpeedVideoAidlService service;
	
	SpeedVideoMessageHandler(SpeedVideoAidlService service) {
		this.service = service;
	}
	
	@Override
	public void handleRequest(RequestEntity requestEntity) throws RemoteException {
		// Each call replaces the previous response; a code outside 1 to 6, or code 1 without
		// probing enabled, leaves the response empty and reports nothing.
		service.responseEntity = new ResponseEntity();
		if (requestEntity.a==1 && Config.enableProbe) {
			service.responseEntity.a = requestEntity.a;
			service.responseEntity.b = requestEntity.b;
			service.responseEntity.c = requestEntity.c;
			service.responseEntity.e = "0";
			// A null d throws NullPointerException here; any value other than this one echoes a, b
			// and c but neither binds nor reports.
			if (requestEntity.d.equals("KQIMETER")) {
				// bound is set before the bind completes, so later requests take their bound
				// branch even while remoteService is still null, and their reports are then
				// skipped.
				service.bound = true;
				// Bind to the KQIMeter service; the response is reported once connected
				VideoTestManager.getInstance().setListener((TestEventListener) service);
				service.responseEntity.d = "SPEEDVIDEO";
				service.connection = new RemoteServiceConnection(
						SpeedVideoMessageHandler.this);
				Intent intent=new Intent();
				intent.setAction("android.intent.action.KQIMeterAidlService");
				// a service intent must be explicit (Android 5.0+): the caller's own package
				String[] callers = service.getPackageManager().getPackagesForUid(Binder.getCallingUid());
				// getPackagesForUid may return null, or several packages for a shared uid; only
				// the first is used, and with none the intent stays implicit.
				if (callers != null && callers.length > 0) {
					intent.setPackage(callers[0]);
				}
				service.bindService(intent,service.connection,
						Service.BIND_AUTO_CREATE);
			}
		} else if (requestEntity.a==2) {
			if (service.bound) {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "0";
			} else {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "2";
			}
			reportResponse();
		} else if (requestEntity.a==3) {
			if (service.bound) {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				// Overwrites the echoed b with a fixed version string, so a bound code-3 reply
				// carries that text instead of the request's b.
				service.responseEntity.b = "2.5.9(Pro AirFlux)";
				service.responseEntity.e = "0";
			} else {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "2";
			}
			reportResponse();
		} else if (requestEntity.a==4) {
			if (service.bound) {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "0";
				String testCount = requestEntity.f;
				String resolution = requestEntity.g;
				String host = requestEntity.h;
				String startOffset = requestEntity.i;
				String outputFile = requestEntity.j;
				String buffer_length = requestEntity.k;
				String tech_type = requestEntity.l;
				// The request's h and k values go to the timeout and buffer setters as raw
				// strings.
				VideoTestManager.getInstance().setTimeoutSeconds(host);
				VideoTestManager.getInstance().setBufferSize(buffer_length);
				// Only tech_type values 1 to 9 forward the type and the output file; any other
				// value skips both, and a null tech_type throws here.
				if (tech_type.equals("6") || tech_type.equals("2") || tech_type.equals("7")
						|| tech_type.equals("8") || tech_type.equals("9") || tech_type.equals("3")
						|| tech_type.equals("4") || tech_type.equals("5")
						|| tech_type.equals("1")) {
					VideoTestManager.getInstance().setStartOffset(tech_type);//使用setStartOffset来传递类型
					VideoTestManager.getInstance().setOutputFile(outputFile);
				}
				VideoTestManager.getInstance().setNetworkType("IBS");
				// Test count and resolution are stored in the default shared preferences with
				// commit, which writes synchronously before the reply is sent.
				PreferenceManager.getDefaultSharedPreferences(
						service.getApplicationContext()).edit()
						.putString(
								service.getApplicationContext().getString(
										R.string.video_test_count_pref_key),
								testCount).commit();
				PreferenceManager.getDefaultSharedPreferences(
						service.getApplicationContext()).edit()
						.putString(
								service.getApplicationContext().getString(
										R.string.youku_test_resolution_pref_key),
								resolution).commit();
			} else {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "2";
			}
			reportResponse();
		} else if (requestEntity.a==5) {
			if (service.bound) {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "0";
				// Enables playback, initialises the manager with the application context and sets
				// the stop flag, then starts MainActivity; NEW_TASK is required because the start
				// comes from a non-activity context.
				VideoTestManager.getInstance().setPlaybackEnabled(true);
				VideoTestManager.getInstance().init(service.getApplicationContext());
				VideoTestManager.getInstance().setStopRequested(true);
				Intent intent = new Intent(service.getBaseContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				service.getApplication().startActivity(intent);
			} else {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "2";
			}
			reportResponse();
		} else if (requestEntity.a==6) {
			if (service.bound) {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "0";
				// Clears the playback and stop flags, zeroes both test counters and empties the
				// network type that code 4 set.
				VideoTestManager.getInstance().setPlaybackEnabled(false);
				VideoTestManager.getInstance().setStopRequested(false);
				VideoTestManager.getInstance().setTotalTests(0);
				VideoTestManager.getInstance().setRemainingTests(0);
				VideoTestManager.getInstance().setNetworkType("");
			} else {
				service.responseEntity.a = requestEntity.a;
				service.responseEntity.b = requestEntity.b;
				service.responseEntity.c = requestEntity.c;
				service.responseEntity.e = "2";
			}
			reportResponse();
			// reportResponse blocks until the remote side returns, so the reply is delivered
			// before the process ends; with no proxy, nothing is sent.
			System.exit(0);
		}
	}
	
	// Before the meter's service is connected there is no one to answer; RemoteServiceConnection
	// reports the response once it connects.
	private void reportResponse() throws RemoteException {
		if (service.remoteService != null) {
			// A RemoteException from this call propagates out of handleRequest to the binder
			// caller.
			service.remoteService.reportResponse(service.responseEntity);
		}
	}

	@Override
	public void handleTester(TesterEntity testerEntity) {
		
	}
}
