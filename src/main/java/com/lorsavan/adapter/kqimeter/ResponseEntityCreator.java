/*
 * Parcelable creator whose untyped methods delegate to typed helpers that rebuild a ResponseEntity
 * from a parcel or allocate an empty array of the requested size.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;

final class ResponseEntityCreator implements android.os.Parcelable.Creator {

	public ResponseEntity createResponseEntity(Parcel source) {
		return new ResponseEntity(source);
	}

	public ResponseEntity[] createResponseEntityArray(int size) {
		// Slots start null, and a negative size throws NegativeArraySizeException.
		return new ResponseEntity[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createResponseEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createResponseEntityArray(size);
	}

}
