package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Command sent by the KQIMeter client through SpeedVideoMessage.handleRequest.
 * a: command (1 handshake, 2 status, 3 version, 4 configure, 5 start, 6 stop);
 * b, c: echoed back in the response; d: peer name ("KQIMETER" in the handshake); e: unread here, kept
 * so that the parcel keeps the sender's field order;
 * f..l: configuration of command 4 (count, resolution, timeout, output, ..., buffer, tech type).
 */
public class RequestEntity implements Parcelable {

	public static final Parcelable.Creator<RequestEntity> CREATOR = new RequestEntityCreator();

	public int a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
	public String j;
	public String k;
	public String l;

	public RequestEntity() {
	}

	RequestEntity(Parcel source) {
		a = source.readInt();
		b = source.readString();
		c = source.readString();
		d = source.readString();
		e = source.readString();
		f = source.readString();
		g = source.readString();
		h = source.readString();
		i = source.readString();
		j = source.readString();
		k = source.readString();
		l = source.readString();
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
		dest.writeString(f);
		dest.writeString(g);
		dest.writeString(h);
		dest.writeString(i);
		dest.writeString(j);
		dest.writeString(k);
		dest.writeString(l);
	}

}
