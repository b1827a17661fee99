package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a RequestEntity, sent through TesterMessage.reportResponse.
 * a, b, c: the request's; d: own name ("SPEEDVIDEO" after the handshake); e: "0" done, "2" not bound.
 */
public class ResponseEntity implements Parcelable {

	public static final Parcelable.Creator<ResponseEntity> CREATOR = new ResponseEntityCreator();

	public int a;
	public String b;
	public String c;
	public String d;
	public String e;

	public ResponseEntity() {
	}

	ResponseEntity(Parcel source) {
		a = source.readInt();
		b = source.readString();
		c = source.readString();
		d = source.readString();
		e = source.readString();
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
		dest.writeString(d);
		dest.writeString(e);
	}

}
