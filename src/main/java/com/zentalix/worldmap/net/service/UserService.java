/*
 * Maps account calls onto Retrofit methods: profile read and update, mobile registration, login
 * and phone binding with their code requests, password reset, real-name verification with its code
 * request, third-party login and unbinding, token refresh and avatar upload. Each returns an
 * RxJava Observable that sends its request on subscription. Apart from the body in updateUserInfo
 * and the multipart part in updataUserAvatar, inputs travel as query parameters. A null boxed
 * argument such as bind is left out of the query.
 */
package com.zentalix.worldmap.net.service;

import com.zentalix.worldmap.net.bean.UAvatarResp;
import com.zentalix.worldmap.net.bean.ULoginPhoneResp;
import com.zentalix.worldmap.net.bean.ULoginResp;
import com.zentalix.worldmap.net.bean.UTokenResp;
import com.zentalix.worldmap.net.bean.UVerifyResp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * userInfo and getNewToken take no arguments and send neither query nor body, so nothing in the
 * declared request identifies the user. Paths starting with v1.0 and oauth_client resolve against
 * the base URL of the Retrofit instance that creates this interface.
 */
public interface UserService {

    // 添加用户信息接口
    @PUT("v1.0/user")
    Observable<UVerifyResp> updateUserInfo(@Query("id") String id, @Body RequestBody requestBody);

    // 获取用户信息
    @GET("v1.0/user/me")
    Observable<ULoginResp> userInfo();

    // 注册
    @POST("v1.0/user/mobile/register")
    Observable<UVerifyResp> userRegisterMobile(@Query("mobile") String mobile, @Query("code") String code,
                                               @Query("username") String username, @Query("password") String password);

    // 登陆
    @POST("v1.0/user/mobile/login")
    Observable<ULoginPhoneResp> userLoginMobile(@Query("mobile") String mobile, @Query("code") String code, @Query("is_register") String is_register);

    /**
     * Sends mobile and code to mobile/bind. The code pairs with getBindPhoneCode, whose path is
     * this one plus /code and which sends only the mobile.
     */
    @POST("v1.0/user/mobile/bind")
    Observable<UVerifyResp> userBindPhone(@Query("mobile") String mobile, @Query("code") String code);

    // 短信验证码
    @POST("v1.0/user/mobile/register/code")
    Observable<UVerifyResp> getRegisterCode(@Query("mobile") String mobile);

    /**
     * Requests a login code for a mobile. Its counterpart userLoginMobile sends the mobile, the
     * code and an is_register value passed as text, so is_register "1" gives
     * ?mobile=…&code=…&is_register=1.
     */
    @POST("v1.0/user/mobile/login/code")
    Observable<UVerifyResp> getLoginCode(@Query("mobile") String mobile);

    /**
     * Requests the code that userBindPhone submits. Like the other code requests, it sends only
     * the mobile and reads the reply as UVerifyResp.
     */
    @POST("v1.0/user/mobile/bind/code")
    Observable<UVerifyResp> getBindPhoneCode(@Query("mobile") String mobile);


    // 获取实名认证验证码
    @POST("v1.0/user/real_name_authentication/code")
    Observable<UVerifyResp> getRealNameCode(@Query("mobile") String mobile);

    // 实名认证
    @POST("v1.0/user/real_name_authentication")
    Observable<UVerifyResp> realNameAuth(@Query("id_card") String id_card, @Query("real_name") String real_name,
                                         @Query("mobile") String mobile, @Query("code") String code);

    // 微信登陆
    @POST("oauth_client/weixin/mobile/login")
    Observable<ULoginResp> userLoginWechat(@Query("openid") String openid, @Query("access_token") String access_token,
                                           @Query("bind") Integer bind);

    // 微博登陆
    @POST("oauth_client/weibo/mobile/login")
    Observable<ULoginResp> userLoginSina(@Query("uid") String uid, @Query("access_token") String access_token,
                                         @Query("bind") Integer bind);

    // qq登陆
    @POST("oauth_client/qq/mobile/login")
    Observable<ULoginResp> userLoginQQ(@Query("openid") String openid, @Query("access_token") String access_token,
                                       @Query("client_id") String client_id, @Query("bind") Integer bind);

    // 重置密码
    @POST("v1.0/user/mobile/reset_password")
    Observable<UVerifyResp> userResetPsd(@Query("mobile") String mobile, @Query("code") String code, @Query("password") String password);

    // 取消第三方互相关联
    @POST("v1.0/user/unbind")
    Observable<UVerifyResp> userUnbind(@Query("type") String type);

    // 刷新token
    @POST("v1.0/user/jwt")
    Observable<UTokenResp> getNewToken();


    // 上传图片
    @Multipart
    @POST("v1.0/image/")
    Observable<UAvatarResp> updataUserAvatar(@Part MultipartBody.Part file);

}
