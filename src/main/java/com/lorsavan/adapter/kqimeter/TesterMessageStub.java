/*
 * Base for a local TesterMessage implementation, plus the asInterface factory that
 * RemoteServiceConnection uses. asInterface returns the object itself when the binder lives in
 * this process and otherwise wraps it in a TesterMessageProxy. onTransact reverses the proxy's
 * marshalling and dispatches to the three report methods. The proxy writes the same token string
 * and uses these transaction codes, so both sides must change together.
 */
package com.lorsavan.adapter.kqimeter;

public abstract class TesterMessageStub extends android.os.Binder implements
		com.lorsavan.adapter.kqimeter.TesterMessage {
	
	private static final java.lang.String DESCRIPTOR = "com.lorsavan.adapter.kqimeter.TesterMessage";
	
	public static com.lorsavan.adapter.kqimeter.TesterMessage asInterface(
			android.os.IBinder obj) {
		// A null binder gives a null interface, so remoteService can end up null after a connect.
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// queryLocalInterface returns non-null only for a same-process object attached under this
		// descriptor; the instanceof check rejects a different type registered under the same
		// string.
		if (((iin != null) && (iin instanceof com.lorsavan.adapter.kqimeter.TesterMessage))) {
			return ((com.lorsavan.adapter.kqimeter.TesterMessage) iin);
		}
		return new com.lorsavan.adapter.kqimeter.TesterMessageProxy(obj);
	}
	
	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_reportResponse: {
			// enforceInterface throws SecurityException when the token the caller wrote does not
			// match this descriptor.
			data.enforceInterface(DESCRIPTOR);
			com.lorsavan.adapter.kqimeter.ResponseEntity _arg0;
			if ((0 != data.readInt())) {
				_arg0 = com.lorsavan.adapter.kqimeter.ResponseEntity.CREATOR
						.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.reportResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_reportSpeedVideo: {
			data.enforceInterface(DESCRIPTOR);
			com.lorsavan.adapter.kqimeter.SpeedVideoEntity _arg0;
			if ((0 != data.readInt())) {
				_arg0 = com.lorsavan.adapter.kqimeter.SpeedVideoEntity.CREATOR
						.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.reportSpeedVideo(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_reportStatus: {
			data.enforceInterface(DESCRIPTOR);
			com.lorsavan.adapter.kqimeter.StatusEntity _arg0;
			if ((0 != data.readInt())) {
				_arg0 = com.lorsavan.adapter.kqimeter.StatusEntity.CREATOR
						.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.reportStatus(_arg0);
			reply.writeNoException();
			return true;
		}
		default: {
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

	static final int TRANSACTION_reportResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_reportSpeedVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_reportStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

}
