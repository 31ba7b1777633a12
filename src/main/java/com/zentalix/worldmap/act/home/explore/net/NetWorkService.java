package com.zentalix.worldmap.act.home.explore.net;

import com.zentalix.worldmap.act.home.explore.bean.AddTagBean;
import com.zentalix.worldmap.act.home.explore.bean.CCPStateBean;
import com.zentalix.worldmap.act.home.explore.bean.CollectResult;
import com.zentalix.worldmap.act.home.explore.bean.PraiseResult;
import com.zentalix.worldmap.act.home.explore.bean.PublishCommentBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfoBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfosBean;
import com.zentalix.worldmap.act.home.explore.bean.TagBean;
import com.zentalix.worldmap.act.home.explore.bean.ThematicMapsBean;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.PublishResult;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.UserInfoBean;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @describe 探索模块的网络接口
 */
public interface NetWorkService {

    /**
     * 获取某一区域发布信息的预览
     *
     * @param minLat 区域最小纬度
     * @param maxLat 区域最大纬度
     * @param minLon 区域最小经度
     * @param maxLon 区域最大经度
     * @return PublishInfosBean 该区域发布信息预览的列表
     */
    @GET("release/getReleaseByBbox")
    Observable<PublishInfosBean> getPublishInfos(
            @Query("minLat") double minLat, @Query("maxLat") double maxLat,
            @Query("maxLon") double maxLon, @Query("minLon") double minLon);

    /**
     * 获取用户id查询用户
     *
     * @param id
     * @return
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("v1.0/user/list")
    Observable<UserInfoBean> getUserInfo(@Query("q") String id);

    /**
     * 发布信息
     *
     * @param userid
     * @param title
     * @param desc
     * @param contents
     * @param image
     * @param lat
     * @param lon
     * @param address
     * @param tags
     * @return
     */
    @POST("release/addRelease")
    @Headers({"Content-Type: text/plain;charset=UTF-8", "Content-Length:801"})
    Observable<PublishResult> publish(
            @Query("userid") int userid, @Query("title") String title, @Query("describe") String desc,
            @Query("contents") String contents, @Query("images") String image, @Query("lat") double lat,
            @Query("lon") double lon, @Query("address") String address, @Query("tags") String tags);

    /**
     * 获取发布信息
     *
     * @param id
     * @param Authorization
     * @return
     */
    @POST("release/getReleaseById")
    Observable<PublishInfoBean> getPublishInfo(
            @Query("id") int id, @Query("Authorization") String Authorization);

    /**
     * 获取图像标注
     *
     * @param modelname
     * @param minLat
     * @param maxLat
     * @param maxLon
     * @param minLon
     * @return
     */
    @GET("show/{modelname}")
    Observable<ThematicMapsBean> getThematicMaps(
            @Path("modelname") String modelname, @Query("minLat") double minLat, @Query("maxLat") double maxLat,
            @Query("maxLon") double maxLon, @Query("minLon") double minLon);

    @GET("show/{modelname}/{gcms_id}")
    Observable<ShowInfoFromIdResult> getThematicMap(
            @Path("modelname") String modelname, @Path("gcms_id") String gcms_id);

    /**
     * 点赞
     *
     * @param userId
     * @param type
     * @param thirdId
     * @param userPhoto
     * @param userName
     * @param title
     * @param describe
     * @param image
     * @param address
     * @return
     */
    @POST("praise/addPraise")
    @Headers({"Content-Type: text/plain;charset=UTF-8", "Content-Length:331"})
    Observable<PraiseResult> addPraise(@Query("userid") String userId, @Query("praisetype") int type,
                                       @Query("thirdid") String thirdId, @Query("userphoto") String userPhoto,
                                       @Query("username") String userName, @Query("title") String title,
                                       @Query("describe") String describe, @Query("image") String image,
                                       @Query("address") String address
    );

    /**
     * 收藏
     *
     * @param userId
     * @param type
     * @param thirdId
     * @param userPhoto
     * @param userName
     * @param title
     * @param describe
     * @param image
     * @param address
     * @return
     */
    @POST("collect/addCollect")
    Observable<CollectResult> addCollect(@Query("userid") String userId, @Query("collecttype") Integer type,
                                         @Query("thirdid") String thirdId, @Query("userphoto") String userPhoto,
                                         @Query("username") String userName, @Query("title") String title,
                                         @Query("describe") String describe, @Query("image") String image,
                                         @Query("address") String address);

    /**
     * 添加评论
     *
     * @param userid
     * @param comment
     * @param commentType
     * @param state
     * @param photo
     * @param username
     * @param title
     * @param desc
     * @param image
     * @param thirdId
     * @param address
     * @return
     */
    @POST("comment/addComment")
    Observable<PublishCommentBean> publishComment(@Query("userid") Integer userid, @Query("comment") String comment,
                                                  @Query("commenttype") Integer commentType, @Query("online") Boolean state,
                                                  @Query("userphoto") String photo, @Query("username") String username,
                                                  @Query("title") String title, @Query("describe") String desc,
                                                  @Query("image") String image, @Query("thirdid") String thirdId,
                                                  @Query("address") String address);

    /**
     * 获取CCP状态
     *
     * @param thirdId
     * @param commentType
     * @param userId
     * @return
     */
    @POST("common/getCCPState")
    Observable<CCPStateBean> getCCPState(@Query("thirdid") String thirdId, @Query("type") Integer commentType, @Query("userid") Integer userId);

    /**
     * 图像上传
     *
     * @param type
     * @param userId
     * @param id
     * @param file
     * @return
     */
    @Multipart
    @POST("common/uploadPhoto")
    Call<BaseResult> uploadImage(@Query("type") String type, @Query("userid") String userId, @Query("id") String id, @Part MultipartBody.Part file);

    @Multipart
    @POST("common/uploadPhoto")
    Observable<BaseResult> uploadImg(@Query("type") String type, @Query("userid") String userId, @Query("id") String id, @Part MultipartBody.Part file);


    /**
     * 根据query
     * 获取tag
     *
     * @param name     标签名字
     * @param userid   用户id
     * @param pageNums 页码
     * @return
     */
    @POST("label/getLabelByName")
    Observable<TagBean> getTags(@Query("name") String name, @Query("userid") int userid, @Query("pageNum") int pageNums);

    /**
     * 添加tag
     *
     * @param pid       父标签
     * @param name      标签名
     * @param displayName
     * @param userid
     * @param type      标签类型
     * @return
     */
    @POST("label/addLabel")
    Observable<AddTagBean> addTag(@Query("fatherid") String pid, @Query("name") String name, @Query("name") String displayName,
                                  @Query("userid") int userid, @Query("type") int type);

}
