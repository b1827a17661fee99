package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

// UrlParseListener: callback interface for URL parse/resolve phase
public interface UrlParseListener{
	/**
	 * 当解析成功回调
	 * @param profile
	 * @param hlsurl
     */
	void onUrlParseSuccess(ProfileVideoInfo profile,String hlsurl,IPInfo ipInfo);
	/**
	 * The value given here is returned by UrlParseState.getStateExtra, apart from the parse
	 * result.
	 */
	void setResult(Serializable urlParseColletor);
	void onUrlParseFailed();
	void onRetry();
}
