/*
 * Retrofit interface that POSTs to /search/ with every argument sent as a URL query parameter, and
 * emits the parsed OsmResultBean list as an RxJava Observable.
 */
package com.garnetro;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GarneTroServer {
    @POST("/search/")
    Observable<List<OsmResultBean>> getGarneTroByName(
            @Query("q") String search,
            @Query("format") String format,
            @Query("polygon") int polygon,
            @Query("addressdetails") int addressdetails,
            @Query("extratags") int extratags,
            @Query("namedetails") int namedetails,
            @Query("limit") int limit);
}
