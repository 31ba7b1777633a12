/*
 * Retrofit declarations for the content service: menus, models, types, recommended projects, file
 * download, and content or media uploads. Each method returns an RxJava Observable that sends its
 * request on subscription. Each one also passes a ticket as the ticket query parameter. Responses
 * typed as ResponseBody are handed back unparsed; the others are parsed by the Gson converter on
 * the Retrofit that RetrofitManager builds for this service.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseEntityList;
import com.galmevik.responseModel.ResponseMType;
import com.galmevik.responseModel.ResponseMedia;
import com.galmevik.responseModel.ResponseMenuList;
import com.galmevik.responseModel.ResponseModeList;
import com.galmevik.responseModel.ResponseTmpFile;
import com.galmevik.responseModel.ResponseType;
import com.galmevik.responseModel.ResponseUpContent;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GCMSServics {
    @GET("menumanage")
    Observable<ResponseMenuList> getMenulist(@Query("ticket") String token);


    //根据菜单获取content模板
    @GET("model/{modelname}")
    Observable<ResponseBody> getMode(@Path("modelname") String name, @Query("ticket") String token);

    @GET("model")
    Observable<ResponseModeList> getModelist(@Query("ticket") String token);//获取AllModelName

    /* 获取推荐工程模板信息*/
    @GET("recommend/project/list")
    Observable<ResponseEntityList> getRecommendEntityList(@Query("ticket") String token);

    /* 获取推荐工程 */
    @GET("show/{tablename}/{id}")
    Observable<ResponseBody> getRecommendEntity(@Path("tablename") String tablename, @Path("id") String id, @Query("ticket") String token);

    /* 获取推荐content */
    @GET("content/{tablename}/{id}")
    Observable<ResponseBody> getRecommendEntityByContent(@Path("tablename") String tablename, @Path("id") String id, @Query("ticket") String token);

    /**
     * encoded = true keeps slashes in name literal, and the template has no slash after file, so
     * name must begin with one: "/maps/a.png" requests file/maps/a.png relative to the base URL.
     */
    @GET("file{filename}")
    Observable<ResponseBody> getCommonFile(@Path(value = "filename", encoded = true) String name, @Query("ticket") String token);//下载文件

    @GET("type/{typename}")
    Observable<ResponseType> getType(@Path("typename") String name, @Query("ticket") String token);//获取子对象

    @GET("mtype/{mtypename}")
    Observable<ResponseMType> getMType(@Path("mtypename") String name, @Query("ticket") String token);

    /**
     * Upload content info.
     *
     * @param fieldMap          the map<String, String>
     * @param token             the token
     * @param menuname_uploadid the uploadid of menuname
     * @return Observable<ResponseUpContent>
     */
    @POST("content/{menuname}")
    @FormUrlEncoded
    Observable<ResponseUpContent> uploadFile(@Path("menuname") String menuname_uploadid,
                                             @Query("uploadpath") String path,
                                             @Query("ticket") String token,
                                             @FieldMap Map<String, String> fieldMap);

    /**
     * Upload tmp file.
     *
     * @param token the token
     * @param path  the path
     * @param file  the multipart Body
     * @return Observable<ResponseTmpFile>
     */
    @POST("file/upload/tmp")
    @Multipart
    Observable<ResponseTmpFile> uploadTemFile(@Query("path") String path,
                                              @Query("ticket") String token,
                                              @Part MultipartBody.Part file);

    /**
     * All six record endpoints share one shape: a form-encoded POST of fieldMap, the ticket in the
     * query, and a ResponseMedia back. Only the path differs for each media kind.
     */
    @POST("content/record_video")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioVideo(@Query("ticket") String ticket,
                                               @FieldMap Map<String, String> fieldMap);

    @POST("content/record_audio")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioAudio(@Query("ticket") String ticket,
                                               @FieldMap Map<String, String> fieldMap);

    @POST("content/record_note")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioText(@Query("ticket") String ticket,
                                              @FieldMap Map<String, String> fieldMap);

    @POST("content/record_picture")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioImage(@Query("ticket") String ticket,
                                               @FieldMap Map<String, String> fieldMap);

    @POST("content/record_draw")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioGraffiti(@Query("ticket") String ticket,
                                                  @FieldMap Map<String, String> fieldMap);

    @POST("content/record_trajectory")
    @FormUrlEncoded
    Observable<ResponseMedia> uploadMedioTrajectory(@Query("ticket") String ticket,
                                                    @FieldMap Map<String, String> fieldMap);
}
