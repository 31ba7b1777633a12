package com.zentalix.common.http;

/**
 * Description : 回调为string
 */

public interface StringCallBack extends HttpCallBack<String> {
    // 回调成功的数据
    void onSuccess(String result);
}
