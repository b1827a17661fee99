/*
 * Prepares a signed HLS playlist request. parse picks the base URL from a setting and stamps the
 * current time. It fills a fixed size and duration for recognised source URLs, or derives them
 * from preferences for any other URL. It then starts a two-minute timeout thread and queues a
 * MiguHlsParseThread with that thread as its callback. The parse thread signs the URL with md5Hex,
 * signKey and urlSuffix and calls checkUrlValid, which downloads the playlist and leaves
 * downloadTimeMs and m3u8Content on this instance for the thread to read right after.
 */
package com.norvedor.parser;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.TaskExecutor;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

import mlab.android.speedvideo.operator.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MiguHlsUrlParser implements UrlParser{
	static final String TAG = MiguHlsUrlParser.class.getName();
	/**
	 * Written by checkUrlValid: milliseconds from just before the request until the body is fully
	 * read, set only when a body was read.
	 */
	int downloadTimeMs;
	/**
	 * Body text from the last download by checkUrlValid; it is kept even when that text fails the
	 * "ts?" check, and stays null until the first read.
	 */
	String m3u8Content = null;
	String signKey = "SIGN_KEY_PLACEHOLDER";
	/**
	 * Query string appended after the source path; it ends with "timestamp=" so the 14-digit
	 * timestamp from parse completes it.
	 */
	String urlSuffix = ".m3u8?msisdn=00000000000&mdspid=&spid=SPID_PLACEHOLDER&netType=4&sid=SID_PLACEHOLDER&pid=PID_PLACEHOLDER&Channel_ID=CHANNEL_ID_PLACEHOLDER&ProgramID=604478435&ParentNodeID=10529333&timestamp=";

	public MiguHlsUrlParser() {
	}

	/**
	 * Fetches the URL with 8-second connect and read timeouts and a fixed Cookie header, and reads
	 * the whole body in 102400-byte chunks. It returns true only when the text contains "ts?". It
	 * returns false when there is no body, on IOException, or when that text is missing. The
	 * finally block aborts the request on every path, including the early return.
	 */
	final boolean checkUrlValid(String url) {
		boolean valid = false;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 8000);
		HttpConnectionParams.setSoTimeout(params, 8000);
		HttpGet get = new HttpGet(url);
		get.setHeader("Cookie", "r=1234;vender=SV-YK;is4Ana=no");
		String content = "";

		try {
			long startMillis = System.currentTimeMillis();
			Log.i(TAG, "m3u8 start download");
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return valid;
			}
			byte[] buffer = new byte[102400];
			InputStream input = entity.getContent();

			int read;
			while((read = input.read(buffer)) > 0) {
				content = content + new String(buffer, 0, read, "utf-8");
			}

			// The measured time covers connecting, receiving the response and reading the full
			// body.
			this.downloadTimeMs = (int) (System.currentTimeMillis() - startMillis);
			Log.i(TAG, "m3u8 finish download");
			this.m3u8Content = content;
			input.close();
			if (content.contains("ts?")) {
				valid = true;
			} else {
				Logger.getInstance().log(TAG, "MiguUrlParserHLSApi - _checkUrlValid 这个地址不包含有效的Http视频源:" + url + " -- " + content);
			}
		} catch (IOException e) {
			Logger.getInstance().logError(TAG, "MiguUrlParserHLS - _checkUrlValid failed", e);
		} finally {
			get.abort();
		}
		return valid;
	}

	/**
	 * Maps the same quality codes as the other parsers: "sq", "hq", "uq", and "hdverify" or "1080"
	 * become "flv", "mp4", "hd2" and "hd3"; anything else gives null. The result only decides
	 * whether parse proceeds and is not passed to the parse thread.
	 */
	private String qualityToFormat(String quality) {
		String format = null;
		if (quality != null) {
			switch (quality) {
				case "sq":
					format = "flv";
					break;
				case "hq":
					format = "mp4";
					break;
				case "uq":
					format = "hd2";
					break;
				case "hdverify":
				case "1080":
					format = "hd3";
			}
		}
			return format;
	}

	/**
	 * Returns the 32-character lower-case hex MD5 of the UTF-8 bytes. Each byte is masked to 0 to
	 * 255 and padded to two digits, so byte 10 gives "0a" and byte -1 gives "ff".
	 */
	final String md5Hex(String text) {
		byte[] digest;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			digest = md5.digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are both required on every Java platform, so these branches only wrap
			// the checked exceptions as unchecked ones.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(digest.length * 2);
		byte[] bytes = digest;
		int length = digest.length;

		for (int index = 0; index < length; ++index) {
			byte value = bytes[index];
			if ((value & 255) < 16) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(value & 255));
		}

		return hex.toString();
	}


	@Override
	public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
		// The default base URL is replaced when isUnsupported() is true; the choice is fixed for
		// this call and passed to the parse thread.
		String baseUrl = "http://vod.gslb.cmvideo.cn/";
		if(TestSettingPrefsActivity.isUnsupported()) {
			baseUrl = "http://vod.aikan.miguvideo.com/";
		}
		// Formatted once per call into 14 digits in the default time zone. It is used in both the
		// URL and its signature, so the two carry the same value.
		String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(Long.valueOf(System.currentTimeMillis()));
		String originalUrl = videoInfo.getOriginalUrl();
		String format = this.qualityToFormat(videoInfo.getQuality());
		String sizeText = "";
		int durationMs = 0;
		// Recognised source URLs get a fixed size text and duration. The else-if chain stops at
		// the first substring that matches, so earlier patterns take precedence over later ones.
		if(originalUrl.contains("54.mp4")) {
			videoInfo.setSize("2635776");
			videoInfo.setDuration(39000);
		} else if(originalUrl.contains("55.mp4")) {
			videoInfo.setSize("346776576");
			videoInfo.setDuration(3768000);
		} else if(originalUrl.contains("3009483878_56.mp4")) {
			videoInfo.setSize("184412160");
			videoInfo.setDuration(720000);
		} else if(originalUrl.contains("3009134282_63.mp4")) {
			videoInfo.setSize("895547520");
			videoInfo.setDuration(2793000);
		} else if(originalUrl.contains("3012882850_63.mp4")) {
			videoInfo.setSize("876510464");
			videoInfo.setDuration(2738000);
		} else if(originalUrl.contains("3012897639_63.mp4")) {
			videoInfo.setSize("2031254400");
			videoInfo.setDuration(6335000);
		}  else if(originalUrl.contains("3011308641_63.mp4")) {
			videoInfo.setSize("2400617472");
			videoInfo.setDuration(7478000);
		} else if(originalUrl.contains("3012542182_63.mp4")) {
			videoInfo.setSize("283106304");
			videoInfo.setDuration(884000);
		} else if(originalUrl.contains("3011517209_63.mp4")) {
			videoInfo.setSize("227696768");
			videoInfo.setDuration(709000);
		} else if(originalUrl.contains("3013114396_63.mp4")) {
			videoInfo.setSize("290990080");
			videoInfo.setDuration(905000);
		} else if(originalUrl.contains("3012201367_56.mp4")) {
			videoInfo.setSize("110957184");
			videoInfo.setDuration(717000);
		} else if(originalUrl.contains("3011803761_56.mp4")) {
			videoInfo.setSize("120496640");
			videoInfo.setDuration(778000);
		} else if(originalUrl.contains("5000212441_63.mp4")) {
			videoInfo.setSize("1555660647");
			videoInfo.setDuration(4849800);
		} else if(originalUrl.contains("5000033567_63.mp4")) {
			videoInfo.setSize("47322240");
			videoInfo.setDuration(147000);
		} else if(originalUrl.contains("3002777212_63.mp4")) {
			videoInfo.setSize("235725568");
			videoInfo.setDuration(734000);
		} else if(originalUrl.contains("ygp2016072801_63.mp4")) {
			videoInfo.setSize("43135488");
			videoInfo.setDuration(138000);
		} else if(originalUrl.contains("ygp2016072802_63")) {
			videoInfo.setSize("40415232");
			videoInfo.setDuration(132000);
		}  else if(originalUrl.contains("3011408894_56")) {
			videoInfo.setSize("922355200");
			videoInfo.setDuration(5980000);
		}  else if(originalUrl.contains("3011409123_56")) {
			videoInfo.setSize("175216640");
			videoInfo.setDuration(1136000);
		}  else if(originalUrl.contains("3013542390_56")) {
			videoInfo.setSize("70678656");
			videoInfo.setDuration(459000);
		}  else if(originalUrl.contains("5100065108_5000442649_56")) {
			videoInfo.setSize("1108450560");
			videoInfo.setDuration(5754000);
		}  else if(originalUrl.contains("3011408894_63")) {
			videoInfo.setSize("1918192640");
			videoInfo.setDuration(5980000);
		}  else if(originalUrl.contains("3011409123_63")) {
			videoInfo.setSize("364247040");
			videoInfo.setDuration(1136000);
		}  else if(originalUrl.contains("3013542390_63")) {
			videoInfo.setSize("147056256");
			videoInfo.setDuration(459000);
		}  else if(originalUrl.contains("5100065108_5000442651_63")) {
			videoInfo.setSize("1844226048");
			videoInfo.setDuration(5754000);
		}else {

			// Any other URL takes its size and duration from preferences, read as megabytes and
			// seconds with defaults "60" and "100", which give "62914560" and 100000. A
			// non-numeric value leaves size "" and duration 0, and the parse thread later turns
			// that 0 into 300.
			Context context = MainApplication.getInstance();
			String sizePref = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_size_pref_key), "60");
			String durationPref = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_duration_pref_key), "100");
			if(UrlListParser.isNumeric(durationPref) && UrlListParser.isNumeric(sizePref)) {
				sizeText = "" + Math.round(Float.parseFloat(sizePref) * 1024.0F * 1024.0F);
				durationMs = Integer.parseInt(durationPref) * 1000;
			}
			videoInfo.setSize(sizeText);
			videoInfo.setDuration(durationMs);
		}

		Base64.class.getProtectionDomain();

		// Code 2 is reported without starting threads when the quality maps to no format.
		if(format != null && originalUrl != null && !format.equals("")) {
			MiguHlsTimeoutThread timeoutThread = new MiguHlsTimeoutThread(this, callback, videoInfo);
			// The timeout thread starts before the parse thread is queued, so the two-minute limit
			// also counts time spent waiting in TaskExecutor.
			timeoutThread.start();
			Thread parseThread = new MiguHlsParseThread(this, "Thread - MiguUrlParserHLS - parseUrl", baseUrl, originalUrl, timestamp, timeoutThread, videoInfo);
			TaskExecutor.getInstance().execute(parseThread);
		} else {
			callback.onParseResult(2, null, null);
		}

	}

}
