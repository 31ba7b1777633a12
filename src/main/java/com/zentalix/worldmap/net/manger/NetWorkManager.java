/*
 * Builds Retrofit services on one shared OkHttpClient, runs their RxJava calls on an IO thread,
 * and delivers the results on the Android main thread. Each request first passes an interceptor
 * that adds JSON headers, adding the stored cookie only when the URL starts with
 * IpConfig.XDC_GCMS, and then a body-level logging interceptor. requestNetWork can find a
 * CommonService method by name through reflection. netWorkOnNext and netWorkOnError then turn
 * results and errors into LiveData values by calling getCode, getMessage and setMessage
 * reflectively. Static helpers read login data from shared preferences, load images with Glide
 * using the same cookie, and fetch pages for a WebView with an Authorization header.
 */
package com.zentalix.worldmap.net.manger;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.WorldMapApp;
import com.zentalix.worldmap.net.IpConfig;
import com.zentalix.worldmap.net.bean.PublishResult;
import com.zentalix.worldmap.net.service.CommonService;
import com.zentalix.worldmap.utils.RoundTransform;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutionException;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * T is the response type handed to observers and LiveData; getInstance returns the raw type, so
 * each caller fixes T by its own assignment.
 */
public class NetWorkManager<T> {


    private static final String TAG = NetWorkManager.class.getSimpleName();

    /**
     * Holds the one shared instance, created on the first getInstance call.
     */
    private static NetWorkManager mInstance;

    // 添加日志拦截器
    private HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Timber.e("okhttp response json = %s", message);

        }
    });

    private NetWorkManager() {

    }

    /**
     * The null check runs once outside the lock and again inside it, so after creation no caller
     * synchronises, and two threads racing on first use still end up sharing one instance.
     */
    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    // 私有化构造方法 关闭外部new
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared by every Retrofit built here, so its pool and interceptors apply to all services. A
     * connect gives up after 2 seconds, while reads and writes may wait 1000 seconds; the pool
     * keeps up to 10000 idle connections, each for 10000 seconds. The header interceptor is added
     * before logging, so the logged requests include the added headers.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(1000, TimeUnit.SECONDS)
            .writeTimeout(1000, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(10 * 1000, 10 * 1000, TimeUnit.SECONDS))
            .retryOnConnectionFailure(true)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response;
                    // A prefix match on the full URL string decides whether the cookie is sent;
                    // other URLs get a form-encoded Content-Type and no cookie.
                    if(chain.request().url().toString().startsWith(IpConfig.XDC_GCMS)){
                        // getCookie returns an empty string when no cookie is saved, so the Cookie
                        // header is still added, just empty.
                        Request request = chain.request().newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Cookie",getCookie())
                                .build();
                        response = chain.proceed(request);

                    }else {
                        Request request = chain.request().newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Content-Type", "application/x-www-form-urlencoded'")
                                .build();
                        response = chain.proceed(request);

                    }

                    return response;
                }
            })
            .addInterceptor(logging)
            .build();

    /**
     * Builds a new Retrofit on every call and shares only the client. Gson parses the bodies, and
     * the RxJava adapter lets service methods return Observables.
     */
    public Retrofit createRetrofit(String url) {
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }



    public CommonService createCommonService(String url) {
        Retrofit retrofit;

        // Both null and empty strings select the fixed default base URL, which is how the ""
        // passed in userSample reaches the default host.
        if (TextUtils.isEmpty(url)) {
            // 如果传入url是空的  那就使用默认的
            retrofit = createRetrofit("http://maps.platform.example");
        } else {
            // 传入的话  使用传入的
            retrofit = createRetrofit(url);
        }
        return retrofit.create(CommonService.class);
    }

    /**
     * 请求网络  传的是方法名称
     *
     * @param url        请求的baseurl  可以为空  默认的是 baseurl
     * @param methodName 请求方法的名称  接口中定义的方法名称
     * @param subscriber 请求的订阅对象  Observer<T>
     * @param clientData 不固定长度的参数   请求接口中方法的参数  幅值的话请一一对应  千万别出错
     */
    public void requestNetWork(final String url, final String methodName, Observer<T> subscriber, Object... clientData) {
        // A new service proxy is built for every request.
        CommonService commonService = createCommonService(url);
        // The runtime class is the proxy generated for CommonService; it declares one method for
        // each interface method, so a name lookup finds them.
        Class<?> commonServiceClass = commonService.getClass();
        Method targetMethod = null;
        //遍历所有的方法对象 找到 被调用的方法对象
        for (Method method : commonServiceClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                targetMethod = method;
                break;
            }
        }

        // When no name matches, no request is made and the observer only receives
        // NoSuchMethodError through onError.
        if (targetMethod != null) {
            //被调用的方法不为空  获取调用后返回的参数
            Observable<T> observable = null;
            try {
                // clientData becomes the argument array, so its count, order and types must match
                // the interface method exactly; publish, for example, takes nine values.
                observable = (Observable<T>) targetMethod.invoke(commonService, clientData);

                //把参数分配到指定线程
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                subscriber.onError(e.getCause());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // InvocationTargetException wraps whatever the service method threw; getCause
                // hands that original exception to the observer.
                subscriber.onError(e.getCause());
            }
        } else {
            //如果调用方法为空  让订阅对象报错
            subscriber.onError(new NoSuchMethodError());
        }
    }

    /**
     * 这里是调用的该类的调用方法来处理线程切换工作
     */
    public void requestNetWork(Observable<T> observable, Observer<T> subscriber) {
        // Applies the same thread switching to an Observable the caller already built from a typed
        // service method, where the compiler checks the arguments.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Shows the two calling styles for publish: by name with nine ordered arguments, then through
     * the typed service method with the same values. Each style sends its own request.
     */
    private void userSample(Context mContext, String tag, String temp, double longitude, double latitude, String cityName, StringBuffer imgList) {
        getInstance().requestNetWork("", "publish", new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "请求发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                // onNext receives a plain Object because the observer is raw; a non-null result
                // with code 200 counts as success, and anything else as failure.
                PublishResult com = (PublishResult) o;
                if (com != null && com.getCode() == 200) {
                    Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                    Log.i(tag, "----->>onNext: " + com.toString());
                } else {
                    Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1, "title", "describe", temp, "images", longitude, latitude, cityName, imgList.toString());

        Observable<PublishResult> publish = getInstance().createCommonService("").publish(1, "title", "describe", temp, "images", longitude, latitude, cityName, imgList.toString());
        getInstance().requestNetWork(publish, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Joins the lowercased token type, a space and the token, e.g. type "Bearer" and token "abc"
     * give "bearer abc"; with nothing stored the result is a single space.
     */
    public static String getHeader() {
        Context context = BasicApplication.getInstance().getApplicationContext();
        String access_token = SharedPrefUtils.getString(context, "access_token", "");
        String token_type = SharedPrefUtils.getString(context, "token_type", "");
        return token_type.toLowerCase() + " " + access_token;
    }

    public static String getAccess_token() {
        Context context = BasicApplication.getInstance().getApplicationContext();
        return SharedPrefUtils.getString(context, "access_token", "");
    }

    /**
     * Reads through WorldMapApp rather than BasicApplication and returns an empty string when no
     * login cookie is saved.
     */
    public static String getCookie() {

        return SharedPrefUtils.getString(WorldMapApp.getInstance(), "login_c", "");
    }

    public static final String GCMS_MODEL_NAME = "platform_data1";
    public static final String GCMS_MODEL_NAME_EN = "platform_data2";
    public static final String GCMS_TYPE_NAME = "classification";
    public static final String GCMS_TYPE_NAME_EN = "classification1";


    /**
     * Loads url into target asynchronously with the stored cookie, rounds the corners with
     * RoundTransform at radius and cross-fades in; placeholder and error are resource ids shown
     * while loading and on failure.
     */
    public static void loadPicture(Context context, String url, ImageView target, int radius, int placeholder, int error) {

        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", getCookie())
                .build());
        // 只记录凭证是否存在，不写入凭证内容
        LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadPicture","Authorization:"+ (TextUtils.isEmpty(getHeader().trim()) ? "empty" : "set"));
        LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadPicture","Cookie:"+ (TextUtils.isEmpty(getCookie()) ? "empty" : "set"));

        Glide.with(context).load(glideUrl)
                .transform(new RoundTransform(context, radius))
                .placeholder(placeholder)
                .error(error)
                .crossFade()
                .listener(new RequestListener<GlideUrl, GlideDrawable>() {

                    // Returning false lets Glide go on to show the error drawable; this listener
                    // only logs the URL.
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Timber.e("加载错误图片: %s", url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrl glideUrl, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the target itself.
                        return false;
                    }

                })
                .into(target);
    }

    /**
     * Sends the same cookie as loadPicture but crops to the view's shape before rounding, so the
     * rounded corners sit on the visible image; it has no listener and no cross-fade.
     */
    public static void loadPictureWithCenterCrop(Context context, String url, ImageView target, int radius, int placeholder, int error) {

        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", getCookie())
                .build());

        Glide.with(context).load(glideUrl)
                .transform(new CenterCrop(context), new RoundTransform(context, radius))
                .placeholder(placeholder)
                .error(error)
                .into(target);
    }

    /**
     * Blocks until a 96 by 96 bitmap is decoded, so it has to run off the main thread; it returns
     * null when loading fails or the wait is interrupted.
     */
    public static Bitmap loadPicForBitmap(Context context, String url, int placeholder, int error) {
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", getCookie())
                .build());
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).load(glideUrl)
                    .asBitmap()
                    .placeholder(placeholder)
                    .error(error)
                    .into(96, 96)
                    .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for callers further up.
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }


    /**
     * Ends in the production_id query key, so the id value is appended straight after it.
     */
    public static final String THEME_METADATA_URL = "production/metadata?production_id=";
    /**
     * Each user getter returns an empty string when nothing is stored under its key.
     */
    public static String getUserId(Context mContext) {
        return SharedPrefUtils.getString(mContext, "USER_ID", "");
    }

    public static String getUserName(Context mContext) {
        return SharedPrefUtils.getString(mContext, "USER_NAME", "");
    }

    public static String getUserPhoto(Context mContext) {
        return SharedPrefUtils.getString(mContext, "USER_PHOTO", "");
    }


    /**
     * Returns false when the flag has never been saved.
     */
    public static boolean getBindphoneState(Context context){ return   SharedPrefUtils.getBoolean( context, "BIND_PHONE_STATE", false); }

    /**
     * Posts a new T built with its no-arg constructor, with the throwable's message passed in
     * through setMessage. If T lacks that constructor or setMessage, null is posted instead, but
     * only when e has a non-empty message; otherwise nothing is posted. setValue needs the main
     * thread, which requestNetWork's observeOn provides.
     */
    public void netWorkOnError(Class<T> tClass, MutableLiveData liveData, String TAG2, String methodName, Throwable e) {
        String message = "";
        try {
            T t = tClass.newInstance();
            tClass.getMethod("setMessage", String.class).invoke(t, e.getMessage());
            liveData.setValue(t);
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onError:"+e.getMessage());
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            message = e.getMessage();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
            message = e.getMessage();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
            message = e.getMessage();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
            message = e.getMessage();
        } finally {
            if (!TextUtils.isEmpty(message)) {
                liveData.setValue(null);
                LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onError:exception"+message);
            }
        }

    }

    /**
     * Treats o as a result with getCode, getMessage and setMessage found through reflection.
     * isZero chooses which code means success: 0 when true, 200 when false. In every branch a T is
     * posted to liveData; only its message differs.
     */
    public void netWorkOnNext(Object o,Class<T> tClass, MutableLiveData liveData, String TAG2, String methodName,boolean isZero){
        String message = "";
        try {

            if (o != null && tClass.isAssignableFrom(o.getClass())) {
                // invoke returns a boxed value, so getCode has to return an int for this cast to
                // unbox it.
                int code = (int) o.getClass().getMethod("getCode").invoke(o);
                Object message1 = o.getClass().getMethod("getMessage").invoke(o);
                String str = "";
                if (message1 != null) {
                    str = (String) message1;
                }
                // With isZero false and code 200, the message becomes the fixed success text
                // whatever the server sent.
                if ((code == 0 && isZero)||(code == 200 && !isZero)) {
                    o.getClass().getMethod("setMessage", String.class).invoke(o, "网络请求成功");
                    T t = (T) o;
                    liveData.setValue(t);
                    LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onNext:success,message:"+str+",code:"+code);

                } else {
                    // For example, code 500 with message "fail" gives "fail,code:500", and a null
                    // message gives ",code:500".
                    o.getClass().getMethod("setMessage", String.class).invoke(o, str+",code:"+code);
                    T t = (T) o;
                    liveData.setValue(t);
                    LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onNext:code:"+code+",message:"+str);

                }
            }else{
                // A null or wrongly typed response is replaced by a new T that carries a fixed
                // empty-data message, so observers still receive a value.
                T t = tClass.newInstance();
                tClass.getMethod("setMessage", String.class).invoke(t, "网络请求数据为空");
                liveData.setValue(t);
                LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onNext:"+null);
            }

        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            message = e1.getMessage();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
            message = e1.getMessage();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
            message = e1.getMessage();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
            message = e1.getMessage();
        } finally {

            // Here the message comes from the reflection exception rather than the response, so
            // null is posted only when that exception has a non-empty message.
            if (!TextUtils.isEmpty(message)) {
                liveData.setValue(null);
                LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG2+"_"+methodName,"onNext:exception"+message);
            }
        }
    }
    /**
     * Fetches url synchronously with a new OkHttpClient rather than the shared one, so the
     * interceptors above do not apply, and it must run off the main thread. It sends getHeader as
     * Authorization plus every entry of headers, and returns null on any failure.
     */
    public static WebResourceResponse getNewResponse(String url, Map<String, String> headers) {
        Response response = null;
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder builder = new Request.Builder()
                    .url(url.trim())
                    .addHeader("Authorization", getHeader());

            for (String k : headers.keySet()) {
                builder.addHeader(k,headers.get(k));
            }

            Request request = builder.build();

            response = httpClient.newCall(request).execute();
            // The header wins when present; otherwise only the body's top-level type, such as
            // "text", is used. The fallback is evaluated even when the header exists, so a body
            // without a media type throws and the method returns null.
            String contentType = response.header("Content-Type", response.body().contentType().type());
            if (contentType.toLowerCase().contains("charset=utf-8")) {
                // The (?i) flag makes the removal ignore case, e.g. "text/html; charset=UTF-8"
                // becomes "text/html; ".
                contentType = contentType.replaceAll("(?i)" + "charset=utf-8", "");
            }
            String mimeType = contentType;
            // Keeps the trimmed part before the first semicolon, so the example above becomes
            // "text/html".
            if (mimeType.contains(";")) {
                mimeType = mimeType.substring(0, mimeType.indexOf(";")).trim();
            }
            // The encoding comes from the response's Content-Encoding header, defaulting to utf-8.
            // The body stream is handed over unread, so the response stays open for the WebView to
            // consume.
            return new WebResourceResponse(
                    mimeType,
                    response.header("Content-Encoding", "utf-8"),
                    response.body().byteStream()
            );
        } catch (Exception e) {
            // Closed only on failure, because on success the returned stream still needs the open
            // response.
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

}
