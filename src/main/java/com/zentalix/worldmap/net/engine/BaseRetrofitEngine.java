/*
 * Builds the network layer shared by its subclasses: one lazily created OkHttpClient with logging
 * and a cookie interceptor, and Retrofit instances using Gson conversion and RxJava call adapters.
 * The varargs requestData records a text description of the call in requestInfo and asks the
 * subclass for a service through createService. It then finds the service method by name, invokes
 * it reflectively and subscribes to the returned Observable on the io scheduler, observing on the
 * Android main thread. SubscriberCallbackTransport turns onNext and onError into the callback's
 * onSuccess and onFailure.
 */
package com.zentalix.worldmap.net.engine;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.WorldMapApp;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.RetrofitEngineImpl;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseRetrofitEngine<T, K> implements RetrofitEngineImpl<T> {

    /**
     * Static, so once getClient has run, one logging interceptor and one client are shared by
     * every subclass and instance.
     */
    private static HttpLoggingInterceptor logging;
    private static OkHttpClient client;

    /**
     * Provides the shared http client.
     *
     * @return OkHttpClient
     */
    protected static OkHttpClient getClient() {
        if (client == null) {
            // Each log line goes to Timber at error level; BASIC records request and response
            // lines without headers or bodies.
            logging = new HttpLoggingInterceptor(message -> Timber.e("UpdateService okhttp response json = %s", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String url = request.url().toString();
                    Request.Builder builder = request.newBuilder();
                    // Added to every request passing through this client.
                    builder.addHeader("Accept", "application/json");
                    builder.addHeader("Connection", "keep-alive");

                    // Only these URL prefixes get the stored cookie; the oauth_client prefix
                    // qualifies only when the URL also contains bind=1.
                    if (url.startsWith("http://login.service-a.example/v1.0/user/me") ||
                            (url.startsWith("http://login.service-a.example/oauth_client/") && url.contains("bind=1")) ||
                            url.startsWith("http://login.service-a.example/v1.0/user/mobile/bind") ||
                            url.startsWith("http://login.service-a.example/v1.0/user/unbind") ||
                            url.startsWith("http://login.service-a.example/v1.0/user/real_name_authentication") ||
                            url.startsWith("http://login.service-a.example/v1.0/user?") ||
                            url.startsWith("http://login.service-a.example/v1.0/user/jwt") ||
                            url.startsWith("http://content.service-a.example/content/worldMap_feedback") ||
                            url.startsWith("http://content.service-a.example/file/upload/tmp") ||
                            url.startsWith("http://tags-service.example/tag/list")) {  // add cookie
                        // Reads the value saved under "login_c"; before any login response has
                        // been saved, the default empty string is sent.
                        builder.addHeader("Cookie", SharedPrefUtils.getString(WorldMapApp.getInstance(), "login_c", ""));
                    }

                    // 存cookie
                    Response response = chain.proceed(builder.build());
                    // Only responses to oauth_client URLs containing bind=0 and to the mobile
                    // login URL have their cookie saved; the requests matched above later send it
                    // back.
                    if ((url.startsWith("http://login.service-a.example/oauth_client/") && url.contains("bind=0")) ||
                            url.startsWith("http://login.service-a.example/v1.0/user/mobile/login?")) {
                        List<String> headers = response.headers("Set-Cookie");
                        if(!headers.isEmpty()) {
                            // Only the first Set-Cookie header is kept, cut at its first semicolon
                            // so attributes are dropped: "sid=abc; Path=/" becomes "sid=abc".
                            // Without a semicolon the whole header is stored.
                            String cookie = headers.get(0);
                            int end = cookie.indexOf(";");
                            if (end >= 0) {
                                cookie = cookie.substring(0, end);
                            }
                            SharedPrefUtils.putString(WorldMapApp.getInstance(), "login_c", cookie);
                        }
                    }
                    return response;
                }
            };

            // Logging is added first, so it runs before the header interceptor adds its headers.
            // Connects fail after 2 seconds, reads after 100 and writes after 1000. The pool keeps
            // up to 10000 idle connections alive for 10000 seconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(1000, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(10000, 10000, TimeUnit.SECONDS))
                    .retryOnConnectionFailure(true)
                    .addInterceptor(logging)
                    .addInterceptor(interceptor)
                    .build();
        }

        return client;
    }

    /**
     * Creates the retrofit; the retrofit sets baseUrl, client,
     * converter factories, call adapter factories.
     *
     * @param baseUrl The url of common server .
     * @param client  The http client.
     * @return the Retrofit.
     */
    @Override
    public Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        // Retrofit rejects a baseUrl whose path does not end with a slash, so callers must pass
        // one that does.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Creates the listener
     *
     * @param callback the callback of result of the listener
     * @return the result of subscriber
     */
    @Override
    public Subscriber createListener(RetrofitEngineCallback<T> callback) {
        return new SubscriberCallbackTransport<>(callback);
    }

    /**
     * Records the url and params in the request info
     *
     * @param url      The url of will be made.
     * @param params   common params.
     * @param method   request type.
     * @param callback the callback of result of the listener
     */
    @Override
    public void requestData(String url, Map<String, String> params, String method, RetrofitEngineCallback<T> callback) {
        // Only records values: the url goes under the key "url" and every entry of params is
        // copied after it, so a param named "url" replaces it.
        requestInfo.put("url", url);
        requestInfo.putAll(params);
    }

    @Override
    public void requestData(String url, String methodName, RetrofitEngineCallback<T> callback, Object... params) {
        // Builds a description kept for reading through requestInfo. For params ("a", 3), p_s
        // becomes "params size = 2" and p_v becomes "params value = {a, 3 }". With no params, p_v
        // is "params value = { }".
        requestInfo.put("method", methodName);
        int length = params.length;
        requestInfo.put("p_s", "params size = " + length);
        StringBuilder sb = new StringBuilder();
        sb.append("params value = {");
        for (int i = 0; i < length; i++) {
            sb.append(params[i]);
            if (i != length - 1) {
                sb.append(", ");
            }
        }
        sb.append(" }");
        requestInfo.put("p_v", sb.toString());

        K service = createService(url);
        Subscriber subscriber = createListener(callback);
        // Methods are matched by name only, and the loop does not stop at a match, so with several
        // same-named methods the last one in the array is used.
        Method[] methods = service.getClass().getDeclaredMethods();

        Method method = null;
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals(methodName)) {
                method = m;
            }
        }

        if (method != null) {
            try {
                // The params array becomes the argument list, so its count and types must match
                // the found method, which must return an Observable. A mismatch makes invoke throw
                // IllegalArgumentException, which is not caught here.
                Observable<T> invoke = (Observable<T>) method.invoke(service, params);
                // The request runs on the io scheduler, and the subscriber, and so the callback,
                // receives results on the Android main thread.
                invoke.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                callback.onFailure("CommonService \u53cd\u5c04\u65f6\u8c03\u7528\u65b9\u6cd5\u9519\u8bef");
            }
        } else {
            callback.onFailure("CommonService \u4e2d\u627e\u4e0d\u5230\u65b9\u6cd5" + methodName);
        }
    }

    /**
     * Provides requestInfo
     *
     * @return requestInfo
     */
    @Override
    public HashMap<String, String> requestInfo() {
        // Returns the instance's own map, so the caller sees later changes and can alter it.
        return requestInfo;
    }

    /**
     * Reads the url from the POST or GET annotation of a service method
     *
     * @param commonService service
     *                      methodName method
     * @return url
     */
    String getRetrofitServiceUrl(Class commonService, String methodName) {
        // Stays empty when no method of that name carries a POST or GET annotation, or when
        // reading the value fails.
        String url = "";
        try {
            Method[] methods = commonService.getDeclaredMethods();

            for (int i = 0, len = methods.length; i < len; i++) {
                Method method = methods[i];
                if (methodName.equals(method.getName())) {
                    Annotation annotation = null;
                    // POST is checked before GET, so a method carrying both yields the POST path.
                    if (method.isAnnotationPresent(POST.class)) {
                        annotation = method.getAnnotation(POST.class);
                    } else if (method.isAnnotationPresent(GET.class)) {
                        annotation = method.getAnnotation(GET.class);
                    }
                    if (annotation != null) {
                        // The annotation object is a runtime proxy; its value method is looked up
                        // and invoked by reflection to read the path string.
                        Class type = annotation.getClass();
                        Method value = type.getDeclaredMethod("value");
                        url = (String) value.invoke(annotation);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Subclasses supply the service object of type K for the given base URL; requestData calls
     * this once per request.
     */
    abstract K createService(String baseUrl);

    @Override
    public void requestCancel() {

    }

    /**
     * Passes the result response to the callback
     *
     * @param <T>
     */
    static final class SubscriberCallbackTransport<T> extends Subscriber<T> {

        private final RetrofitEngineCallback<T> callback;

        SubscriberCallbackTransport(RetrofitEngineCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Passes the failure result response
         *
         * @param throwable throwable
         */
        @Override
        public void onError(Throwable throwable) {

            // Passes only throwable.toString(), so the stack trace does not reach the callback;
            // with a null callback, both this and onNext do nothing.
            if (callback != null) {
                callback.onFailure(throwable.toString());
            }
        }

        /**
         * Passes the success result response
         *
         * @param t The user can view all information returned by the server
         *          after requesting data .
         */
        @Override
        public void onNext(T t) {
            if (callback != null) {
                callback.onSuccess(t);
            }
        }
    }

    static HashMap<String, String> responseCookie = new HashMap<>();
    /**
     * Per instance and never cleared, so keys from earlier calls remain until a later call
     * overwrites them.
     */
    HashMap<String, String> requestInfo = new HashMap<>();
}
