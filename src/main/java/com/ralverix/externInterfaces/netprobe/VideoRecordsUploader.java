/*
 * Sends a list of video test results to a server as one gzip POST per item through GzipPostClient.
 * VideoInfo items go through toRenamedJson, which rewrites metric names in the JSON text; every
 * other item is cast to JsonConvertible. Each item is reported to the caller's LogCallback with 1
 * when the response contains "success", and 0 otherwise. An exception stops the remaining items
 * and is reported once with no item attached.
 */
package com.ralverix.externInterfaces.netprobe;

import com.taldevio.utils.json.JsonConvertible;
import com.norvedor.entity.VideoInfo;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.net.GzipPostClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRecordsUploader {

    private static final String TAG = VideoRecordsUploader.class.getName();
    /**
     * This endpoint is used by the one-argument constructor; the two-argument constructor replaces
     * it.
     */
    private String uploadUrl = "https://www.records.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
    private String uploadUrlWithSpace = "https://www.records.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload ";

    /**
     * Items must be VideoInfo or JsonConvertible. Anything else throws ClassCastException in
     * upload, which ends the loop through the catch.
     */
    private List<Object> videos = null;

    public VideoRecordsUploader(List<Object> videos) {
        this.videos = videos;
    }

    public VideoRecordsUploader(List<Object> videos, String url) {
        this.videos = videos;
        this.uploadUrl = url;
    }

    /**
     * Does plain text replacement on exact "name":"X" pairs, so a match needs toJSON to write no
     * spaces around the colon. If toJSON throws IllegalAccessException, the initial empty string
     * is returned and uploaded as the payload.
     */
    private String toRenamedJson(VideoInfo videoInfo) {

        String inputString = "";
        try {
            inputString = videoInfo.toJSON();

            // The first pass renames the current metric names with a 4Seconds suffix, so
            // "name":"VMOS" becomes "name":"VMOS4Seconds".
            inputString = inputString.replace("\"name\":\"VMOS\"", "\"name\":\"VMOS4Seconds\"");
            inputString = inputString.replace("\"name\":\"SQuality\"", "\"name\":\"SQuality4Seconds\"");
            inputString = inputString.replace("\"name\":\"SLoading\"", "\"name\":\"SLoading4Seconds\"");
            inputString = inputString.replace("\"name\":\"SStalling\"", "\"name\":\"SStalling4Seconds\"");
            inputString = inputString.replace("\"name\":\"InitialBufferingDurationUserPercept\"", "\"name\":\"InitialBufferingDurationUserPercept4Seconds\"");
            inputString = inputString.replace("\"name\":\"InitialBufferingDownlinkRateUserperceived\"", "\"name\":\"InitialBufferingDownlinkRateUserperceived4Seconds\"");
            inputString = inputString.replace("\"name\":\"InitPeekDLSpeed\"", "\"name\":\"InitPeekDLSpeed4Seconds\"");
            inputString = inputString.replace("\"name\":\"bufferEndTime\"", "\"name\":\"bufferEndTime4Seconds\"");
            inputString = inputString.replace("\"name\":\"create_to_play_time\"", "\"name\":\"create_to_play_time4Seconds\"");
            inputString = inputString.replace("\"name\":\"FirstBufRxBytesFromCreate\"", "\"name\":\"FirstBufRxBytesFromCreate4Seconds\"");
            inputString = inputString.replace("\"name\":\"InitEndDLSpeed\"", "\"name\":\"InitEndDLSpeed4Seconds\"");

            // The second pass must run after the first. It turns the 2Seconds names into the bare
            // names, so "VMOS2Seconds" becomes "VMOS". If it ran first, those new bare names would
            // then gain the 4Seconds suffix.
            inputString = inputString.replace("\"name\":\"VMOS2Seconds\"", "\"name\":\"VMOS\"");
            inputString = inputString.replace("\"name\":\"SQuality2Seconds\"", "\"name\":\"SQuality\"");
            inputString = inputString.replace("\"name\":\"SLoading2Seconds\"", "\"name\":\"SLoading\"");
            inputString = inputString.replace("\"name\":\"SStalling2Seconds\"", "\"name\":\"SStalling\"");
            inputString = inputString.replace("\"name\":\"InitialBufferingDurationUserPercept2Seconds\"", "\"name\":\"InitialBufferingDurationUserPercept\"");
            inputString = inputString.replace("\"name\":\"InitialBufferingDownlinkRateUserperceived2Seconds\"", "\"name\":\"InitialBufferingDownlinkRateUserperceived\"");
            inputString = inputString.replace("\"name\":\"InitPeekDLSpeed2Seconds\"", "\"name\":\"InitPeekDLSpeed\"");
            inputString = inputString.replace("\"name\":\"bufferEndTime2Seconds\"", "\"name\":\"bufferEndTime\"");
            inputString = inputString.replace("\"name\":\"create_to_play_time2Seconds\"", "\"name\":\"create_to_play_time\"");
            inputString = inputString.replace("\"name\":\"FirstBufRxBytesFromCreate2Seconds\"", "\"name\":\"FirstBufRxBytesFromCreate\"");
            inputString = inputString.replace("\"name\":\"InitEndDLSpeed2Seconds\"", "\"name\":\"InitEndDLSpeed\"");
            // A single rename, independent of both passes.
            inputString = inputString.replace("\"name\":\"openServerStatus\"", "\"name\":\"ServerStatus\"");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return inputString;
    }

    public void upload(LogCallback callback) {
        // Without a callback, the method returns before any upload.
        if (callback == null) return;
        if (videos == null || videos.size() < 0) {
            callback.log(0, new NullPointerException(), null);
        }
        try {
            for (Object o : videos) {
                String videoInfoJson = "";
                if (o instanceof VideoInfo) {
                    videoInfoJson = toRenamedJson((VideoInfo) o);
                } else {
                    videoInfoJson = ((JsonConvertible) o).toJSON();
                }

                Map<String, String> params = new HashMap<String, String>();
                // Each item is posted as one form parameter, "videoTestData", whose value is the
                // item's JSON text.
                params.put("videoTestData", videoInfoJson);

                String readJSONResponse = GzipPostClient.post(uploadUrl, params, true);
                // Success is a substring match on the response. A null response, or one without
                // "success", reports 0 for this item, and the loop moves on to the next item.
                if (readJSONResponse != null && readJSONResponse.contains("success")) {
                    callback.log(1, null, o);
                } else {
                    callback.log(0, null, o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Items posted before the failure have already been reported. The failure itself is
            // reported with the exception and a null item.
            callback.log(0, e, null);
        }
    }


}
