/*
 * Declares a routing request that returns a plain Retrofit Call, matching the Retrofit built for
 * it without an RxJava adapter.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseRouteBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PathPlanServer {
    /**
     * The leading slash resolves against the host root, dropping any path in the base URL.
     */
    @GET("/route/v1/driving/{coordinates}")
    Call<ResponseRouteBean> getRouteBeanData(
            @Path("coordinates") String coordinates,//131.43,58.11;127.0,37.0
            @Query("alternatives") boolean alternatives,  //是否需要替代路线
            @Query("steps") boolean steps,  //是否显示路径详情
            @Query("geometries") String geometries,
            @Query("overview") String overview //是否返回所有点坐标
    );

}
