/*
 * Receives player callbacks from script in a WebView and passes them, with timestamps, to a
 * VideoParamRecorder. One of two events selects a request URL from the segment list: the first
 * playing state, or a later quality change at a near-zero playback rate. The chosen URL's clen,
 * dur and itag are parsed into the shared VideoInfo, and a fresh PlaybackSnapshot is handed to
 * onPrepared. Two flags keep the start handling from running twice.
 */
package com.norvedor.ui.dashtest;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norvedor.filelog.Logger;
import com.norvedor.buffering.stats.PlaybackSnapshot;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class JSInterfaceObject {
    private static final String TAG = JSInterfaceObject.class.getName();
    private VideoParamRecorder videoParamRecorder;
    private Handler handler;
    /**
     * Cleared on the first state "1", so onInfo(702, 0) and the first bitrate pass run once per
     * instance.
     */
    private boolean isFirstBuffer = true;

    private VideoInfo videoInfo;
    /**
     * Set once a segment URL has been chosen and never reset. Quality changes recompute only after
     * this is true.
     */
    private boolean isBitrateInit = false;
    /**
     * Request URLs that _calcBitrate scans in order; the first matching itag wins.
     */
    private List<String> videoSegList;
    private String testType;
    
	public JSInterfaceObject(Context context,VideoParamRecorder videoParamRecorder,Handler handler,List<String> vList) {
        this.videoParamRecorder = videoParamRecorder;
        this.handler = handler;
        this.videoSegList = vList;
        this.videoInfo = videoParamRecorder.getVideoInfo();
    }
    
    /**
     * Example: after an earlier selection, playbackRate "0" triggers a new selection, "1" does
     * not, and a null or unparseable rate becomes -1 and does not either.
     */
    @JavascriptInterface
    public void onPlaybackQualityChange(String quality,String playbackRate) {
        Logger.getInstance().log(TAG, "JSInterfaceObject callback onPlaybackQualityChange:" + quality);
        if(quality != null) {
            videoParamRecorder.segmentRecorder.onQualityChange(quality, System.currentTimeMillis());
            double playbackRateDouble;
            try {
            	playbackRateDouble = Double.parseDouble(playbackRate);
			} catch (Exception e) {
				Logger.getInstance().log(TAG, "exception : " , e);
				playbackRateDouble = -1;
			}
            if(isBitrateInit && playbackRateDouble != -1 && playbackRateDouble < 0.01)
            	_calcBitrate(quality);
        }
    }
    
    /**
     * Picks the request URL to describe. The first pass wants an itag from the list named by the
     * test type, or the 1440p list when no test type is set. If nothing matches and no URL was
     * chosen before, a second pass accepts the list for the player's reported quality. Example:
     * test type "uq" with URLs for itags 18 and 22 picks 22. With only 18 present and quality
     * "medium", the second pass picks 18.
     */
    private void _calcBitrate(String quality) {
    	List<String> itagList = getITagList(quality);
    	testType = videoInfo.getTestType();
    	List<String> targetITagList = null;
    	if(testType == null) {
    		targetITagList = getITagList("1440");
    	} else if(testType.contains("1080")) {
    		targetITagList = getITagList("1080");
    	} else if(testType.contains("1440") || testType.contains("2k")) {
    		targetITagList = getITagList("1440");
    	} else if(testType.contains("uq")|| testType.contains("720")) {
    		targetITagList = getITagList("720");
    	} else if(testType.contains("480")) {
    		targetITagList = getITagList("large");
    	}
    	
        if (itagList != null) {
        	for (String itagUrl : videoSegList) {
        		URL url = null;
				try {
					url = new URL(itagUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					continue;
				}
				// A URL with no query gives a null itag and is skipped.
				String itag = UrlUtils.getQueryParam(url, "itag");
				// A test type that matches none of the checks leaves the target list null, so this
				// pass accepts nothing and the fallback decides.
				if(targetITagList == null || !targetITagList.contains(itag))
					continue;
				isBitrateInit = true;
				videoInfo.setVideoURL(itagUrl);
        		initVideoInfoWithRequestUrl(url);
        		// 重新设置码率等视频参数
        		PlaybackSnapshot ctx = new PlaybackSnapshot(videoInfo);
        		videoParamRecorder.onPrepared(ctx);
        		break;
        	}
            // 兜底数据
            if(!isBitrateInit) {
            	for (String itagUrl : videoSegList) {
            		URL url = null;
    				try {
    					url = new URL(itagUrl);
    				} catch (MalformedURLException e) {
    					e.printStackTrace();
    					continue;
    				}
    				String itag = UrlUtils.getQueryParam(url, "itag");
    				if(itagList.contains(itag)) {
    					isBitrateInit = true;
    					videoInfo.setVideoURL(itagUrl);
    	        		initVideoInfoWithRequestUrl(url);
    	        		// 重新设置码率等视频参数
    	        		PlaybackSnapshot ctx = new PlaybackSnapshot(videoInfo);
    	        		videoParamRecorder.onPrepared(ctx);
    	        		break;
    				}
            	}
            }
        		
        }else {
            Logger.getInstance().log(TAG, "JSInterfaceObject callback onPlaybackQualityChange: 未知的视频质量");
            return;
        }
    }
    
    /**
     * Maps a quality string by substring, checking "1080" before "1440" and "720", and numbers
     * before named sizes. For example, "hd720" gives the 720p list and "auto" gives null.
     */
    private List<String> getITagList(String quality){
    	List<String> itagList = null;
        if (quality.contains("1080")) {
            itagList = ItagLists.itag1080List;
        } else if (quality.contains("1440")) {
            itagList = ItagLists.itag1440List;
        } else if (quality.contains("720")) {
            itagList= ItagLists.itag720List;
        } else if (quality.contains("large")) {// 480
            itagList = ItagLists.itag480List;
        } else if (quality.contains("medium")) { // 360
            itagList = ItagLists.itag360List;
        } else if (quality.contains("small")) { // 240
            itagList = ItagLists.itag240List;
        } else if (quality.contains("tiny")) { // 144
            itagList = ItagLists.itag144List;
        }else if(quality.contains("highres")){
            itagList = ItagLists.itag2160List;
        }
        return itagList;
    }
    
    /**
     * Fills VideoInfo from one URL: size from clen (0 when it is missing or empty), duration from
     * dur, then bitrate, height, quality label, encoding and format. dur must be present and
     * numeric, or parsing throws.
     */
    private void initVideoInfoWithRequestUrl(URL url) {
        // 根据请求链接中的数字参数判断视频质量等数据
        String itag = UrlUtils.getQueryParam(url, "itag");
        String clen = UrlUtils.getQueryParam(url, "clen");
        String dur = UrlUtils.getQueryParam(url, "dur");
        long size = 0;
        if (clen != null && !clen.equals("")) {
            size = Long.parseLong(clen);
        }
        double durationDouble = Double.parseDouble(dur);
        // Converts seconds to whole milliseconds, truncating: "12.3456" becomes 12345.
        long duration = (long) (durationDouble * 1000);
        Log.i(TAG, "解析到视频大小、时长(itag = " + itag + ") : " +
           size + "(bytes) / " + duration + "(ms)");
        videoInfo.setVideoSize(size);
        videoInfo.setDuration(duration);
        if (duration > 0) {
            // The quotient keeps scale 0 and rounds half-up (mode 4), so the bitrate is a whole
            // number. Example: 1280000 bytes over 10000 ms gives 10240000000 / 10240000 = 1000.
            BigDecimal bd1 = new BigDecimal(size * 8 * 1000);
            BigDecimal bd2 = new BigDecimal(duration * 1024);
            BigDecimal bitrateBig = bd1.divide(bd2, 4);
            videoInfo.setBitrate(bitrateBig.doubleValue());
        }
        // These checks are not chained, but no itag is in two lists, so at most one applies. An
        // itag in none keeps the earlier quality and height.
        if (ItagLists.itag144List.contains(itag)) {
            videoInfo.setQuality("144");
            videoInfo.setHeight(144);
        }
        if (ItagLists.itag240List.contains(itag)) {
            videoInfo.setQuality("sq");
            videoInfo.setHeight(240);
        }
        if (ItagLists.itag360List.contains(itag)) {
            videoInfo.setQuality("hq");
            videoInfo.setHeight(360);
        }
        if (ItagLists.itag480List.contains(itag)) {
            videoInfo.setQuality("480");
            videoInfo.setHeight(480);
        }
        if (ItagLists.itag720List.contains(itag)) {
            videoInfo.setQuality("uq");
            videoInfo.setHeight(720);
        }
        if (ItagLists.itag1080List.contains(itag)) {
            videoInfo.setQuality("1080");
            videoInfo.setHeight(1080);
        }
        if (ItagLists.itag1440List.contains(itag)) {
            videoInfo.setQuality("2k");
            videoInfo.setHeight(1440);
        }
        
        if(ItagLists.itag2160List.contains(itag)){
            videoInfo.setQuality("4k");
            videoInfo.setHeight(2160);
        }
        String videoEncoding = ItagLists.itagEncodingMap.get(itag);
        if(videoEncoding != null) {
            Log.i(TAG, "initVideoInfoWithRequestUrl videoEncoding: " + videoEncoding);
            videoInfo.setVideoEncoding(videoEncoding);
            // Only "H.264" maps to mp4 and every other mapped encoding gives webm. An unmapped
            // itag keeps the previous encoding and format.
            if(videoEncoding.equals("H.264"))
                videoInfo.setVideoFormat("mp4");
            else
                videoInfo.setVideoFormat("webm");
        } else {
            Log.i(TAG, "initVideoInfoWithRequestUrl videoEncoding can not be mapped, itag = " + itag);
        }
        
    }
    
    /**
     * State "3" reports buffering at 0. State "1" runs the one-time start handling first, then
     * reports 100. State "0" completes the recorder and posts message 1 to the handler. Any other
     * state only reaches segmentRecorder.
     */
    @JavascriptInterface
    public void onPlayerStateChange(String state,String quality) {
        Logger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerStateChange:" + state + " quality:" + quality);
        videoParamRecorder.segmentRecorder.onPlayerStateChange(state, quality, System.currentTimeMillis());
        if("3".equals(state)) {
            videoParamRecorder.onBufferingUpdate(new PlaybackSnapshot(state), 0);
        } else if("1".equals(state)) {
            // 播放开始
            if(isFirstBuffer) {
                isFirstBuffer = false;
                Log.i(TAG, "JSInterfaceObject callback onPlayerStateChange Start Play Point ['itag='], quality playing is: " + quality);
                videoParamRecorder.onInfo(702, 0);
            	if(!isBitrateInit) {
            		_calcBitrate(quality);
            	}
            }
            
            videoParamRecorder.onBufferingUpdate(new PlaybackSnapshot(state), 100);
        } else if("0".equals(state)) {
            videoParamRecorder.onComplete();
            Log.i(TAG, "视频播放正常结束");
            handler.sendEmptyMessage(1);
        }
    }
    
    @JavascriptInterface
    public void onPlayerError(String error) {
        Logger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerError:" + error);
        
    }
    
    @JavascriptInterface
    public void onPlayerReady(String string){
    	Logger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerReady:" + string);
    }
    @JavascriptInterface
    public String  toString(){
    	return "injectedObject";
    }
}
