/*
 * Derives two YouTube startup metrics from a logged event list and writes them to VideoInfo.
 * analyze stores the VideoInfo first because the resolution check reads its height. It then
 * measures the time from manifest load to the first video segment and classifies problems with the
 * first two video segment requests. Both passes read the event list in log order.
 */
package com.norvedor.events;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.ItagLists;
import com.norvedor.ui.dashtest.UrlUtils;

import java.util.List;
import java.util.Map;

public class YouTubeSegmentAnalyzer {

    private static final String TAG = YouTubeSegmentAnalyzer.class.getName();

    private List<EventEntry> events;
    private VideoInfo videoInfo;

    public YouTubeSegmentAnalyzer(List<EventEntry> events) {
        this.events = events;
    }

    /**
     * Each call overwrites both fields on the given VideoInfo.
     */
    public void analyze(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        this.videoInfo.setYouTubeMpdToSegInterval(computeMpdToSegInterval());
        this.videoInfo.setVideoBufferInitialFailureReasons(findFirstSegmentIssue());
    }

    private String findFirstSegmentIssue() {
        String firstUrl = null, secondUrl = null;
        for (EventEntry eventEntry : events) {
            if (eventEntry.type != null && eventEntry.type.equals("eYouTubeSegment")) {
                boolean isVideo = eventEntry.data != null && eventEntry.data.contains(".googlevideo.com/videoplayback") && eventEntry.data.contains("mime\\u003dvideo") && eventEntry.data.contains("itag\\u003d") && eventEntry.data.contains("range\\u003d");
                if (!isVideo) continue;
                String url = null;
                try {
                    Gson jsonDecoder = new Gson();
                    JsonObject jsonNode = jsonDecoder.fromJson(eventEntry.data, JsonObject.class);
                    // value of the first serialized field
                    url = ((JsonElement) ((Map.Entry) jsonNode.entrySet().iterator().next()).getValue()).getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null url leaves its slot empty, so the next matching entry fills it. Once both
                // URLs are held, the loop stops at the next match.
                if (firstUrl == null) {
                    firstUrl = url;
                } else if (secondUrl == null) {
                    secondUrl = url;
                } else {
                    // have both
                    break;
                }
            }
        }
        String result = null;
        boolean mismatch = isResolutionMismatch(firstUrl);
        boolean twoZero = bothStartAtZeroRange(firstUrl, secondUrl);
        // Example: a mismatched itag with ranges "0-1000" and "0-52000" yields both labels joined
        // by " && ". If neither condition holds, the result is null.
        if (mismatch && !twoZero) result = "YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH";
        else if (mismatch && twoZero)
            result = "YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH && YOUTUBE_MULTY_FIRST_SEG";
        else if (!mismatch && twoZero) result = "YOUTUBE_MULTY_FIRST_SEG";
        return result;
    }

    /**
     * Only the heights listed here are checked; any other height, or a URL with no itag, counts as
     * a match. Example: height 720 with an itag absent from itag720List returns true.
     */
    private boolean isResolutionMismatch(String firstUrl) {
        String itag = UrlUtils.getQueryParam(firstUrl, "itag");
        if (itag == null) return false;
        int targetResolution = videoInfo.getHeight();
        boolean mismatch = false;

        if (targetResolution == 1440 && !ItagLists.itag1440List.contains(itag)) mismatch = true;
        if (targetResolution == 1080 && !ItagLists.itag1080List.contains(itag)) mismatch = true;
        if (targetResolution == 720 && !ItagLists.itag720List.contains(itag)) mismatch = true;
        if (targetResolution == 480 && !ItagLists.itag480List.contains(itag)) mismatch = true;
        if (targetResolution == 360 && !ItagLists.itag360List.contains(itag)) mismatch = true;
        if (targetResolution == 240 && !ItagLists.itag240List.contains(itag)) mismatch = true;
        if (targetResolution == 144 && !ItagLists.itag144List.contains(itag)) mismatch = true;
        return mismatch;
    }

    /**
     * True only when both range values start with "0-". A missing range on either URL gives false.
     */
    private boolean bothStartAtZeroRange(String firstUrl, String secondUrl) {
        String firstRange = UrlUtils.getQueryParam(firstUrl, "range");
        String secondRange = UrlUtils.getQueryParam(secondUrl, "range");
        if (firstRange != null && firstRange.startsWith("0-") && secondRange != null && secondRange.startsWith("0-"))
            return true;
        return false;
    }

    /**
     * Each manifest-load event overwrites time1, so the interval runs from the last one logged
     * before the first videoplayback segment, where the scan stops. Example: a load at 1000 and a
     * segment at 1350 give 350. If either event is missing or has a non-positive time, the result
     * is -1.
     */
    private int computeMpdToSegInterval() {
        long time1 = -1, time2 = -1;
        for (EventEntry eventEntry : events) {
            try {
                if (eventEntry.type != null && eventEntry.type.equals("eMPDFinishLoading")) {
                    time1 = Long.parseLong(eventEntry.time);
                } else if (eventEntry.type != null && eventEntry.type.equals("eYouTubeSegment") && eventEntry.data != null && eventEntry.data.contains(".googlevideo.com/videoplayback")) {
                    time2 = Long.parseLong(eventEntry.time);
                    break;
                }
            } catch (Exception e) {
                // an unparsable timestamp ends the search
                break;
            }
        }
        if (time1 > 0 && time2 > 0) {
            return (int) (time2 - time1);
        }
        return -1;
    }

}
