/*
 * Builds an OkHttp Request for each kind of call and runs it asynchronously on one shared client.
 * Form posts, gets and uploads turn every parameter value into text with String.valueOf, and a
 * JSON post sends the string as its body. Every outcome returns through one of two paths:
 * deliverError, or a posted onSuccess that carries a String or, for asBitmap gets, a decoded
 * Bitmap. A null callback is skipped.
 */
package com.zentalix.common.http;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpEngine over OkHttp: form and JSON posts, gets (the answer as text or as a Bitmap) and file
 * uploads. Callbacks run on the main thread (HttpUtils.handle). With isCache a request may be
 * answered from the disk cache (the context's cache folder).
 */
public class OkhttpEngine implements HttpEngine {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * A 10 MiB disk cache, shared by every request that goes through the client.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * One client for the process, so connections and the cache are reused; client() builds it
     * lazily.
     */
    private static OkHttpClient sClient;

    /**
     * Synchronized so that two first calls cannot build two clients. Only the very first call's
     * context matters. If that call has none (uploadFiles passes null), the client is built
     * without a cache and keeps no cache for the rest of the process.
     */
    private static synchronized OkHttpClient client(Context context) {
        if (sClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            if (context != null) {
                builder.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
            }
            sClient = builder.build();
        }
        return sClient;
    }

    @Override
    public void post(Context context, String url, Map<String, Object> params, HttpCallBack callBack, boolean isCache) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is sent as the text "null"; the field is not omitted.
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = builder(url, isCache).post(form.build()).build();
        enqueue(context, request, callBack, false);
    }

    @Override
    public void get(Context context, String url, Map<String, Object> params, HttpCallBack callBack, boolean isCache, boolean asBitmap) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for text that is not an http or https url, and the error then
        // reaches the callback instead of being thrown.
        if (httpUrl == null) {
            deliverError(callBack, new IOException("bad url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // addQueryParameter encodes each key and value, so callers pass them raw; they are
                // appended after any query the url already carries.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = builder(urlBuilder.build().toString(), isCache).get().build();
        enqueue(context, request, callBack, asBitmap);
    }

    @Override
    public void post(Context context, String url, String json, HttpCallBack callBack, boolean isCache) {
        // A null json is sent as an empty body.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        Request request = builder(url, isCache).post(body).build();
        enqueue(context, request, callBack, false);
    }

    /**
     * A GET carries no body, so the JSON is not sent: the url alone is requested.
     */
    @Override
    public void get(Context context, String url, String json, HttpCallBack callBack, boolean isCache, boolean asBitmap) {
        get(context, url, (Map<String, Object>) null, callBack, isCache, asBitmap);
    }

    @Override
    public void uploadFiles(String url, Map<String, Object> params, List<String> filePaths, String fileKey, HttpCallBack callBack) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                File file = new File(path);
                // Every file goes under the same form key and is named by its file name. A missing
                // file only fails when the body is written, which reaches onError through
                // onFailure.
                multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(STREAM, file));
            }
        }
        // Sets no cache control, so uploads use OkHttp's default.
        Request request = new Request.Builder().url(url).post(multipart.build()).build();
        enqueue(null, request, callBack, false);
    }

    /**
     * With isCache, a stored answer up to seven days past its freshness may be returned without
     * touching the network. Without it, FORCE_NETWORK always asks the server.
     */
    private Request.Builder builder(String url, boolean isCache) {
        return new Request.Builder().url(url)
                .cacheControl(isCache ? new CacheControl.Builder().maxStale(7, TimeUnit.DAYS).build()
                        : CacheControl.FORCE_NETWORK);
    }

    private void enqueue(Context context, Request request, final HttpCallBack callBack, final boolean asBitmap) {
        // onFailure and onResponse run on an OkHttp worker thread, which is why every result is
        // handed to HttpUtils.handle.
        client(context == null ? null : context.getApplicationContext()).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Any status outside 200..299, for example 404, becomes an IOException
                        // reading "HTTP 404", and the body is left unread.
                        deliverError(callBack, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final Object result;
                    if (asBitmap) {
                        byte[] bytes = response.body().bytes();
                        // decodeByteArray returns null for bytes that are not an image, so a
                        // non-image body with status 200 is still reported as an error.
                        result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (result == null) {
                            deliverError(callBack, new IOException("not an image"));
                            return;
                        }
                    } else {
                        // string() reads the whole body into memory, and a body can be read only
                        // once.
                        result = response.body().string();
                    }
                    // The result is computed off the main thread and then posted; callBack is
                    // checked for null only when the posted task runs.
                    HttpUtils.handle.post(() -> {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callBack, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // returns above.
                    response.close();
                }
            }
        });
    }

    /**
     * Errors take the same posted route as successes, so onError runs on the handler's thread too;
     * with a null callback the error is dropped.
     */
    private void deliverError(final HttpCallBack callBack, final Exception e) {
        HttpUtils.handle.post(() -> {
            if (callBack != null) {
                callBack.onError(e);
            }
        });
    }
}
