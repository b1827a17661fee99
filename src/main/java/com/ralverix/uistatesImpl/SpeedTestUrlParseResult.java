package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * UrlParseResult holds video's url
 *
 * */

public class SpeedTestUrlParseResult implements Serializable{
	/**
	 * the profile of the video
	 */
	private ProfileVideoInfo profile;
	/**
	 * video's url
	 */
	private String url;
	/**
	 * the IPInfo of ue
	 */
	private IPInfo ipInfo;

	/**
	 * Held as UrlParseState's state value; SpeedTestRunner.fetchIpInfo casts to this type and
	 * reads its profile and ipInfo.
	 */
	public ProfileVideoInfo getProfile() {
		return profile;
	}

	public void setIpInfo(IPInfo ipInfo) {
		this.ipInfo = ipInfo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setProfile(ProfileVideoInfo profile) {
		this.profile = profile;
	}

	public IPInfo getIpInfo() {
		return ipInfo;
	}
}
