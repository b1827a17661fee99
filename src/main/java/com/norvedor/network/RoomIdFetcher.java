/*
 * Fetches a web page and scans it line by line for a room identifier, returning the first match or
 * null if the page ends without one. For one platform value it reads a data-rid attribute. For any
 * other value it needs both an id field and a liveid field on the same line and joins them into a
 * uid/id query string. The response charset comes from the Content-Type header when one is
 * present.
 */
package com.norvedor.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class RoomIdFetcher {

	String url;
	String platform;

	public RoomIdFetcher(String url, String platform) {
		this.url = url;
		this.platform = platform;
	}

	/**
	 * Delegates to the default verifier, so HTTPS hostnames are checked exactly as they would be
	 * without this field.
	 */
	private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Returns everything after charset= to the end of the header. Example: "text/html;
	 * charset=utf-8" matches "charset=utf-8", and the split leaves "utf-8".
	 */
	private String extractCharset(String contentType) {
		String regx = "charset=.*";
		Pattern p = Pattern.compile(regx);
		Matcher m = p.matcher(contentType);
		if (m.find()) {
			String g = m.group(0);
			return g.split("charset=")[1];
		}
		return null;
	}

	private String extractRoomId(String inline) {
		String ret = null;

		// platform must be non-null, because equals is called on it.
		if (platform.equals("douyu")) {
			Pattern p = Pattern.compile("data-rid='(.*?)'");
			Matcher m = p.matcher(inline);
			if (m.find()) {
				ret = m.group(1);
			}
		} else {
			// Lazy groups take the shortest match. Example: a line holding "id":42,"x and
			// "liveid":"abc" gives uid=42&id=abc. The liveid field cannot satisfy the first
			// pattern, because a quote must come right before id.
			Pattern p = Pattern.compile("\"id\":(.*?),\"");
			Matcher m = p.matcher(inline);
			Pattern p2 = Pattern.compile("\"liveid\":\"(.*?)\"");
			Matcher m2 = p2.matcher(inline);
			// Both matches must be on the same line; fields split across lines are never combined.
			if (m.find() && m2.find()) {
				ret = "uid=" + m.group(1) + "&id=" + m2.group(1);
			}
		}

		return ret;
	}

	/**
	 * On every fetch this replaces the process-wide default socket factory with a new TLS context
	 * that uses the default key and trust managers. It affects every HttpsURLConnection created
	 * afterwards.
	 */
	private void initSslContext() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");

			sc.init(null, null, new SecureRandom());

			HttpsURLConnection.setDefaultSSLSocketFactory(sc
					.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String fetchRoomId() throws IOException {
		URL url = new URL(this.url);
		HttpURLConnection urlConnection = null;

		initSslContext();

		if (url.getProtocol().toLowerCase().equals("https")) {
			HttpsURLConnection https = (HttpsURLConnection) url
					.openConnection();
			https.setHostnameVerifier(hostnameVerifier);
			urlConnection = https;
		} else {
			urlConnection = (HttpURLConnection) url.openConnection();
		}
		urlConnection.setDoOutput(true);

		// getContentType opens the connection; a missing header leaves the charset null.
		String contentType = urlConnection.getContentType();

		// A header without charset= also yields null.
		String charset = contentType == null ? null : extractCharset(contentType);

		// A null charset falls back to the platform default encoding.
		InputStreamReader inputReader = charset == null
				? new InputStreamReader(urlConnection.getInputStream())
				: new InputStreamReader(urlConnection.getInputStream(), charset);

		BufferedReader reader = new BufferedReader(inputReader);

		String roomId = null;
		String readline = null;

		// Stops at the first line that yields an id, so later lines are never read.
		while ((readline = reader.readLine()) != null) {
			roomId = extractRoomId(readline);
			if (roomId != null)
				break;
		}

		return roomId;
	}
}
