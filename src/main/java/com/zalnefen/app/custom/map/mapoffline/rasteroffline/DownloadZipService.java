/*
 * Retrofit GET of a zip at a caller-given URL; @Streaming returns the body unbuffered inside an
 * Observable.
 */
package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public  interface DownloadZipService {
    @Streaming
    @GET
    Observable<ResponseBody> getZip(@Url String url);
}
