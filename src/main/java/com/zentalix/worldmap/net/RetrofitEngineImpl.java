/*
 * Backend contract wrapped by RetrofitEngineProxy: the request methods of RetrofitEngine plus
 * factories for an RxJava Subscriber that reports to a RetrofitEngineCallback and for a Retrofit
 * built from a base URL and an OkHttp client.
 */
package com.zentalix.worldmap.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Subscriber;

public interface RetrofitEngineImpl<T> {

    //设置请求的参数
    void requestData(String baseUrl, String path, RetrofitEngineCallback<T> listener, Object... obj);

    void requestData(String baseUrl, Map<String, String> paramap, String format, RetrofitEngineCallback<T> listener);

    //请求信息
    HashMap<String,String> requestInfo();

    //请求后取消操作
    void requestCancel();

    //创建一个Listener监听器
    Subscriber<T> createListener(RetrofitEngineCallback<T> callback);

    //创建Retrofit
    Retrofit createRetrofit(String baseUrl, OkHttpClient client);
}
