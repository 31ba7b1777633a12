/*
 * Retrofit declarations for the two list queries. Both return the raw ResponseBody as an RxJava 1
 * Observable, so the caller parses the JSON, and the host comes from the Retrofit instance that
 * creates the service.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 离线矢量地图下载列表服务：某样式下一个城市的数据源和瓦片包列表，以及基础功能包列表。
 * 返回 JSON 数组，每项含 source_name、release_date、version、tilejson_url 和
 * package_list（name、url、size、md5）。
 */
public interface DownloadDataService {
    @GET("v1/file/list")
    Observable<ResponseBody> getDownloadList(@Query("style_name") String styleName, @Query("pac") String cityPac);

    @GET("v1/file/basemap")
    Observable<ResponseBody> getDownloadBaseMap(@Query("style_name") String styleName);
}
