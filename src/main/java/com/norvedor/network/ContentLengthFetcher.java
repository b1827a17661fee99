/*
 * Looks up the byte size of remote files over HTTP, either for one URL or summed over a list. Both
 * public methods store the caller's mode in sizeMode and then call fetchLength for each URL. In
 * mode 0, fetchLength sends a one-byte range request and reads the total from the content-range
 * header; in any other mode it reads the reported content length.
 */
package com.norvedor.network;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.ServerSelector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ContentLengthFetcher {

	public static final String TAG = ContentLengthFetcher.class.getName();
	/**
	 * Set by each public call before fetching, so it applies to every later fetch until another
	 * call changes it.
	 */
	private int sizeMode = 0; //by default we use 0 for the content-range method

	/**
	 * Returns 0 when the URL is malformed, the request fails, or no usable size header is present.
	 * An unknown total or a size above Integer.MAX_VALUE in the content-range header also yields 0.
	 */
	private int fetchLength(final String url) {
		int sum = 0;
		try {
			URL u = new URL(com.norvedor.net.BackendAddress.rewrite(url));
			HttpURLConnection urlConnection = (HttpURLConnection) u
					.openConnection();
			// The User-Agent is set only when the video-server preference is on, or when QUIC is
			// enabled and the network operator is non-empty.
			if((TestSettingPrefsActivity.shouldUseVideoServer()||(Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator()!=null && !VideoTestManager.getInstance().getNetworkOperator().equals("")))){
				urlConnection.setRequestProperty("User-Agent", ServerSelector.userAgent);
			}
			if (sizeMode == 0) {
				urlConnection.setRequestProperty("range",
						"bytes=" + 0 + "-" + 0);
				// Reading a header makes the connection send the request, so the range header has
				// to be set before this line.
				String contentRange = urlConnection
						.getHeaderField("content-range");
				if (contentRange != null && contentRange.contains("/")) {
					try {
						// The total follows the slash, e.g. "bytes 0-0/52428800" gives 52428800; a
						// "*" total fails parsing and leaves 0.
						sum = Integer.parseInt(contentRange.split("/")[1]);
					} catch (NumberFormatException e) {
						sum = 0;
					}
				}
			} else {
				// getContentLength reports -1 when the length is unknown.
				sum = urlConnection.getContentLength();
			}
			urlConnection.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sum;
	}

	public long getFileSize(final String url, final int mode) {
		sizeMode = mode;
		long size = 0;
		size = fetchLength(url);
		return size;
	}

	public String getTotalSizeText(List<String> urls, final int mode) {
		sizeMode = mode;
		long sum = 0;
		// Sizes are added in a long; an empty list yields "0", and sizes 100 and 250 give "350".
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i);
			int size = fetchLength(url);
			sum += size;
		}
		return "" + sum;
	}
}
