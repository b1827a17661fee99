/*
 * Server side of the SpeedVideoMessage binder: the constructor registers this object under its
 * descriptor so same-process lookups find it, and onTransact decodes incoming parcels into calls
 * to handleRequest or handleTester.
 */
package com.lorsavan.adapter.kqimeter;

public abstract class SpeedVideoMessageStub extends android.os.Binder implements
		com.lorsavan.adapter.kqimeter.SpeedVideoMessage {
	
	private static final java.lang.String DESCRIPTOR = "com.lorsavan.adapter.kqimeter.SpeedVideoMessage";
	
	public SpeedVideoMessageStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_handleRequest: {
			data.enforceInterface(DESCRIPTOR);
			com.lorsavan.adapter.kqimeter.RequestEntity _arg0;
			// A leading int says whether an entity follows; 0 passes a null argument to the
			// handler.
			if ((0 != data.readInt())) {
				_arg0 = com.lorsavan.adapter.kqimeter.RequestEntity.CREATOR
						.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.handleRequest(_arg0);
			// The no-exception marker is written only after the handler returns; an exception
			// thrown by the handler leaves onTransact before this line.
			reply.writeNoException();
			return true;  
		}
		case TRANSACTION_handleTester: {
			data.enforceInterface(DESCRIPTOR);
			com.lorsavan.adapter.kqimeter.TesterEntity _arg0;
			if ((0 != data.readInt())) {
				_arg0 = com.lorsavan.adapter.kqimeter.TesterEntity.CREATOR
						.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.handleTester(_arg0);
			reply.writeNoException();
			return true;
		}
		default: {
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

	/**
	 * These codes must match the order the calling proxy uses: request is the first call
	 * transaction and tester the next.
	 */
	static final int TRANSACTION_handleRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_handleTester = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

}
