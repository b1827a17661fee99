/*
 * Reads stored video records, converts them into JSON strings and hands each one to DataUploader.
 * processAll loads up to 1000 POVideo rows and passes them through VideoTransfer.rejob. toJsonList
 * then serializes each result, and every string is split into its table name and data array for
 * upload. A failure on one upload is printed and the loop moves on to the next.
 */
package com.lorsavan.dataanalyze.process;

import android.content.Context;

import com.lorsavan.logging.FileLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class DataCleaner {
    private static final String TAG = DataCleaner.class.getName();

    Context context;

    public DataCleaner(Context context) {
        this.context = context;
    }

    private String getTableName(String jsonString) {
        JsonObject node = new Gson().fromJson(jsonString, JsonObject.class);
        // Lowercases the table member, e.g. {"table":"VideoInfo",...} yields videoinfo; a missing
        // member throws, and processAll catches that.
        return node.get("table").getAsString().toLowerCase();
    }

    private List<String> toJsonList(List<Object> list) {
        List<String> jsonList = new ArrayList<String>();

        if (list == null || list.size() == 0) return jsonList;
        for (Object videoObject: list)
        {
            try {
                // Only IllegalAccessException is caught here, so an element that is not a
                // VideoInfo throws ClassCastException out of processAll.
                VideoInfo info = (VideoInfo) videoObject;
                jsonList.add(((VideoInfo) new VideoDataForShow(info).transfer()).toJSON());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return jsonList;
    }

    private String getDataJson(String jsonString) {
        JsonObject node = new Gson().fromJson(jsonString, JsonObject.class);
        // Returns the data member re-serialized as a JSON string; it must be an array or Gson
        // throws.
        return node.getAsJsonArray("data").toString();
    }

    public void processAll() {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        List<POVideo> videoList = helper.queryForAll(POVideo.class, 1000);

        List<Object> list = new VideoTransfer().rejob(videoList);
        List<String> jsonList = new ArrayList<String>();
        jsonList.addAll(toJsonList(list));

        FileLogger.getInstance().info(TAG, "ProcessAllDataToClean 待处理数据条数：" + jsonList.size());

        for (String jsonString : jsonList) {
            try {
                new DataUploader().upload(getDataJson(jsonString), getTableName(jsonString), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
