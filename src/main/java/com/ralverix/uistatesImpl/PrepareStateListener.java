/*
 * Callback contract for the URL-parsing work: extra data, a parse success with its profile, URL
 * and IP info, or a fallback or cancel request.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public interface PrepareStateListener {

    public void setData(Serializable data);

    public void onUrlParseSuccess(ProfileVideoInfo videoInfo, String videoUrl, IPInfo ipInfo);

    public void onFallbackRequested();

    public void onCancelRequested();

}
