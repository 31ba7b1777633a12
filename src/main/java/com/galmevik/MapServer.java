/*
 * Retrofit declarations for the map service's paged map list and its recommended list.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseMapList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MapServer {

    /**
     * The fixed types filter stays in the URL. A null theme is omitted, while page and pagesize
     * are primitives and are always sent.
     */
    @GET("map/list?types=[1,2,3,4]")
    Observable<ResponseMapList> getMapList(@Query(value = "search") String search, @Query(value = "region") String region, @Query(value = "theme") Integer theme, @Query(value = "page") int pageNum, @Query(value = "pagesize") int sizeOfPage);

    @GET("recommend/project/list")
    Observable<ResponseMapList> getRecommendTheme(@Query("ticket") String token);
}
