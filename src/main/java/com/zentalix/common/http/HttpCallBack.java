package com.zentalix.common.http;

/**
 * Description: 接口回调
 */

public interface HttpCallBack<T> {
    // 成功时
    void onSuccess(T result);
    // 失败时
    void onError(Exception exception);
}
