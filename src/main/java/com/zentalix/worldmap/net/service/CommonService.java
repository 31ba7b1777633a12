/*
 * Maps the app's remote calls for favourites, praises, comments, deletions, map labels, published
 * reports, catalogue listings, recommendations, update downloads and several login paths onto
 * Retrofit methods, one per declared HTTP request. Every method returns an RxJava Observable, so a
 * request goes out only when a caller subscribes, and its converted result or error arrives
 * through that subscription. Most calls pass their data as query parameters, even on POST.
 * uploadFeedback and createShareGraffiti send a form body built from a map, uploadImg sends a
 * multipart part, and login, addRecommend and uploadTemFile send a RequestBody the caller builds.
 * The interface holds no state and needs no call order.
 */
package com.zentalix.worldmap.net.service;

import com.zentalix.worldmap.act.home.explore.bean.AddTagBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishCommentBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfosBean;
import com.zentalix.worldmap.act.home.explore.bean.TagBean;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.CCPStateResult;
import com.zentalix.worldmap.net.bean.CollectAddResult;
import com.zentalix.worldmap.net.bean.CommentAddResult;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.net.bean.CommonDeleteResult;
import com.zentalix.worldmap.net.bean.GCMSLoginResult;
import com.zentalix.worldmap.net.bean.HomeFgBannerResult;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecommendResult;
import com.zentalix.worldmap.net.bean.HotListResult;
import com.zentalix.worldmap.net.bean.LoginResult;
import com.zentalix.worldmap.net.bean.MapTagsResult;
import com.zentalix.worldmap.net.bean.MtypeResult;
import com.zentalix.worldmap.net.bean.PraiseAddResult;
import com.zentalix.worldmap.net.bean.PraiseListResult;
import com.zentalix.worldmap.net.bean.PublishListResult;
import com.zentalix.worldmap.net.bean.PublishResult;
import com.zentalix.worldmap.net.bean.ShareGraffitiResult;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.ThemeCategoryResult;
import com.zentalix.worldmap.net.bean.ThemeRecommentResult;
import com.galmevik.responseModel.ResponseAppInfo;
import com.galmevik.responseModel.ResponseMedia;
import com.galmevik.responseModel.ResponseTmpFile;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonService {

    // 判断是否已经收藏点赞评论
    @POST("common/getCCPState")
    Observable<CCPStateResult> getCCPState(@Query("thirdid") String thirdid, @Query("type") Integer type, @Query("userid") Integer userid);

    /**
     * Hits the same endpoint as getCCPState, but userid is declared as String instead of Integer.
     * Retrofit writes query values as their string form, so userid 42 and "42" give the same URL,
     * for example common/getCCPState?thirdid=a&type=1&userid=42. A null userid drops that key.
     */
    @POST("common/getCCPState")
    Observable<CCPStateResult> getCCPStateHome(@Query("thirdid") String thirdid, @Query("type") Integer type, @Query("userid") String userid);

    //收藏列表
    @POST("collect/getCollectByUser")
    Observable<PraiseListResult> getMeCollect(@Query("userid") String userid, @Query("pageNum") Integer pageNum, @Query("Authorization") String authorization);

    // 图片上传
    @Multipart
    @POST("common/uploadPhoto")
    Observable<BaseResult> uploadImg(@Query("type") String type, @Query("userid") String userId, @Query("id") String uuid, @Part MultipartBody.Part file);

    // 删除报道
    @POST("release/deleteRelease")
    Observable<BaseResult> deleteReleaseByPid(@Query("id") String pid);

    // 删除涂鸦
    @POST("graffiti/deleteGraffiti")
    Observable<BaseResult> deleteGraffitiByGid(@Query("id") String gid);

    // 删除评论
    @POST("comment/deleteComment")
    Observable<BaseResult> deleteCommentByCid(@Query("id") String cid);

    // 添加收藏
    @POST("collect/addCollect")
    Observable<CollectAddResult> addCollect(@Query("userid") String userid, @Query("collecttype") Integer collecttype,
                                            @Query("thirdid") String thirdid, @Query("userphoto") String userphoto,
                                            @Query("username") String username, @Query("title") String title,
                                            @Query("describe") String describe, @Query("image") String image,
                                            @Query("address") String address);

    // 添加点赞
    @POST("praise/addPraise") @Headers({"Content-Type: text/plain;charset=UTF-8", "Content-Length:331"})
    Observable<PraiseAddResult> addPraise(@Query("userid") String userid, @Query("praisetype") int praisetype,
                                          @Query("thirdid") String thirdid, @Query("userphoto") String userphoto,
                                          @Query("username") String username, @Query("title") String title,
                                          @Query("describe") String describe, @Query("image") String image,
                                          @Query("address") String address);

    // 添加评论
    @POST("comment/addComment")
    Observable<CommentAddResult> addComment(@Query("userid") String userid, @Query("comment") String comment,
                                            @Query("commenttype") Integer commenttype, @Query("thirdid") String thirdid,
                                            @Query("online") Boolean online, @Query("userphoto") String userphoto,
                                            @Query("username") String username, @Query("title") String title,
                                            @Query("describe") String describe, @Query("image") String image,
                                            @Query("address") String address);

    // 评论列表
    @POST("comment/getCommentByThirdId")
    Observable<CommentListResult> getCommentList(@Query("thirdid") String thirdid,
                                                 @Query("commentType") Integer commentType,
                                                 @Query("pageNum") Integer pageNum,
                                                 @Query("Authorization") String authorization);
    //我的评论
    @POST("comment/getCommentByUser")
    Observable<CommentListResult> getMeComment(@Query("userid") String userid, @Query("pageNum") Integer pageNum, @Query("Authorization") String authorization);

    //我的点赞
    @POST("praise/getPraiseByUser")
    Observable<PraiseListResult> getMePraise(@Query("userid") String userid, @Query("pageNum") Integer pageNum, @Query("Authorization") String authorization);

    //我的涂鸦
    @POST("graffiti/getGraffitiByUser")
    Observable<PraiseListResult> getMeGraffiti(@Query("userid") String userid, @Query("pageNum") Integer pageNum, @Query("Authorization") String authorization);


    //我的报道
    @POST("release/getReleaseByUserId")
    Observable<PublishListResult> getReleaseByUserId(@Query("userid") String userid, @Query("pageNum") Integer pageNum);

    //取消收藏
    @POST("collect/deleteCollect")
    Observable<CommonDeleteResult> deleteCollect(@Query("id") String id);

    //取消点赞
    @POST("praise/deletePraise")
    Observable<CommonDeleteResult> deletePraise(@Query("id") String id);

    //取消评论
    @POST("comment/deleteComment")
    Observable<CommonDeleteResult> deleteComment(@Query("id") String id);


    /**
     * The catalogue, category and recommendation reads that follow use GET, while the map label
     * calls after them (addTag, getTags) stay POST with query parameters. The searchType argument
     * is sent under the key type, so searchType "a" with complete "b" gives
     * recommend/type/list?type=a&complete=b. In addTag, name and displayName are both bound to the
     * key name, so Retrofit appends two name entries in argument order.
     */
    @GET("recommend/type/list")
    Observable<HomeRecommendResult> getRecommendInfo(@Query("type") String searchType, @Query("complete") String complete);

    // 专题类型
    @GET("production/production_category")
    Observable<ThemeCategoryResult> getAtlasCategoryInfo(@Query("production_id") String categoryId);

    // 专题类型
    @GET("production/product_category")
    Observable<ThemeCategoryResult> getGroupCategoryInfo(@Query("production_id") String categoryId);

    // 添加地图标记
    @POST("label/addLabel")
    Observable<AddTagBean> addTag(@Query("fatherid") String fatherid, @Query("name") String name,
                                  @Query("name") String displayName,
                                  @Query("userid") int userid, @Query("type") int type);

    // 模糊搜索当前地图标记
    @POST("label/getLabelByName")
    Observable<TagBean> getTags(@Query("name") String name, @Query("userid") int userid, @Query("pageNum") int pageNum);

    // 获取地图标记
    @GET("tag/list")
    Observable<MapTagsResult> getMapTags(@Query("q") String keyword);

    // 获取地理分类
    @GET("mtype/{classification}")
    Observable<MtypeResult> getHomeGeoTypeInfo(@Path("classification") String classification);

    // 添加修改意见
    @FormUrlEncoded
    @POST("content/worldMap_feedback")
    Observable<ResponseMedia> uploadFeedback(@FieldMap Map<String, String> params);

    // 地理分类目录新闻
    @GET("show/{modelname}")
    Observable<HomeListInfoResult> getHomeGeoInfo(@Path("modelname") String modelname,
                                                  @Query("page") Integer page,
                                                  @Query("page_size") Integer page_size,
                                                  @Query("multiple_select_0") Integer multiple_select_0,
                                                  @Query("multiple_select_1") Integer multiple_select_1);

    // 搜索
    @GET("show/{modelname}")
    Observable<HomeListInfoResult> getSearchInfo(@Path("modelname") String modelname,
                                                 @Query("gcms_title") String gcms_title,
                                                 @Query("page") Integer page);

    // 所有类型数据接口
    @GET("show/{modelname}")
    Observable<HomeListInfoResult> getHomeAllInfo(@Path("modelname") String modelname, @Query("page") Integer page);

    // 热门数据接口
    @GET("show/{modelname}/{gcms_id}")
    Observable<ShowInfoFromIdResult> getShowInfoFromId(@Path("modelname") String modelname, @Path("gcms_id") String gcms_id);

    // banner接口
    @GET("show/shijiedaditulunbo")
    Observable<HomeFgBannerResult> getHomeBannerInfo();

    // 获取升级数据
    @GET("api/software/{softname}")
    Observable<ResponseAppInfo> getNewAppInfo(@Path("softname") String softname);

    // 获取apk文件
    @GET("{filepath}")
    Observable<ResponseBody> getApkFile(@Path(value = "filepath", encoded = true) String filepath);

    // 推荐处理返回值
    @POST("api/v1/recommend")
    Observable<ResponseBody> addRecommend(@Body RequestBody requestBody);

    // 推荐接口
    @GET("api/v1/recommend/top")
    Observable<ThemeRecommentResult> getThemeRecommentInfo(@Query("id") String id);

    // 热门推荐接口
    @GET("api/v1/recommend/top")
    Observable<HotListResult> topRecommend(@Query("id") String id, @Query("subject") String subject);


    /**
     * Posts to v1.0/account/auth with a caller-built body that is sent unchanged, so its content
     * type and encoding are whatever the caller gave the RequestBody. The reply is converted to
     * GCMSLoginResult. The user/login methods at the end work differently: they send their inputs
     * as query parameters with no body. uploadTemFile below does both, putting path and ticket in
     * the query and the content in the body.
     */
    @POST("v1.0/account/auth")
    Observable<GCMSLoginResult> login(@Body RequestBody requestBody);

    // 分享涂鸦
    @FormUrlEncoded
    @POST("graffiti/shareGraffiti")
    Observable<ShareGraffitiResult> createShareGraffiti(@FieldMap Map<String, String> params);

    // 上传临时文件
    @POST("file/upload/tmp")
    Observable<ResponseTmpFile> uploadTemFile(@Query("path") String path, @Query("ticket") String ticket, @Body RequestBody requestBody);

    @GET
    @Headers("Connection:keep-alive")
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    // 发布报道
    @Headers({"Content-Type: text/plain;charset=UTF-8", "Content-Length:801"})
    @POST("release/addRelease")
    Observable<PublishResult> publish(
            @Query("userid") int userid, @Query("title") String title, @Query("describe") String describe,
            @Query("contents") String contents, @Query("images") String images,
            @Query("lat") double lat, @Query("lon") double lon, @Query("address") String address,
            @Query("tags") String tags);

    // 获取报道信息
    @GET("release/getReleaseByBbox")
    Observable<PublishInfosBean> getPublishInfo(@Query("minLat") double minLat, @Query("maxLat") double maxLat,
                                                @Query("maxLon") double maxLon, @Query("minLon") double minLon);

    // 发布评论
    @POST("comment/addComment")
    Observable<PublishCommentBean> publishComment(@Query("userid") Integer userid,
                                                  @Query("comment") String comment,
                                                  @Query("commenttype") Integer commenttype,
                                                  @Query("online") Boolean online, @Query("userphoto") String userphoto,
                                                  @Query("username") String username, @Query("title") String title,
                                                  @Query("describe") String describe, @Query("image") String image,
                                                  @Query("thirdid") String thirdid,
                                                  @Query("address") String address);

    // 登陆
    @POST("user/login")
    Observable<LoginResult> loginWithQQ(@Query("type") String type,
                                        @Query("id") String id,
                                        @Query("qqName") String qqName,
                                        @Query("qqPhoto") String qqPhoto);

    /**
     * Posts to the same user/login endpoint as loginWithQQ, but the profile keys are weiboName and
     * weiboPhoto. Because the path is shared, the type value the caller passes and the key names
     * are what tell these calls apart on the wire.
     */
    @POST("user/login")
    Observable<LoginResult> loginWithSina(@Query("type") String type,
                                          @Query("id") String id,
                                          @Query("weiboName") String weiboName,
                                          @Query("weiboPhoto") String weiboPhoto);

    /**
     * Sends only type and id to user/login, with no name or photo keys. A null type or id is left
     * out of the query.
     */
    @POST("user/login")
    Observable<LoginResult> loginWithPhone(@Query("type") String type,
                                           @Query("id") String id);

    /**
     * Same shape as loginWithQQ and loginWithSina, but the profile fields go under the keys
     * wechatName and wechatPhoto.
     */
    @POST("user/login")
    Observable<LoginResult> loginWithWechat(@Query("type") String type,
                                            @Query("id") String id,
                                            @Query("wechatName") String wechatName,
                                            @Query("wechatPhoto") String wechatPhoto);

}
