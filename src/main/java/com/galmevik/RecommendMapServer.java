/*
 * Declares one request for the recommended map list, authenticated by a ticket query parameter.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseMapList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RecommendMapServer {

    @GET("recommend/project/list")
    Observable<ResponseMapList> getRecommendTheme(@Query("ticket") String token);
}
