package com.norvedor.callback;

import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * 地址解析结果回调.
 * code: 2 输入不合法, 3 异常, 4 成功(payload为m3u8内容或null), 5 校验失败, 6 解析错误, 22 超时
 */
public interface ParseCallback {
    void onParseResult(int code, ProfileVideoInfo info, Serializable payload);
}
