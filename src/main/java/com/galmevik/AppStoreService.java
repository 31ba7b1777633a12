/*
 * Retrofit calls that fetch an app's store record by name and download a file whose path goes into
 * the URL as one encoded segment.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseAppInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface AppStoreService {
    @GET("api/software/{softname}")
    Observable<ResponseAppInfo> getNewAppInfo(@Path("softname") String name);

    @GET("{filepath}")
    Observable<ResponseBody> getApkFile(@Path("filepath") String name);
}
