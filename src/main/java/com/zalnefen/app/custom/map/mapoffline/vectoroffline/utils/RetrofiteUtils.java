/*
 * Lazily built singleton wrapping one OkHttp client and a Retrofit service whose single GET takes
 * a full URL and returns the raw body as an RxJava 1 Observable.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 按完整地址读取 JSON 文件（城市列表、导航数据包列表）。基础地址只为满足 Retrofit 的要求。
 */
public class RetrofiteUtils {
    private static final String PLACEHOLDER_BASE_URL = "http://localhost/";
    private static RetrofiteUtils instance;
    private final JsonServer jsonServer;

    public interface JsonServer {
        @GET
        Observable<ResponseBody> getJson(@Url String url);
    }

    private RetrofiteUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        jsonServer = new Retrofit.Builder()
                .baseUrl(PLACEHOLDER_BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(JsonServer.class);
    }

    /**
     * synchronized keeps two threads from each building an instance on first use.
     */
    public static synchronized RetrofiteUtils getInstance() {
        if (instance == null) {
            instance = new RetrofiteUtils();
        }
        return instance;
    }

    public JsonServer getJsonServer() {
        return jsonServer;
    }
}
