package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Test result sent through TesterMessage.reportSpeedVideo.
 * a: 7 first buffer (b vMOS, c peak speed, d time stamp, e bit rate), 8 full result (f version, g..I KPIs).
 */
public class SpeedVideoEntity implements Parcelable {

	public static final Parcelable.Creator<SpeedVideoEntity> CREATOR = new SpeedVideoEntityCreator();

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
	public String m;
	public String n;
	public String o;
	public String p;
	public String q;
	public String r;
	public String s;
	public String t;
	public String u;
	public String v;
	public String w;
	public String x;
	public String y;
	public String z;
	public String A;
	public String B;
	public String C;
	public String D;
	public String E;
	public String F;
	public String G;
	public String H;
	public String I;

	public SpeedVideoEntity() {
	}

	SpeedVideoEntity(Parcel source) {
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
		m = source.readString();
		n = source.readString();
		o = source.readString();
		p = source.readString();
		q = source.readString();
		r = source.readString();
		s = source.readString();
		t = source.readString();
		u = source.readString();
		v = source.readString();
		w = source.readString();
		x = source.readString();
		y = source.readString();
		z = source.readString();
		A = source.readString();
		B = source.readString();
		C = source.readString();
		D = source.readString();
		E = source.readString();
		F = source.readString();
		G = source.readString();
		H = source.readString();
		I = source.readString();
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
		dest.writeString(m);
		dest.writeString(n);
		dest.writeString(o);
		dest.writeString(p);
		dest.writeString(q);
		dest.writeString(r);
		dest.writeString(s);
		dest.writeString(t);
		dest.writeString(u);
		dest.writeString(v);
		dest.writeString(w);
		dest.writeString(x);
		dest.writeString(y);
		dest.writeString(z);
		dest.writeString(A);
		dest.writeString(B);
		dest.writeString(C);
		dest.writeString(D);
		dest.writeString(E);
		dest.writeString(F);
		dest.writeString(G);
		dest.writeString(H);
		dest.writeString(I);
	}

}
