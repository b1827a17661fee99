/*
 * Legacy path for YouTube watch URLs. parse queues a YoutubeLegacyParseThread on TaskExecutor.
 * extractStreamUrls fetches get_video_info for the video id and splits its
 * url_encoded_fmt_stream_map into one URL per format. Each URL is the entry's decoded url value
 * with its sig value appended as "&signature=". A network error, a non-200 status, or a reply
 * without the stream map is only printed, and the method returns an empty list instead of
 * throwing.
 */
package com.norvedor.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

public class YoutubeLegacyUrlParser implements UrlParser
{
	final static String TAG = YoutubeLegacyUrlParser.class.getName();

	/**
	 * Blocks on one HTTP request with 8-second connect and socket timeouts.
	 */
	final ArrayList<String> extractStreamUrls(String url) throws UnsupportedEncodingException
	{
		String get_video_data,id="";
		String data="";

		// get video id
		Matcher m = Pattern.compile("v=(\\S+)").matcher(url);
		// The id is everything after the first "v=" up to whitespace, so later query parameters
		// such as &t= stay attached. With no match the id stays empty.
		if(m.find())
		{
			id = m.group(1);
		}

		Log.i(TAG, "id destracted : "+id+" from url: "+url);

		// fetch html content
		get_video_data = "http://www.youtube.com/get_video_info?video_id="+id;

        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000); // 连接超时
        HttpConnectionParams.setSoTimeout(params, 8000); // Socket超时

		final HttpGet httpGet = new HttpGet(get_video_data);
		try {
            final HttpResponse response = httpClient.execute(httpGet);
            // Only a 200 reply is read, and its lines are joined without separators.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    final InputStream inputStream = entity.getContent();
                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        data += line;
                    }
                }
            } else {
                throw new IOException("request not OK error response status code:" + response.getStatusLine());
            }

            // check Youtube content error
            if(!data.contains("url_encoded_fmt_stream_map"))
            {
                // Clearing data before throwing makes the parsing block below skip, so the method
                // returns an empty list.
                data = "";
                throw new IOException("response contains error content!");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The request is aborted on both the success and failure paths, which releases its
            // connection.
            httpGet.abort();
        }

        ArrayList<String> list = new ArrayList<String>();
        String url1 = "";
		String signature = "";
		String key = "";
		String value = "";

		if(data.length() != 0)
		{
			// Takes the value after the first url_encoded_fmt_stream_map= up to the next &, then
			// URL-decodes it. The decoded text is split on commas into formats, and each format is
			// split on & into key=value pairs.
			url1 = data.substring(data.indexOf("url_encoded_fmt_stream_map=")+"url_encoded_fmt_stream_map=".length());
			url1 = url1.split("&")[0];

			try {
				url1 = URLDecoder.decode(url1, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return list;
			}
			String resolutionList[] = url1.split(",");

			for(String info: resolutionList)
			{
				String list2[] = info.split("&");

				String url2 = "";
				signature = "";

				for(String info2:list2)
				{
					key = info2.split("=")[0];
					// A pair without "=" makes index 1 out of range, and that exception leaves the
					// method. For "a=b=c" the value is only "b".
					value = info2.split("=")[1];

					if(key.equals("itag"))
					{
					}

					if(key.equals("url"))
						url2 = value;

					if(key.equals("sig"))
						signature = value;

				}
				// Only the url value is decoded; the signature is appended as received. An entry
				// without a url yields just "&signature=" plus its sig.
				list.add(URLDecoder.decode(url2,"utf-8")+"&signature="+signature);
			}
		}



		return list;
	}

	@Override
	public void parse(ProfileVideoInfo request, ParseCallback callback) {
		String url = request.getOriginalUrl();
		String quality = request.getQuality();
		
        if(quality == null || url == null || quality == null)
        	callback.onParseResult(2, null, null);
        
        //从源url获取多个视频url
        YoutubeLegacyParseThread youtubeParseThread = new YoutubeLegacyParseThread(this, "Thread - YoutubeUrlParser - parseUrl", url, callback, request, quality);
        // The network work runs on TaskExecutor, so this method returns before any result reaches
        // the callback.
        TaskExecutor.getInstance().execute(youtubeParseThread);
	}
}
