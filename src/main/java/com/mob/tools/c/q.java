/*
 * Wraps one Android SharedPreferences file for typed reads and writes. a(String, int) must be
 * called first to open the file; until then b is null and most methods fail on it. Each write
 * commits one key synchronously. Objects are Java-serialized, Base64-encoded with NO_WRAP and
 * stored as strings, which e(String) decodes back.
 */
package com.mob.tools.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 偏好设置存储器
 */
public class q {

	/**
	 * Null until a(String, int) runs; each call replaces it, so later reads and writes go to the
	 * most recently opened file.
	 */
	private SharedPreferences b;
	private Context a;

	public q(Context cntext) {
		// Keeps the application context so the passed, possibly short-lived, context is not
		// retained.
		this.a = cntext.getApplicationContext();
	}

	/**
	 * 获取String数据
	 * 
	 */
	public String a(String key) {
		// A missing key gives the empty string, which e(String) treats as no stored object.
		return b.getString(key, "");
	}

	/**
	 * 配置全局共享文件
	 * 
	 */
	public void a(String rootkey, int suffix) {
		// For example, rootkey "cfg" with suffix 2 opens the file "cfg_2".
		rootkey = rootkey + "_" + suffix;
		b = a.getSharedPreferences(rootkey, Context.MODE_PRIVATE);
	}

	/**
	 * 存储Boolean数据
	 * 
	 */
	public void a(String key, Boolean value) {
		Editor editor = b.edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously; its success result is ignored.
		editor.commit();
	}

	/**
	 * 存储Integer数据
	 * 
	 */
	public void a(String key, Integer value) {
		Editor editor = b.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 存储Long数据
	 * 
	 */
	public void a(String key, Long value) {
		Editor editor = b.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 存储Object数据
	 * 
	 */
	public void a(String key, Object value) {
		// A null value writes nothing, so any earlier value under the key remains.
		if (value == null) {
			return;
		}
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ObjectOutputStream so = new ObjectOutputStream(o);
			so.writeObject(value);
			so.flush();
			so.close();
			// The NO_WRAP flag must match the one used when decoding in e(String).
			String src = Base64.encodeToString(o.toByteArray(), Base64.NO_WRAP);
			a(key, src);
		} catch (Throwable t) {
			// Any failure, such as a non-serializable value, is logged and nothing is stored.
			com.mob.tools.f.a().w(t);
		}
	}

	/**
	 * 存储String数据
	 * 
	 */
	public void a(String key, String value) {
		Editor editor = b.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取Boolean数据
	 * 
	 */
	public boolean b(String key) {
		return b.getBoolean(key, false);
	}

	/**
	 * 获取Long数据
	 * 
	 */
	public long c(String key) {
		// A stored 0 and a missing key both return 0.
		return b.getLong(key, 0);
	}

	/**
	 * 获取Integer数据
	 * 
	 */
	public int d(String key) {
		return b.getInt(key, 0);
	}

	/**
	 * 获取Object数据
	 * 
	 */
	public Object e(String key) {
		Object o = null;
		try {
			String base64str = a(key);
			if (!TextUtils.isEmpty(base64str)) {
				byte[] src = Base64.decode(base64str, Base64.NO_WRAP);
				ByteArrayInputStream in = new ByteArrayInputStream(src);
				ObjectInputStream sin = new ObjectInputStream(in);
				Object read = sin.readObject();
				sin.close();
				o = read;
			}
		} catch (Throwable t) {
			// Corrupt or undecodable data is logged and null is returned, the same as for a
			// missing key.
			com.mob.tools.f.a().w(t);
		}
		return o;
	}

	/**
	 * 移除一个数据
	 * 
	 */
	public void f(String key) {
		Editor editor = b.edit();
		editor.remove(key);
		editor.commit();
	}

}
