/*
 * Serializable holder for one parse outcome: video profile, segment URL and IP info.
 * PrepareUiState fills it on parse success and returns it from getStateValue. Writing it with Java
 * serialization also needs ProfileVideoInfo and IPInfo to be serializable.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public class UrlParseResult implements Serializable {
    private ProfileVideoInfo profile;
    private String url;

    private IPInfo ipInfo;

    public ProfileVideoInfo getProfile() {
        return profile;
    }

    public void setIpInfo(IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setProfile(ProfileVideoInfo profile) {
        this.profile = profile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public IPInfo getIpInfo() {
        return ipInfo;
    }
}
