/*
 * Issues download requests through a DownloadService built by Retrofit on each call. The service
 * method is found by name and invoked reflectively with the given params. The returned Call is
 * then enqueued, so its outcome reaches the callback asynchronously. Unlike the Rx engine it uses
 * its own client, and every use of the callback is guarded against null.
 */
package com.zentalix.worldmap.net.engine;

import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.RetrofitEngineImpl;
import com.zentalix.worldmap.net.service.DownloadService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;

public class DownloadEngine<T> implements RetrofitEngineImpl<T> {

    @Override
    public Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Each call builds a new OkHttpClient with a 5-second connect and 100-second read timeout, so
     * the shared client's cookie and logging interceptors and its connection pool are not used
     * here.
     */
    DownloadService createService(String baseUrl) {
        return createRetrofit(baseUrl, new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build()).create(DownloadService.class);
    }

    @Override
    public Subscriber<T> createListener(RetrofitEngineCallback<T> callback) {
        return null;
    }

    @Override
    public void requestData(String url, Map<String, String> params, String method, RetrofitEngineCallback<T> listener) {

    }

    @Override
    public void requestData(String url, String methodName, RetrofitEngineCallback<T> callback, Object... params) {
        DownloadService service = createService(url);
        Method[] methods = service.getClass().getDeclaredMethods();

        Method method = null;
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            // Matches by name only and keeps the last match, so overloaded service methods are not
            // told apart.
            if (m.getName().equals(methodName)) {
                method = m;
            }
        }

        if (method != null) {
            try {
                // The service method must return a Retrofit Call; it is enqueued rather than
                // executed, so requestData returns before the response arrives.
                Call<T> invoke = (Call<T>) method.invoke(service, params);
                invoke.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, Response<T> response) {
                        if (callback != null) {
                            // A non-2xx response is reported as text, for example "HTTP 404 Not
                            // Found", and its body is not passed on.
                            if (response.isSuccessful()) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onFailure("HTTP " + response.code() + " " + response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        if (callback != null) {
                            // Covers network errors and failures to convert the response body.
                            callback.onFailure(t.toString());
                        }
                    }
                });
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure("DownloadService \u53cd\u5c04\u65f6\u8c03\u7528\u65b9\u6cd5\u9519\u8bef");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure("DownloadService \u4e2d\u627e\u4e0d\u5230\u65b9\u6cd5" + methodName);
            }
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public HashMap<String, String> requestInfo() {
        return null;
    }
}
