package com.zalvatro.onlinesearch;

import com.zalvatro.common.Constant;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 网络请求接口
 */
public interface OnlineSearchServer {

    /**
     * 根据名字执行在线地址搜索
     *
     * @param name 地址名
     * @param pac  行政区域码
     * @return 搜索结果
     */
    @GET("/v1.0/address/")
    Observable<ResponseBody> getAddressQueryObject(
            @Query(Constant.ADDRESS_NAME) String name,
            @Query(Constant.PAC) int pac);

    /**
     * 执行在线地址搜索
     *
     * @param name 地址名
     * @param pac  行政区域码
     * @param page 查询分页
     * @return 搜索结果
     */
    @GET("/v1.0/address/")
    Observable<ResponseBody> getCurrPageAddressQueryObject(
            @Query(Constant.ADDRESS_NAME) String name,
            @Query(Constant.PAC) int pac,
            @Query(Constant.PAGE) int page);

    /**
     * 执行圆范围类型关键字搜索
     *
     * @param name          地址和关键字名
     * @param themeId       关键字搜索ID
     * @param searchRange   搜索范围
     * @param originLat     中心点来源纬度
     * @param originLon     中心点来源经度
     * @param page          搜索分页
     * @return 搜索结果
     */
    @GET("/v1.0/address/")
    Observable<ResponseBody> getCurrPageSurroundAreaCircleBound(
            @Query(Constant.ADDRESS_NAME) String name,
            @Query(Constant.THEME_ID) int themeId,
            @Query(Constant.SEARTH_RANGE) int searchRange,
            @Query(Constant.MIN_LAT) double originLat,
            @Query(Constant.MIN_LON) double originLon,
            @Query(Constant.PAGE) int page);

    /**
     * 获取附近区域说明
     *
     * @param lat 纬度
     * @param lon 经度
     * @param z   跳数
     * @return 附近区域
     */
    @GET("/v1.0/address/near/")
    Observable<NearRegionObject> getCurrPointNearRegion(
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("z") int z);

    /**
     * 获取中心点的所在区域
     *
     * @param lat 纬度
     * @param z   跳数
     * @param lon 经度
     * @return 区域信息
     */
    @GET("/v1.0/area/name/")
    Observable<MatchAreaNameObject> getMatchAreaNameObject(
            @Query("lat") double lat,
            @Query("z") double z,
            @Query("lon") double lon);

    /**
     * 获取地址对应的区域
     *
     * @param name 地址名
     * @return 行政区域
     */
    @GET("/v1.0/area/match/")
    Observable<MatchAddressObject> getMatchedAreaObject(
            @Query(Constant.ADDRESS_NAME) String name);

    /**
     * 执行区域类型搜索
     * @param name 地址名
     * @param themeId 关键字搜索ID
     * @param searchRange 搜索范围
     * @param originLat 中心点纬度
     * @param originLon 中心点经度
     * @return 搜索结果
     */
    @GET("/v1.0/address/")
    Observable<ResponseBody> getSurroundAreaCircleBound(
            @Query(Constant.ADDRESS_NAME) String name,
            @Query(Constant.THEME_ID) int themeId,
            @Query(Constant.SEARTH_RANGE) int searchRange,
            @Query(Constant.MIN_LAT) double originLat,
            @Query(Constant.MIN_LON) double originLon);
}
