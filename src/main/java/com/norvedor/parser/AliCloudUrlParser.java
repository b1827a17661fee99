package com.norvedor.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * 阿里云视频: 通过站点解析模块取得mp4地址、大小和时长
 */
public class AliCloudUrlParser implements UrlParser {

    static final String TAG = AliCloudUrlParser.class.getName();
    String quality;
    String originalUrl;

    /**
     * 站点解析模块的请求
     */
    String buildRequestUrl() {
        return "{\"type\":\"vod\",\"selQuality\":\"" + quality.toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\"" + originalUrl + "\"}";
    }

    String fetchResponse(String request) {
        return MainApplication.getInstance().initSiteParser().parse(request);
    }

    /**
     * Takes the first segment of the first mp4 stream with the quality label. The size goes into
     * segmentUrl; with no match url stays null.
     */
    AliCloudParseState parseVideoInfo(String json, String quality) {
        AliCloudParseState state = new AliCloudParseState(this);
        JsonObject data = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
        if (data == null) {
            return state;
        }
        JsonArray streams = data.getAsJsonArray("streams");
        if (streams == null) {
            return state;
        }
        for (int i = 0; i < streams.size(); i++) {
            JsonObject stream = streams.get(i).getAsJsonObject();
            if (stream.get("quality").getAsString().toLowerCase().equals(quality) && stream.get("type").getAsString().toLowerCase().equals("mp4")) {
                JsonObject seg = stream.get("segs").getAsJsonArray().get(0).getAsJsonObject();
                state.url = seg.get("url").getAsString();
                state.segmentUrl = seg.get("size").getAsString();
                state.duration = seg.get("duration").getAsFloat();
                break;
            }
        }
        return state;
    }

    private String mapQuality(String q) {
        if (q == null) {
            return null;
        }
        switch (q) {
            case "sq":
                return "sd";
            case "hq":
                return "hd";
            case "uq":
                return "superhd";
            case "1080":
            case "hdverify":
                return "1080p";
            default:
                return null;
        }
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {
        originalUrl = request.getOriginalUrl();
        quality = mapQuality(request.getQuality());
        if (quality == null || originalUrl == null) {
            callback.onParseResult(2, null, null);
            return;
        }
        AliCloudTimeoutThread timeoutThread = new AliCloudTimeoutThread(this, callback, request);
        timeoutThread.start();
        TaskExecutor.getInstance().execute(new AliCloudParseThread(this, "Thread - AliCloudUrlParser - parseUrl", request, timeoutThread));
    }
}
