package com.ralverix.externInterfaces.chiba;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.taldevio.utils.json.JsonConvertible;

import java.lang.reflect.Field;

/**
 * Per-second QoE snapshot; toJSON sends every declared field by reflection as a name, type and
 * string-value entry.
 */
public class OneSecRecord implements JsonConvertible {
    private long rxBytes;
    private long timeMillis;
    private long bitrate;
    private long avgSpeed;

    private String dateTime;
    private String startDate;


    private String deviceInfo;
    private long timestamp;

    private String jsonData;

    private double speedRatio;

    private int networkType;

    private double secondRate;

    private String extra = "";

    private int count;

    private int duration;

    private String city;

    private int earfcn;

    private double maxSpeed;

    private int resolution;

    /**
     * Strings start empty rather than null so they serialize as "" until set.
     */
    public OneSecRecord() {
        startDate = new String();
        dateTime = new String();
        jsonData = new String();
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setSecondRate(double secondRate) {
        this.secondRate = secondRate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }


    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setAvgSpeed(long avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEarfcn(int earfcn) {
        this.earfcn = earfcn;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Field order follows getDeclaredFields, which Java does not guarantee; adding a field adds it
     * to the upload.
     */
    public String toJSON() throws IllegalAccessException {
        Field[] fields = this.getClass().getDeclaredFields();
        JsonObject rootJson = new JsonObject();
        JsonArray fieldJsonArray = new JsonArray();

        for (Field field : fields) {
            // This name is skipped; it is not declared in this class.
            if (field.getName().equals("firstBufferDetails")) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("name", field.getName());
            json.addProperty("type", field.getType().getSimpleName());
            // Null fields are sent as JSON null; all others as String.valueOf text, so numbers are
            // sent as strings.
            if (field.get(this) == null)
                json.add("value", null);
            else
                json.addProperty("value", String.valueOf(field.get(this)));

            fieldJsonArray.add(json);
        }

        rootJson.add("data", fieldJsonArray);
        // Table and database names decide where the server stores the row.
        rootJson.addProperty("table", "videoinfocollection_one_sec_demo");
        rootJson.addProperty("database", "remoteqoe");
        return rootJson.toString();
    }
}
