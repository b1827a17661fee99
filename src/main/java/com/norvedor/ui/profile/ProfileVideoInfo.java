/*
 * Serializable value holder describing one web video for a profile. It holds the site name,
 * quality, size, duration, format, source and resolved URLs, server ISP, encoding, a note, extra
 * data and a validity flag. Fields are reached through plain accessors, and toString prints a
 * subset of them.
 */
package com.norvedor.ui.profile;

import java.io.Serializable;

/**
 * 定义描述web中视频信息的数据结构
 */
public class ProfileVideoInfo implements Serializable {

    /**
     * Starts as an empty string, while the other reference fields start as null.
     */
    private String websiteName = "";
    private String quality;
    /**
     * Size is held as text and duration as an int; this class enforces no unit or format.
     */
    private String size;
    private int duration;
    private String format;
    private String note;
    /**
     * Must itself be Serializable, as the setter requires, for Java serialization of the whole
     * object to succeed.
     */
    private Serializable extraInfo;
    /**
     * No setter is declared, so a newly built instance reports 0 here.
     */
    private int maxTestDuration;
    private String originalUrl;
    private String realUrl;
    private String serverIspName;
    private String videoEncoding;
    private boolean valid;
    private String testUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setDuration(int duration) {

        this.duration = duration;
    }

    public void setExtraInfo(Serializable extraInfo) {

        this.extraInfo = extraInfo;
    }

    public void setOriginalUrl(String originalUrl) {

        this.originalUrl = originalUrl;
    }

    public void setValid(boolean valid) {

        this.valid = valid;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getMaxTestDuration() {
        return maxTestDuration;
    }

    public void setServerIspName(String serverIspName) {
        this.serverIspName = serverIspName;
    }

    public String getServerIspName() {
        return serverIspName;
    }

    public void setVideoEncoding(String videoEncoding) {
        this.videoEncoding = videoEncoding;
    }

    public String getVideoEncoding() {
        return videoEncoding;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Serializable getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public String getNote() {
        return note;
    }

    /**
     * Prints site, quality, size, duration, format, max test duration, both URLs and server ISP.
     * Note, extra info, encoding, validity and test URL are left out, and null fields print as
     * "null".
     */
    public String toString() {
        return "[ProfileVideoInfo" + " websiteName: " + getWebsiteName() + " quality: " + getQuality() + " size: " + getSize()
               + " duration: " + getDuration() + " format: " + getFormat() + " maxTestDuration: " + getMaxTestDuration()
               + " oringinalUrl: " + getOriginalUrl() + " realurl: " + getRealUrl() + " serverISPName: " + getServerIspName() + "]";
    }
}
