package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;

/**
 * Parcelable.Creator for SpeedVideoEntity; the typed helpers back the raw Object-returning
 * overrides.
 */
final class SpeedVideoEntityCreator implements android.os.Parcelable.Creator {
	
	public SpeedVideoEntity createSpeedVideoEntity(Parcel source) {
		return new SpeedVideoEntity(source);
	}
	
	public SpeedVideoEntity[] createSpeedVideoEntityArray(int size) {
		return new SpeedVideoEntity[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createSpeedVideoEntity(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.createSpeedVideoEntityArray(size);
	}
	
}
