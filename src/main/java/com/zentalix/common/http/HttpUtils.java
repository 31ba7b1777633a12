/*
 * Collects request settings through chained calls on a new per-request instance, then dispatches
 * them once in execute to a single static HttpEngine. Each builder call changes the instance and
 * returns it, so the mode set last wins and a repeated parameter key keeps its last value. execute
 * chooses the engine method from the mode flag, and the engine is read only at that moment, so
 * initEngine also affects builders created earlier.
 */
package com.zentalix.common.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 请求处理类
 * 将OKHttp等第三方框架处理层进一步封装，使其在框架外层有稳定接口
 * 目前支持get/post方式的string、bitmap请求，以及文件上传
 * 在初始化Http框架后，使用链式调用的简洁请求方式，示例如下：
 * HttpUtils.with(this).url(Apis.GET_STRING_URL).get()
 * .addParam("spec", "600020")
 * .execute(new StringCallBack() {
 * @Override public void onSuccess(String result) {
 * }
 * @Override public void onError(Exception e) {
 * }
 * });
 * <p>
 * 注意：postJson与getJson会丢失Params，在实际使用中应根据接口功能而选择不同的请求方式
 * 若请求时需要多添加Header信息，则暂时需要在 HttpUtils 中添加方法进行统一管理
 */

public class HttpUtils {
    /**
     * 请求标记
     */
    private final int GET_REQUEST = 1;
    /**
     * Mode tags stored in mReuqestMethod; only execute reads them, to pick which private dispatch
     * method runs.
     */
    private final int POST_REQUEST = 2;
    private final int POST_JSON_REQUEST = 3;
    private final int GET_JSON_REQUERST = 4;
    private final int UPLOAD_FILES = 5;
    private Context mContext;
    private String mUrl;
    private Map<String, Object> mParams;
    /**
     * Defaults to GET, so a chain that never calls a mode method sends a GET with mParams.
     */
    private int mReuqestMethod = GET_REQUEST;
    private List<String> mFilePaths;
    /**
     * Body for the two JSON modes, set by the one-argument addParam and never merged with mParams.
     */
    private String mJson;
    private String mFileKey;
    private boolean mCache = false;
    private boolean mAsBitmap = false;

    public static Handler handle = new Handler();
    /**
     * 使用OkHttp默认框架来实现请求部分
     */
    private static HttpEngine mHttpEngine = new OkhttpEngine();

    /**
     * Each builder owns its own map and list, so parameters and files do not carry over between
     * separate with() calls.
     */
    private HttpUtils(Context context) {
        this.mContext = context;
        mParams = new HashMap<>();
        mFilePaths = new ArrayList<>();
    }

    /**
     * 更换请求网络框架
     */
    private void exchangeEngine(HttpEngine httpEngine) {
        mHttpEngine = httpEngine;
    }

    public static void initEngine(HttpEngine httpEngine) {
        // Replaces the engine for the whole process, because the field is static and shared by
        // every builder.
        mHttpEngine = httpEngine;
    }

    /**
     * Reusing a returned instance for a second execute sends all the params and files collected so
     * far again.
     */
    public static HttpUtils with(Context context) {
        return new HttpUtils(context);
    }

    public HttpUtils url(String url) {
        this.mUrl = url;
        return this;
    }

    public HttpUtils addParam(String key, Object value) {
        this.mParams.put(key, value);
        return this;
    }

    public HttpUtils addParams(Map params) {
        // putAll copies the entries in, and a null map throws NullPointerException from HashMap.
        mParams.putAll(params);
        return this;
    }

    public HttpUtils post() {
        this.mReuqestMethod = POST_REQUEST;
        return this;
    }

    public HttpUtils get() {
        this.mReuqestMethod = GET_REQUEST;
        return this;
    }

    public HttpUtils asBitmap() {
        mAsBitmap = true;
        return this;
    }

    private void post(String path, Map<String, Object> params, HttpCallBack callBack) {
        mHttpEngine.post(mContext, path, params, callBack, mCache);
    }

    private void get(String url, Map<String, Object> params, HttpCallBack callBack) {
        mHttpEngine.get(mContext, url, params, callBack, mCache, mAsBitmap);
    }

    /**
     * Has the same name as the key/value addParam but stores a raw JSON body, which only postJson
     * and getJson send.
     */
    public HttpUtils addParam(String json) {
        this.mJson = json;
        return this;
    }

    public HttpUtils postJson() {
        this.mReuqestMethod = POST_JSON_REQUEST;
        return this;
    }

    public HttpUtils getJson() {
        this.mReuqestMethod = GET_JSON_REQUERST;
        return this;
    }

    public HttpUtils addFile(String file) {
        // Each call appends, and duplicate paths are kept.
        this.mFilePaths.add(file);
        return this;
    }

    public HttpUtils addFiles(List<String> files) {
        this.mFilePaths.addAll(files);
        return this;
    }

    public HttpUtils uploadFiles(String fileKey) {
        this.mFileKey = fileKey;
        // Sets both the key and the mode, so a later get() or post() call drops the upload.
        this.mReuqestMethod = UPLOAD_FILES;
        return this;
    }

    /**
     * 根据不同的请求方式，执行不同的请求具体操作
     */
    public void execute(HttpCallBack callBack) {
        // isEmpty is true for both null and "", so either one fails before any engine call.
        if (TextUtils.isEmpty(mUrl)) {
            throw new NullPointerException("path is null");
        }
        if (mReuqestMethod == GET_REQUEST) {
            get(mUrl, mParams, callBack);
        } else if (mReuqestMethod == POST_REQUEST) {
            post(mUrl, mParams, callBack);
        } else if (mReuqestMethod == POST_JSON_REQUEST) {
            // For example, url(u).addParam("a", 1).postJson().addParam("{}") posts only "{}", and
            // the entry "a" is never sent.
            postJson(mUrl, mJson, callBack);
        } else if (mReuqestMethod == GET_JSON_REQUERST) {
            getJson(mUrl, mJson, callBack);
        } else if (mReuqestMethod == UPLOAD_FILES) {
            // Upload passes no Context and no cache flag, unlike the other four paths.
            uploadFiles(mUrl, mParams, mFilePaths, mFileKey, callBack);
        }
    }

    private void postJson(String url, String json, HttpCallBack callBack) {
        mHttpEngine.post(mContext, url, json, callBack, mCache);
    }

    private void getJson(String url, String json, HttpCallBack callBack) {
        mHttpEngine.get(mContext, url, json, callBack, mCache, mAsBitmap);
    }

    private void uploadFiles(String url, Map<String, Object> params, List<String> files, String fileKey, HttpCallBack callBack) {
        mHttpEngine.uploadFiles(url, params, files, fileKey, callBack);
    }
}
