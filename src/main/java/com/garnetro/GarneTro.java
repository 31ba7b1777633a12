/*
 * Runs place-name searches against a remote service through Retrofit and RxJava and hands the
 * results to a callback the caller supplies. getGarneTroResult records the key and gets a service
 * from getGarneTroServer, which builds a new Retrofit and OkHttpClient on every call. It then
 * subscribes so the request runs on a new thread and the callback fires on the Android main
 * thread. The one shared instance holds only searchKey, which each search and the accessors write.
 */
package com.garnetro;

import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GarneTro {

    private static final String TAG = GarneTro.class.getSimpleName();

    private static GarneTro INSTANCE = new GarneTro();
    /**
     * Holds the key of the most recent getGarneTroResult() call. Overlapping searches overwrite
     * it.
     */
    public String searchKey = "";

    private GarneTro() {

    }

    public static GarneTro getInstance() {
        return INSTANCE;
    }

    /**
     * Success and failure are reported only through callback: onNext passes the whole parsed list,
     * and onError passes the throwable's message, which may be null. onCompleted does nothing.
     */
    public void getGarneTroResult(String searchKey, final GarneTroNetWorkCallback callback) {
        this.searchKey = searchKey;
        getGarneTroServer().getGarneTroByName(searchKey, "json",
                1
                , 1,
                1, 1, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread()).subscribe(new Observer<List<OsmResultBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "onFailure: MatchAddressObject" + e.getMessage());
                callback.SearchNetFail(e.getMessage());
            }

            @Override
            public void onNext(List<OsmResultBean> searchResultBeans) {
                LogUtils.i(LogUtils.FROM_XQ, TAG, "onResponse: MatchAddressObject: success ");
                callback.SearchNetSuccecc(searchResultBeans);
            }

        });
    }

    /**
     * Allows 2 seconds to connect but 100 seconds for reads and writes. The interceptor copies
     * every outgoing request and adds an Accept: application/json header before passing it on.
     */
    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request newRequest = originalRequest.newBuilder()
                                .addHeader("Accept", "application/json")
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .build();
    }

    public GarneTroServer getGarneTroServer() {
        return getGarneTroRetrofit().create(GarneTroServer.class);
    }

    /**
     * The base URL is read from HttpIpConfig on each call. Gson parses the responses, and the
     * RxJava adapter lets service methods return the Observable that getGarneTroResult subscribes
     * to.
     */
    private Retrofit getGarneTroRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getOsmSearchip())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create()) // 设置 Json 转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//添加rxjava转换器
                .build();
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Both methods are invoked on the main thread, because the search observes on
     * AndroidSchedulers.mainThread().
     */
    public interface GarneTroNetWorkCallback {
        void SearchNetSuccecc(List<OsmResultBean> osmResultBeans);

        void SearchNetFail(String errorMsg);
    }
}
