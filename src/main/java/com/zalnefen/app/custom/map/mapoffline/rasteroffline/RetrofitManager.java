package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 栅格离线包下载的 Retrofit 入口。下载地址是完整 URL（@Url），基础地址只为满足 Retrofit 的要求。
 */
public class RetrofitManager {
    private static final String PLACEHOLDER_BASE_URL = "http://localhost/";
    private static RetrofitManager instance;
    private final DownloadZipService zipService;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        zipService = new Retrofit.Builder()
                .baseUrl(PLACEHOLDER_BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownloadZipService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public DownloadZipService getZipService() {
        return zipService;
    }
}
