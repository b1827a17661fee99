/*
 * Binder interface the meter calls into: a request handler that may throw RemoteException, and a
 * tester handler.
 */
package com.lorsavan.adapter.kqimeter;

public abstract interface SpeedVideoMessage extends android.os.IInterface {

	public abstract void handleRequest(
			com.lorsavan.adapter.kqimeter.RequestEntity requestEntity)
			throws android.os.RemoteException;

	public abstract void handleTester(
			com.lorsavan.adapter.kqimeter.TesterEntity testerEntity);
	
}
