/*
 * Worker for YoutubeUrlParser that reduces a video page to the https scheme and host of its media
 * server. A URL that is not a watch URL is fetched and rewritten to one, and the rewritten URL is
 * saved back on the request. The video id then drives a get_video_info fetch, and the dashmpd
 * manifest from that reply is fetched for its first non-audio BaseURL. The request gets that host
 * as its real URL with size "0" and code 4. A null reply, an empty host or any exception reports
 * 6.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

class YoutubeParseThread extends Thread
{
	final String url;
	final ProfileVideoInfo request;
	final ParseCallback callback;
	final YoutubeUrlParser outer;

	YoutubeParseThread(YoutubeUrlParser parent, String name, String url, ProfileVideoInfo request, ParseCallback callback){
		super(name);
		this.outer = parent;

		this.url = url;
		this.request=request;
		this.callback=callback;
	}

	@Override
	public void run() {
		try {
			String videoInfoLink = "";
			String tmpUrl = url;
			if (!tmpUrl.contains("https://www.youtube.com/watch?v=")){
				tmpUrl = outer.fetchContent(url);
				tmpUrl = outer.buildYoutubeUrl(tmpUrl);
				//存储到requests中
				request.setOriginalUrl(tmpUrl);
			}
			String videoId = outer.extractVideoId(tmpUrl);
			videoInfoLink = "http://www.youtube.com/get_video_info?video_id=" + videoId;

			String result = outer.fetchContent(videoInfoLink);
			if(result==null){
				callback.onParseResult(6, null, null);
			}else{
				tmpUrl = outer.extractDashMpd(result);//输出manifest url
				String manifest=null;
				if (tmpUrl!=null){
					manifest = outer.fetchContent(tmpUrl);
					Log.i(YoutubeUrlParser.TAG, "manifest:" + manifest);
					tmpUrl = outer.extractManifestUrl(manifest);//输出googlevideo url
				}
				// Without a usable manifest URL the fixed googlevideo.com root is used, so the
				// result is just that host.
				if (tmpUrl==null || !tmpUrl.contains("http")){
					tmpUrl = "https://www.googlevideo.com/";
				}
				tmpUrl=tmpUrl.replace("http://","https://");
				tmpUrl=tmpUrl.substring(0,tmpUrl.indexOf("/",tmpUrl.indexOf("googlevideo.com")));
				if (tmpUrl.equals("")){
					callback.onParseResult(6, null, null);
				}else{
					request.setRealUrl(tmpUrl);
					request.setSize("0");
					callback.onParseResult(4, request, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			callback.onParseResult(6, null, null);
		}
	}
}
