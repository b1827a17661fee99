package com.norvedor.log.callback;

/**
 * 上传结果回调. code: 1 成功, 0 失败; record 是上传的记录
 */
public interface LogCallback {
    void log(int code, Throwable error, Object record);
}
