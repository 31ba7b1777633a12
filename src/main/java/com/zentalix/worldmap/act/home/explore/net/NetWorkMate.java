/*
 * Builds the Retrofit services and runs the HTTP calls used by the explore screens. One shared
 * OkHttpClient adds Accept, keep-alive and an Authorization header read from saved preferences to
 * every request sent through a service built here, then logs the bodies. Callers get the instance
 * from getInstance, create a service for a base URL, and pass its Observable to requestNetWork, so
 * the work runs on the IO scheduler and results arrive on the main thread. Outside Retrofit,
 * upload streams a file as a hand-built multipart POST over HttpURLConnection and reports progress
 * and result to a FileUploadListener, while loadingImage posts an image with its own OkHttpClient
 * and hands the response to an OkHttp Callback.
 */
package com.zentalix.worldmap.act.home.explore.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalnefen.app.custom.BasicApplication;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.act.home.explore.listener.FileUploadListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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
 * @describe 网络数据统一获取父类
 */
public class NetWorkMate<T> {
    /**
     * Lazily created single instance returned by getInstance; it is a raw type, so T is unbound
     * for callers who use it.
     */
    private static NetWorkMate networkmate;

    /**
     * Set by builderRetrofit on every call and read by the interceptor only when a request runs,
     * so it holds the value from the most recently built Retrofit.
     */
    private boolean isGcms = false;

    /**
     * Sends each OkHttp log line to Timber at error level; builderRetrofit raises the level to
     * BODY, so full request and response bodies are logged.
     */
    private HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
            message -> Timber.e("okhttp response json = %s", message)
    );

    /**
     * Shared by every Retrofit built here: 2-second connect, 1000-second read and write limits, a
     * pool keeping up to 10000 idle connections for 10000 seconds, and retries on connection
     * failure. Interceptors run in the order added, so the logging interceptor sees the headers
     * added by the first one.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(1000, TimeUnit.SECONDS)
            .writeTimeout(1000, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(10000, 10000, TimeUnit.SECONDS))
            .retryOnConnectionFailure(true)//添加超时重连机制
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // getHeader reads preferences on each request, so a token saved after this
                    // client was built is still sent.
                    Request request = isGcms ? chain.request().newBuilder().addHeader("Accept",
                            "application/json").addHeader("Connection", "keep-alive").addHeader("Authorization",
                            getHeader()).build() : chain.request().newBuilder().addHeader("Accept",
                            "application/json").addHeader("Connection", "keep-alive").addHeader("Authorization",

                            getHeader()).build();
                    return chain.proceed(request);
                }
            })
            .addInterceptor(logging)
            .build();

    private String upurl = "http://upload.example/service/uploadImg.php";

    public static final String WORDMAP_BASEURL = "http://203.0.113.52:8082/";

    public static final String GCMS_BASEURL = "http://203.0.113.52:5500/";

    public static final String GCMS_FILE_URL = "http://203.0.113.52:5400/proxy_gcms/file";

    public static final String SHAREURL = "http://192.168.2.167:1015/?share=true&releaseid=";

    /**
     * Private, so instances come only from getInstance.
     */
    private NetWorkMate() {
    }

    /**
     * 获取单例
     *
     * @return NetWorkMate 实例
     */
    public static NetWorkMate getInstance() {
        if (networkmate == null)
            networkmate = new NetWorkMate();
        return networkmate;
    }

    /**
     * 构建
     * retrofit
     *
     * @return Retrofit
     */
    private Retrofit builderRetrofit(String baseUrl) {

        // Runs on every service creation; until the first one, the interceptor keeps OkHttp's
        // default level, which logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // An exact string match, so any other spelling of a host, such as one without the trailing
        // slash, leaves the flag false.
        if (baseUrl.equals("http://gcms.example/"))
            this.isGcms = true;
        else isGcms = false;
        // Each call builds a new Retrofit with Gson conversion and RxJava Observable adapters over
        // the shared client; Retrofit throws IllegalArgumentException if a base URL with a path
        // does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 创建Retrofit对应的service
     *
     * @param baseUrl 为空时使用默认地址
     * @return NetWorkService
     */
    public NetWorkService createRetrofitService(String baseUrl) {
        // Null and "" both fall back to the default host, so createRetrofitService(null) and
        // createRetrofitService("") give the same service.
        if (TextUtils.isEmpty(baseUrl)) {
            return builderRetrofit("http://worldmap.example").create(NetWorkService.class);
        } else {
            return builderRetrofit(baseUrl).create(NetWorkService.class);
        }

    }

    /**
     * 创建Retrofit对应的service
     *
     * @param baseUrl 为空时使用默认地址
     * @param service Service 的 class
     * @return 对应的Service
     */
    public <T> T createRetrofitService(String baseUrl, Class<T> service) {
        // Same fallback as the one-argument form, but it creates any Retrofit interface; this
        // method's own T hides the class-level T.
        if (TextUtils.isEmpty(baseUrl)) {
            return builderRetrofit("http://worldmap.example").create(service);
        } else {
            return builderRetrofit(baseUrl).create(service);
        }

    }

    /**
     * @param observable 可监测Model类型
     * @param subscriber 可监测Model类型
     * @describe 子线程请求数据，在主线程回调数据。
     */
    public void requestNetWork(Observable<T> observable, Observer<T> subscriber) {
        // subscribeOn moves the request and parsing onto the IO pool, and observeOn delivers
        // onNext, onError and onCompleted on the Android main thread, so the observer can update
        // views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns the lower-cased token type, a space, then the token; for example, type "Bearer" with
     * token "abc" gives "bearer abc", and with nothing stored it returns a single space.
     */
    public static String getHeader() {
        Context context = BasicApplication.getInstance().getApplicationContext();
        String access_token = SharedPrefUtils.getString(context, "access_token", "");
        String tokey_type = SharedPrefUtils.getString(context, "token_type", "");
        return tokey_type.toLowerCase() + " " + access_token;
    }

    private static final String CHARSET = "utf-8"; //设置编码
    private static final String PREFIX = "--"; // 前缀
    private static final String LINE_END = "\r\n";
    /**
     * Milliseconds used for both the connect and the read timeout in upload, about 27.8 hours.
     */
    private static final int TIME_OUT = 100000000;

    /**
     * Blocks on network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. onProgress fires after each chunk is written; onFinish fires
     * once, after the response or an IOException.
     */
    public static void upload(String httpUrl, final File file, Map<String, String> map, final FileUploadListener listener) {
        // A random boundary is unlikely to occur inside field values or file bytes, where it would
        // end a part early.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成boundary边界字符串
        String PREFIX = "--", LINE_END = "\r\n";
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        BufferedReader buff = null;
        HttpURLConnection conn = null;
        int res = -1;

        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + BOUNDARY);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // For a null file it returns before writing and without calling the listener; the
            // finally block still disconnects.
            if (file == null) return;
            outputStream = new DataOutputStream(conn.getOutputStream());

            // The layout is a leading CRLF, then for each map entry "--boundary", its headers, a
            // blank line and the value, then the file part's headers. For example, {"a":"1"} adds
            // "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n…\r\n\r\n1\r\n".
            StringBuffer sb = new StringBuffer();
            sb.append(LINE_END);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(PREFIX);

                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    sb.append("Content-Type: " + "text/plain; charset=" + CHARSET + LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }
            }
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);

            // The server reads the file from the form field called "name".
            sb.append("Content-Disposition: form-data; name=\"name\"" + "; filename=\"" + file.getName() + "\"" + LINE_END);
            sb.append("Content-Type: application/x-www-form-urlencoded; charset=" + CHARSET + LINE_END);
            /*
             * 当文件不为空，把文件包装
             * 并且上传
             */
            sb.append(LINE_END);

            // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
            // keys, values or file names are sent as UTF-8.
            outputStream.write(sb.toString().getBytes());
            /*
             * 这里重点注意：
             * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
             * filename是文件的名字，包含后缀名的 比如:abc.png
             */
            /*
             * 获取文件流，写入到输出流
             */
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            long total = file.length();
            long sum = 0;
            Timber.e("total=" + total);
            int len = 0;
            // For a 2500-byte file, reads of 1024, 1024 and 452 report (1024, 0.4096), (2048,
            // 0.8192) and (2500, 1.0); an empty file reports no progress.
            while ((len = inputStream.read(buffer)) != -1) {
                sum += len;
                outputStream.write(buffer, 0, len);
                listener.onProgress(sum, sum * 1.0 / total);
            }
            inputStream.close();

            // The CRLF ends the file data, and "--boundary--" marks the end of the whole multipart
            // body.
            outputStream.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            /*
             * 写上结尾标识
             */
            outputStream.write(end_data);
            outputStream.flush();
            /*
             * 得到响应码
             */
            res = conn.getResponseCode();
            sb.setLength(0);

            // getInputStream throws IOException for statuses of 400 and above, which sends control
            // to the catch; successful body lines are joined without line breaks.
            buff = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()
            ));
            String line;
            while ((line = buff.readLine()) != null) {
                sb.append(line);
            }
            listener.onFinish(res, sb.toString(), conn.getHeaderFields());

        } catch (MalformedURLException e) {
            // A malformed URL only prints the trace; the listener is not called.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed connection (code -1) or an error status ends the upload as well.
            listener.onFinish(res, e.toString(), Collections.emptyMap());
        } finally {
            // Each close goes through closeQuietly, so a failure on one does not skip the others;
            // disconnect then releases the connection.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(buff);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Does nothing for null and only prints an IOException raised by close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file as a form-data part named by its full path to the upload endpoint with
     * type=2, userid and id. It uses a fresh OkHttpClient, so the shared client's Authorization
     * interceptor and logging are not applied.
     */
    public void loadingImage(File file, String id, String userid, Callback callback) {
        MediaType MEDIA_TYPE_MULTIPART
                = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
        RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(file.getPath(), file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        String url = "http://worldmap.example/common/uploadPhoto" + "?type=2" + "&userid=" + userid + "&id=" + id;
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(MEDIA_TYPE_MULTIPART, "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\n" +
                "Content-Disposition: form-data; name=" + file.getPath() + ";filename= " + file.getName() + "\r\n" +
                "Content-Type: image/jpeg\r\n" +
                "\r\n" +
                "\r\n" +
                "------WebKitFormBoundary7MA4YWxkTrZu0gW--");
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")

                .addHeader("User-Agent", "PostmanRuntime/7.20.1")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "a978bbc1-0763-42a0-95d3-b886c50638cd,aa57b306-31e0-4325-b53b-2f5b6573af5a")
                .addHeader("Accept-Encoding", "identity")
                .addHeader("Content-Length", "23609")
                .addHeader("Connection", "keep-alive")
                .addHeader("cache-control", "no-cache")
                .addHeader("Accept", "application/json")
                .build();
        try {
            // enqueue returns at once; OkHttp calls the callback on its own background thread, so
            // UI work there must be posted to the main thread.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
