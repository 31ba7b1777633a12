/*
 * Defines the replaceable transport behind the request builder: GET and POST taking either a
 * parameter map or a raw string, plus a file upload that takes paths and a form key.
 */
package com.zentalix.common.http;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Description:请求接口
 */

public interface HttpEngine {
    void post(Context context, String url, Map<String, Object> params, HttpCallBack callBack, boolean isCache);

    /**
     * The asBitmap flag is forwarded only on both GET variants, never on POST or upload.
     */
    void get(Context context, String url, Map<String, Object> params, HttpCallBack callBack, boolean isCache, boolean asBitmap);

    void post(Context context, String url, String json, HttpCallBack callBack, boolean isCache);

    void get(Context context, String url, String json, HttpCallBack callBack, boolean isCache, boolean asBitmap);

    void uploadFiles(String url, Map<String, Object> params, List<String> filePaths, String fileKey, HttpCallBack callBack);
}
