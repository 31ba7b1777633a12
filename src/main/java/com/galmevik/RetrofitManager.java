/*
 * Builds the Retrofit services the app talks to, all sharing one OkHttpClient that is created
 * lazily in getInstance. The singleton's constructor, and the getMapUrl, getMapSourceUrl and
 * getGCMSUrl getters, read server.json from external storage and replace the static default URLs
 * with any non-empty entries. Each service getter builds a fresh Retrofit whose base URL comes
 * from HttpIpConfig, so the next getter call picks up a changed address. Every request passes
 * through one interceptor that adds a JSON Accept header and an Authorization header built from
 * the token saved in shared preferences.
 */
package com.galmevik;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.map.mapoffline.rasteroffline.DownloadZipService;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownloadDataService;
import com.zalnefen.app.custom.utils.LogUtils;
import com.google.gson.Gson;
import com.zentalix.common.utils.SharedPrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * These defaults hold until server.json supplies a non-empty replacement. The fields are
     * static, so one override affects every later reader.
     */
    private static String SERVER_URL = "http://203.0.113.31:3010/";

    private static String USER_URL = "http://203.0.113.31:5030/";
    private static String GCMS_URL = "http://203.0.113.31:5500/";
    private static String PATH_PLAN_URL = "http://203.0.113.31:5002/";
    private static String APP_STORE_URL = "http://203.0.113.31:10120/";
    /**
     * Shared by all Retrofit instances built here, and set only in getInstance.
     */
    private static OkHttpClient okHttpClient;
    private static RetrofitManager instance;
    private static String MAP_URL = "http://203.0.113.31:5090/";
    private static String MAP_SOURCE_URL = "http://203.0.113.31:5060/v1.0/";
    private static String RECOMMENT_MAP_URL = "http://203.0.113.31:5090/";

    /**
     * Instantiates a new Retrofit manager.
     */
    private RetrofitManager() {
        // The file is read on the calling thread. If it is absent or not valid JSON, the model is
        // null or parsing throws into the empty catch, and every default stays.
        String mServerPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/worldonemap/server.json";
        File mServer = new File(mServerPath);
        String serverjson = FileUtils.readFile(mServer);
        try {
            Gson gson = new Gson();
            ServerModel mServerModel = gson.fromJson(serverjson, ServerModel.class);
            if (mServerModel != null) {
                // Each key is checked on its own, so a file may override only some URLs; an empty
                // string counts as absent.
                if (!TextUtils.isEmpty(mServerModel.getAuthUrl())){
                    SERVER_URL = mServerModel.getAuthUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getUserUrl())){
                    USER_URL = mServerModel.getUserUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getGcmsUrl())){
                    GCMS_URL = mServerModel.getGcmsUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getAppStoreUrl())){
                    APP_STORE_URL = mServerModel.getAppStoreUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getPathPlanUrl())){
                    PATH_PLAN_URL = mServerModel.getPathPlanUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getMapUrl())){
                    MAP_URL = mServerModel.getMapUrl();
                }
                if (!TextUtils.isEmpty(mServerModel.getMapSourceUrl())){
                    MAP_SOURCE_URL = mServerModel.getMapSourceUrl();
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RetrofitManager getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null. The inner
        // check stops two threads that both passed the outer one from building two managers.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        // The client is checked separately from the instance, so it is built on the first
        // getInstance call and is in place before any service getter can run.
        if (okHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = getClient();
                }
            }
        }
        return instance;
    }

    public String getMapUrl() {
        // Re-reads server.json on every call, so an edited file takes effect without a restart. As
        // a side effect it overwrites the static MAP_URL, and if the file is gone it returns the
        // last value held.
        String mPrjMapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/worldonemap/server.json";
        File mPrjFilePath = new File(mPrjMapPath);
        String serverjson = FileUtils.readFile(mPrjFilePath);
        try {
            Gson gson = new Gson();
            ServerModel mServerModel = gson.fromJson(serverjson, ServerModel.class);
            if (mServerModel != null) {
                if (!TextUtils.isEmpty(mServerModel.getMapUrl())){
                    MAP_URL = mServerModel.getMapUrl();
                }
            }
        }catch (Exception e){
        }
        return MAP_URL;
    }

    public String getMapSourceUrl() {
        // Same re-read as getMapUrl, for MAP_SOURCE_URL.
        String mPrjMapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/worldonemap/server.json";
        File mPrjFilePath = new File(mPrjMapPath);
        String serverjson = FileUtils.readFile(mPrjFilePath);
        try {
            Gson gson = new Gson();
            ServerModel mServerModel = gson.fromJson(serverjson, ServerModel.class);
            if (mServerModel != null) {
                if (!TextUtils.isEmpty(mServerModel.getMapSourceUrl())){
                    MAP_SOURCE_URL = mServerModel.getMapSourceUrl();
                }
            }
        }catch (Exception e){
        }
        return MAP_SOURCE_URL;
    }

    public String getGCMSUrl() {
        // Same re-read as getMapUrl, for GCMS_URL.
        String mPrjMapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/worldonemap/server.json";
        File mPrjFilePath = new File(mPrjMapPath);
        String serverjson = FileUtils.readFile(mPrjFilePath);
        try {
            Gson gson = new Gson();
            ServerModel mServerModel = gson.fromJson(serverjson, ServerModel.class);
            if (mServerModel != null) {
                if (!TextUtils.isEmpty(mServerModel.getGcmsUrl())){
                    GCMS_URL = mServerModel.getGcmsUrl();
                }
            }
        }catch (Exception e){
        }
        return GCMS_URL;
    }

    private Retrofit getRetrofit() {
        // Retrofit requires the base URL to end with a slash, so HttpIpConfig must supply one. The
        // Gson converter parses JSON bodies, and the RxJava adapter lets services return
        // Observable.
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getServerUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit getUserRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getUserUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit getMapRetrofit() {
        // Logs the resolved base URL each time a map service is created.
        LogUtils.e(LogUtils.FROM_XQ,"RetrofitManager","专题图列表地址 = " + HttpIpConfig.getMapUrl());
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getMapUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit getRecommendMapRetrofit() {

        LogUtils.e(LogUtils.FROM_XQ,"RetrofitManager","专题图推荐列表地址 = " + HttpIpConfig.getRecommentMapUrl());

        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getRecommentMapUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit getGCMSRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getGCMSUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit getAppStoreRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getAppStoreUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Gets retrofit service.
     *
     * @return the retrofit service
     */
    public DataCollectService getService(){
        // Each call builds a new Retrofit and service proxy, so the base URL is looked up again
        // every time.
        return getRetrofit().create(DataCollectService.class);
    }

    private Retrofit getPathPlanRetrofit() {
        // No call adapter is added, so PathPlanServer methods must return Call rather than
        // Observable.
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getPathPlanUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public PathPlanServer getPathPlanServer() {
        return getPathPlanRetrofit().create(PathPlanServer.class);
    }

    public MapServer getMapService() {
        return getMapRetrofit().create(MapServer.class);
    }

    public UserService getUserService() {
        return getUserRetrofit().create(UserService.class);
    }

    public GCMSServics getGCMSService() {
        return getGCMSRetrofit().create(GCMSServics.class);
    }

    public AppStoreService getAppStoreService() {
        return getAppStoreRetrofit().create(AppStoreService.class);
    }

    public RecommendMapServer getRecommendMapService() {
        return getRecommendMapRetrofit().create(RecommendMapServer.class);
    }

    private Retrofit getDownloadRetrofit() {
        // No converter is added, so services on this Retrofit can only declare body types Retrofit
        // handles itself, such as ResponseBody.
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getDownload_map_mbtiles_url())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The download and zip services share this base URL.
     */
    public DownloadDataService getDownloadDataService() {
        return getDownloadRetrofit().create(DownloadDataService.class);
    }

    public DownloadZipService getZipService() {
        return getDownloadRetrofit().create(DownloadZipService.class);
    }


    /**
     * 提供同一的连接超时响应时间和接受返回头部含token的拦截器
     *
     * @return the client
     */
    private static OkHttpClient getClient() {
        // Connections fail after 2 seconds, while reads and writes may wait up to 100 seconds
        // each, which leaves room for large downloads and uploads.
        return new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Token and type are read on each request, so a new login applies without
                        // rebuilding the client; missing values default to empty strings.
                        Context context = BasicApplication.getInstance().getApplicationContext();
                        String token = SharedPrefUtils.getString(context, "access_token", "");
                        String type = SharedPrefUtils.getString(context, "token_type", "");
                        // Example: type Bearer and token abc give the header value "bearer abc".
                        String authorization = type.toLowerCase() + " " + token;
                        // the token itself is masked in the log
                        String logMessage = "ThemeLibrary RetrofitManager [ { \"不知道什么下载\":  \"getGCMSRetrofit\", \"端口\":  \"5500\"}{ \"专题图\":  \"getMapRetrofit\", \"端口\":  \"5090\"} ] access_token is { "
                                + type.toLowerCase() + " ***" + " }";
                        LogUtils.e(LogUtils.FROM_XQ,"RetrofitManager",logMessage);
                        // addHeader appends rather than replaces, so a request that already
                        // carries Accept or Authorization sends both values.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Authorization", authorization)
                                .build();
                        // Proceeds with the rebuilt request and returns the response unchanged.
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
