/*
 * Parcelable creator whose untyped methods delegate to typed helpers that rebuild a TesterEntity
 * from a parcel or allocate an empty array of the requested size.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;

final class TesterEntityCreator implements android.os.Parcelable.Creator {
	
	public TesterEntity createTesterEntity(Parcel source) {
		return new TesterEntity(source);
	}
	
	public TesterEntity[] createTesterEntityArray(int size) {
		// Slots start null, and a negative size throws NegativeArraySizeException.
		return new TesterEntity[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createTesterEntity(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.createTesterEntityArray(size);
	}
	
}
