/*
 * Client-side proxy that TesterMessageStub.asInterface returns for a binder in another process.
 * Each report method marshals its entity into a pooled Parcel behind the interface token. It then
 * makes a synchronous transact with the matching transaction code and rethrows any exception the
 * remote side wrote into the reply.
 */
package com.lorsavan.adapter.kqimeter;

class TesterMessageProxy implements TesterMessage {

	private android.os.IBinder remote;

	TesterMessageProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return remote;
	}

	@Override
	public void reportResponse(ResponseEntity responseEntity)
			throws android.os.RemoteException {
		// Both parcels come from the pool and are recycled in finally, so they are returned even
		// when transact or readException throws.
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.TesterMessage");
			// A presence flag precedes the entity, 1 followed by its fields or 0 for null,
			// matching the stub's readInt check.
			if (responseEntity != null) {
				_data.writeInt(1);
				responseEntity.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flags 0 makes this a blocking call, so the thread waits until the remote onTransact
			// returns.
			remote.transact(
					com.lorsavan.adapter.kqimeter.TesterMessageStub.TRANSACTION_reportResponse,
					_data, _reply, 0);
			// Rethrows as a local exception whatever exception the remote side recorded in the
			// reply.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void reportSpeedVideo(SpeedVideoEntity speedVideoEntity)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.TesterMessage");
			if (speedVideoEntity != null) {
				_data.writeInt(1);
				speedVideoEntity.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			remote.transact(
					com.lorsavan.adapter.kqimeter.TesterMessageStub.TRANSACTION_reportSpeedVideo,
					_data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void reportStatus(StatusEntity statusEntity)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.TesterMessage");
			if (statusEntity != null) {
				_data.writeInt(1);
				statusEntity.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			remote.transact(
					com.lorsavan.adapter.kqimeter.TesterMessageStub.TRANSACTION_reportStatus,
					_data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}
