/*
 * Bridges bind callbacks into the shared SpeedVideoAidlService state: connecting stores a
 * TesterMessage for the binder, and disconnecting clears it along with the bound flag.
 */
package com.lorsavan.adapter.kqimeter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class RemoteServiceConnection implements ServiceConnection {
	
	final SpeedVideoMessageHandler handler;
	
	RemoteServiceConnection(SpeedVideoMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		handler.service.remoteService = TesterMessageStub.asInterface(service);
		try {
			// Sends the response that handleRequest prepared, which it could not deliver before
			// this connection existed.
			handler.service.remoteService.reportResponse(handler.service.responseEntity);
		} catch (RemoteException e) {

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		handler.service.remoteService = null;
		handler.service.bound = false;
	}
	
}
