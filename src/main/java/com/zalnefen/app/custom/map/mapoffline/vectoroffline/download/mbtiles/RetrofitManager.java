package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles;

import com.zalnefen.app.custom.http.HttpIpConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 离线矢量地图下载服务的 Retrofit 入口，地址取自 HttpIpConfig.getDownload_map_mbtiles_url()。
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final OkHttpClient client;

    private RetrofitManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public DownloadDataService getDownloadDataService() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getDownload_map_mbtiles_url())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownloadDataService.class);
    }
}
