/*
 * Parcelable creator whose untyped methods delegate to typed helpers that rebuild a StatusEntity
 * from a parcel or allocate an empty array of the requested size.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;

final class StatusEntityCreator implements android.os.Parcelable.Creator {
	
	public StatusEntity createStatusEntity(Parcel source) {
		return new StatusEntity(source);
	}
	
	public StatusEntity[] createStatusEntityArray(int size) {
		// Slots start null, and a negative size throws NegativeArraySizeException.
		return new StatusEntity[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createStatusEntity(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.createStatusEntityArray(size);
	}
	
}
