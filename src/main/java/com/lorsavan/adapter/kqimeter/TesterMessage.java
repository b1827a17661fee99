/*
 * Callback interface on the tester side; this service calls it to send the reply to each request,
 * speed-video results and status updates, and each call can fail with RemoteException.
 */
package com.lorsavan.adapter.kqimeter;

public abstract interface TesterMessage extends android.os.IInterface {

	public abstract void reportResponse(
			com.lorsavan.adapter.kqimeter.ResponseEntity responseEntity)
			throws android.os.RemoteException;

	public abstract void reportSpeedVideo(
			com.lorsavan.adapter.kqimeter.SpeedVideoEntity speedVideoEntity)
			throws android.os.RemoteException;

	public abstract void reportStatus(
			com.lorsavan.adapter.kqimeter.StatusEntity statusEntity)
			throws android.os.RemoteException;
	
}
