/*
 * Carries one test case's settings (title, content, quality, stream protocol, video URL, website,
 * duration, count) as a Serializable value object, so a whole instance can go through Java object
 * serialization. Every field is public, so the getters and setters are only other paths to the
 * same unguarded state.
 */
package com.norvedor.entity;

import java.io.Serializable;

public class CaseInfo implements Serializable {

	/**
	 * Nothing generates this id, unlike the one in POCase; callers assign it through set_id or the
	 * field itself.
	 */
	public long _id;
	public  String title;
	public String content;
	public String quality;
	public String streamprotocol;
	public String videourl;
	public String websitename;
	public int testduration;
	public  int count;
	/**
	 * No accessor here checks its input, so nulls and any int value pass through unchanged.
	 */
	public String getContent() {
		return content;
	}
	public int getCount() {
		return count;
	}
	public String getQuality() {
		return quality;
	}
	public String getStreamprotocol() {
		return streamprotocol;
	}
	public int getTestduration() {
		return testduration;
	}
	public String getTitle() {
		return title;
	}
	public String getVideourl() {
		return videourl;
	}
	public String getWebsitename() {
		return websitename;
	}
	public long get_id() {
		return _id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}
	public void setStreamprotocol(String streamprotocol) {
		this.streamprotocol = streamprotocol;
	}
	public void setTestduration(int testduration) {
		this.testduration = testduration;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	

}
