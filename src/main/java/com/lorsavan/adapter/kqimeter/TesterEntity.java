package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tester message of SpeedVideoMessage.handleTester; it carries nothing that this side reads.
 */
public class TesterEntity implements Parcelable {

	public static final Parcelable.Creator<TesterEntity> CREATOR = new TesterEntityCreator();

	public TesterEntity() {
	}

	TesterEntity(Parcel source) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
