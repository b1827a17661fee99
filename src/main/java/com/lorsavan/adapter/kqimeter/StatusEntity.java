package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Test status sent through TesterMessage.reportStatus (from StatusData: a code, b text, c detail).
 */
public class StatusEntity implements Parcelable {

	public static final Parcelable.Creator<StatusEntity> CREATOR = new StatusEntityCreator();

	public int a;
	public String b;
	public String c;

	public StatusEntity() {
	}

	StatusEntity(Parcel source) {
		a = source.readInt();
		b = source.readString();
		c = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(a);
		dest.writeString(b);
		dest.writeString(c);
	}

}
