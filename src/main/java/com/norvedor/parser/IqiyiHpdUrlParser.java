/*
 * Maps a requested quality code to a format code and then to a lower-case label, and starts a
 * two-thread parse. A timeout thread is started first and passed as the callback of an
 * IqiyiHpdParseThread queued on TaskExecutor. The parse thread's result therefore passes through
 * the timeout thread, which interrupts its two-minute wait before forwarding. The parse thread
 * calls back into formatToLabel and parseStreams to pick a stream from the site parser's JSON.
 */
package com.norvedor.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

public class IqiyiHpdUrlParser implements UrlParser {
    static final String TAG = IqiyiHpdUrlParser.class.getName();
    /**
     * Written as a side effect of qualityToFormat; it stays 6 until a quality code is mapped.
     */
    private int qualityLevel = 6;

    public IqiyiHpdUrlParser() {
    }

    /**
     * Reads data.streams and returns the first entry whose lower-cased quality equals the label
     * and whose type is "flv", taking url, size and duration from its first segment. It returns
     * null when data is missing or streams is missing or empty. A non-null result whose url is
     * null means no stream matched.
     */
    IqiyiHpdResult parseStreams(String json, String label) {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(json, JsonObject.class).getAsJsonObject("data");
        JsonObject stream;
        IqiyiHpdResult result;
        if(data == null) {
            result = null;
        } else {
            JsonArray streams = data.getAsJsonArray("streams");
            if(streams != null && streams.size() > 0) {
                result = new IqiyiHpdResult(this);

                for(int index = 0; index < streams.size(); ++index) {
                    stream = streams.get(index).getAsJsonObject();
                    if(stream.get("quality").getAsString().toLowerCase().equals(label) && stream.get("type").getAsString().toLowerCase().equals("flv")) {
                        // Only segment 0 is read, so size and duration describe that segment, not
                        // the whole stream list.
                        JsonObject segment = stream.get("segs").getAsJsonArray().get(0).getAsJsonObject();
                        result.url = segment.get("url").getAsString();
                        result.size = segment.get("size").getAsString();
                        result.duration = segment.get("duration").getAsFloat();
                        break;
                    }
                }
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Maps "sq", "hq" and "uq" to "flv", "mp4" and "hd2", and maps both "hdverify" and "1080" to
     * "hd3". Any other value, or null, gives null and leaves qualityLevel unchanged.
     */
    private String qualityToFormat(String quality) {
        String format = null;
        if(quality != null) {
            switch(quality) {
                case "sq":
                    format = "flv";
                    this.qualityLevel = 2;
                    break;
                case "hq":
                    format = "mp4";
                    this.qualityLevel = 3;
                    break;
                case "uq":
                    format = "hd2";
                    this.qualityLevel = 5;
                    break;
                case "hdverify":
                case "1080":
                    format = "hd3";
                    this.qualityLevel = 6;
            }
        }

        return format;
    }

    /**
     * Turns a format code into the lower-case label that parseStreams compares against; "hd2"
     * gives "720p". Any unknown non-null code falls back to "1080p", and only null gives null.
     */
    final String formatToLabel(String format) {
        String label;
        if(format == null) {
            label = null;
        } else {
            switch(format) {
                case "flv":
                    label = "sd";
                    break;
                case "mp4":
                    label = "hd";
                    break;
                case "hd2":
                    label = "720p";
                    break;
                case "hd3":
                    label = "1080p";
                    break;
                default:
                    label = "1080p";
            }
        }

        return label;
    }

    @Override
    public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
        String originalUrl = videoInfo.getOriginalUrl();
        String format = this.qualityToFormat(videoInfo.getQuality());
        Base64.class.getProtectionDomain();
        // A null format, which comes from an unmapped quality, or a null URL ends with code 2 and
        // starts no threads.
        if(format != null && originalUrl != null && !format.equals("")) {
            // The timeout thread starts before the parse thread is queued, so the two-minute limit
            // also covers time spent waiting in TaskExecutor.
            IqiyiHpdTimeoutThread timeoutThread = new IqiyiHpdTimeoutThread(this, callback, videoInfo);
            timeoutThread.start();
            Thread parseThread = new IqiyiHpdParseThread(this, "Thread - IqiyiUrlParserHPDApi - parseUrl", format, originalUrl, videoInfo, timeoutThread);
            TaskExecutor.getInstance().execute(parseThread);
        } else {
            callback.onParseResult(2, null, null);
        }

    }

}
