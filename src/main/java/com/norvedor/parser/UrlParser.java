package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * 各网站的视频地址解析器,结果通过callback返回
 */
public interface UrlParser {
    void parse(ProfileVideoInfo request, ParseCallback callback);
}
