/*
 * Parcelable creator whose untyped createFromParcel and newArray delegate to typed helpers that
 * build a RequestEntity from the parcel or return an empty array of the given size.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;

final class RequestEntityCreator implements android.os.Parcelable.Creator {

	public RequestEntity createRequestEntity(Parcel source) {
		return new RequestEntity(source);
	}

	public RequestEntity[] createRequestEntityArray(int size) {
		// Slots start null, and a negative size throws NegativeArraySizeException.
		return new RequestEntity[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createRequestEntity(source);
	}
	

	@Override
	public Object[] newArray(int size) {
		return this.createRequestEntityArray(size);
	}

}
