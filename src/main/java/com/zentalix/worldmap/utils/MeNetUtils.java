/*
 * Collects the app's remote calls for login, account binding, profile updates, personal content
 * lists, uploads and app updates, each forwarded to a RetrofitEngine obtained from
 * RetrofitEngineProvider. Each method supplies a base URL, an operation name string, the caller's
 * typed callback and the request parameters, and the result reaches that callback. There are two
 * call shapes: positional parameters after the callback, or a Map placed before the operation
 * name. Calls go to one of two engines, and the content-list requests add an authorization value
 * that getHeader rebuilds from shared preferences on every call.
 */
package com.zentalix.worldmap.utils;

import com.zalnefen.app.custom.BasicApplication;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.net.RetrofitEngine;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.RetrofitEngineProvider;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.net.bean.GCMSLoginResult;
import com.zentalix.worldmap.net.bean.LoginResult;
import com.zentalix.worldmap.net.bean.PraiseListResult;
import com.zentalix.worldmap.net.bean.PublishListResult;
import com.zentalix.worldmap.net.bean.ShareGraffitiResult;
import com.zentalix.worldmap.net.bean.UAvatarResp;
import com.zentalix.worldmap.net.bean.ULoginPhoneResp;
import com.zentalix.worldmap.net.bean.ULoginResp;
import com.zentalix.worldmap.net.bean.UTokenResp;
import com.zentalix.worldmap.net.bean.UVerifyResp;
import com.galmevik.responseModel.ResponseAppInfo;
import com.galmevik.responseModel.ResponseMedia;
import com.galmevik.responseModel.ResponseTmpFile;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MeNetUtils {

    /**
     * Engine for the atlas, content and app-update hosts, including the older login operations
     * that take a numeric login-type code.
     */
    private RetrofitEngine netEngine;
    /**
     * Engine for the login service's account operations (login, binding, verification codes,
     * profile, token refresh) and for avatar upload.
     */
    private RetrofitEngine userNetEngine;
    private RetrofitEngine downloadNetEngine;
    /**
     * The engines are fetched once per instance; whether instances share them depends on
     * RetrofitEngineProvider.
     */
    public MeNetUtils() {
        this.netEngine = RetrofitEngineProvider.getRetrofitWithType();
        this.userNetEngine = RetrofitEngineProvider.getUserRetrofitEngine();
        this.downloadNetEngine = RetrofitEngineProvider.getDownloadRetrofitEngine();
    }

    /**
     * Uses the Map overload, so the fixed username and password are sent as named fields under the
     * operation "login" rather than as positional arguments.
     */
    public void loginGCMS(RetrofitEngineCallback<GCMSLoginResult> callback) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", "admin");
        paramMap.put("password", "YOUR_PASSWORD");
        netEngine.requestData("http://login.service-a.example/", paramMap, "login",
                callback);
    }

    // Authorization header value built from the stored token type and access token
    private String getHeader() {
        // The token is read fresh on every call, so a token stored after this object was built is
        // still used by later list requests.
        String access_token = SharedPrefUtils.getString(
                BasicApplication.getInstance().getApplicationContext(), "access_token", "");
        String token_type = SharedPrefUtils.getString(
                BasicApplication.getInstance().getApplicationContext(), "token_type", "");
        // Lowercases the type, so a stored "Bearer" with token "abc" yields "bearer abc"; if
        // neither key is stored, both default to empty strings and no token is sent.
        return token_type.toLowerCase() + " " + access_token;
    }

    /**
     * On netEngine the first positional argument is a login-type code, used consistently here:
     * phone "0", Wechat "1", QQ "2", Sina "3".
     */
    public void loginWithPhone(String phone, RetrofitEngineCallback<LoginResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "loginWithPhone",
                callback, "0", phone);
    }

    /**
     * Verification-code login on the user service; the trailing "1" is sent unchanged with every
     * call.
     */
    public void loginWithPhone(String phone,String code,RetrofitEngineCallback<ULoginPhoneResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/","userLoginMobile",
                callback, phone,code,"1");
    }

    public void loginWithQQ(String openid, String accessToken,
                            String expiresTime, RetrofitEngineCallback<LoginResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "loginWithQQ",
                callback, "2", openid, accessToken, expiresTime);
    }

    /**
     * The trailing integer selects the mode of the shared social operation: 0 here for login, 1 in
     * bindQQ for binding, with the same QQ app id in both. Sina and Wechat follow the same 0/1
     * rule.
     */
    public void loginWithQQ(String openid, String accessToken,
                            RetrofitEngineCallback<ULoginResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginQQ",
                callback, openid, accessToken, "YOUR_QQ_APP_ID",0);
    }

    public void loginWithSina(String uid, String accessToken, String expiresTime,
                              RetrofitEngineCallback<LoginResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "loginWithSina",
                callback, "3", uid, accessToken, expiresTime);
    }

    public void loginWithSina(String uid, String accessToken,
                              RetrofitEngineCallback<ULoginResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginSina",
                callback, uid, accessToken, 0);
    }

    public void loginWithWechat(String openId, String accessToken,
                                String expiresTime, RetrofitEngineCallback<LoginResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "loginWithWechat",
                callback, "1", openId, accessToken, expiresTime);
    }

    public void loginWithWechat(String openId, String accessToken,
                                RetrofitEngineCallback<ULoginResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginWechat",
                callback, openId, accessToken, 0);
    }

    /**
     * Takes no parameters; any identification of the user has to come from the engine itself.
     */
    public void getUserInfo(RetrofitEngineCallback<ULoginResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userInfo", callback);
    }

    /**
     * Each personal list request sends the user id, the page number and the header rebuilt by
     * getHeader, so a changed stored token applies to the next page requested.
     */
    public void getMePraiseList(String userId, int page, RetrofitEngineCallback<PraiseListResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "getMePraise",
                callback, userId, page, getHeader());
    }

    public void getMeCommentList(String userId, int page, RetrofitEngineCallback<CommentListResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "getMeComment",
                callback, userId, page, getHeader());
    }

    /**
     * Deletion sends only the comment id, without the authorization header that the list calls
     * add.
     */
    public void delMeComment(String cid, RetrofitEngineCallback<BaseResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "deleteCommentByCid",
                callback, cid);
    }

    public void getMeCollectList(String userId, int page, RetrofitEngineCallback<PraiseListResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "getMeCollect", callback, userId, page, getHeader());
    }

    public void getMeGraffitiList(String userId, int page, RetrofitEngineCallback<PraiseListResult> callback) {
        netEngine.requestData("http://atlas.service-a.example", "getMeGraffiti", callback, userId, page, getHeader());
    }

    /**
     * The fields are collected into a map but passed positionally after the callback, unlike
     * loginGCMS; routeId goes out under the key "worldmapid".
     */
    public void shareMeGraffiti(String userId, String title, String content, String geojson, String routeId,
                                RetrofitEngineCallback<ShareGraffitiResult> callback) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userid", userId);
        paramMap.put("title", title);
        paramMap.put("content", content);
        paramMap.put("geojson", geojson);
        paramMap.put("worldmapid", routeId);
        netEngine.requestData("http://atlas.service-a.example",
                "createShareGraffiti", callback, paramMap);
    }

    public void delMeGraffiti(String gid, RetrofitEngineCallback<BaseResult> callback) {
        netEngine.requestData("http://atlas.service-a.example",
                "deleteGraffitiByGid", callback, gid);
    }

    /**
     * Unlike the other personal lists, this request sends no authorization header, only the user
     * id and page.
     */
    public void getMePublishList(String userId, int page, RetrofitEngineCallback<PublishListResult> callback) {
        netEngine.requestData("http://atlas.service-a.example",
                "getReleaseByUserId", callback, userId, page);
    }

    public void delMePublish(String pid, RetrofitEngineCallback<BaseResult> callback) {
        netEngine.requestData("http://atlas.service-a.example",
                "deleteReleaseByPid", callback, pid);
    }

    /**
     * Requests the code used later by loginWithPhone(phone, code, callback); getBindVerifyCode and
     * realNameAuthCode request codes for binding and real-name checks under their own operations.
     */
    public void getVerifyCode(String mobile,
                              RetrofitEngineCallback<UVerifyResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/",
                "getLoginCode", callback, mobile);
    }

    public void getBindVerifyCode(String mobile,
                              RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/",
                "getBindPhoneCode", callback, mobile);
    }

    /**
     * Completes phone binding with the code from getBindVerifyCode.
     */
    public void bindPhone(String mobile,String code,
                              RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/",
                "userBindPhone", callback, mobile,code);
    }

    /**
     * Reuses the QQ login operation with mode 1, so binding and login differ only in that final
     * integer.
     */
    public void bindQQ(String openId, String accessToken,
                       RetrofitEngineCallback<UVerifyResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginQQ",
                callback, openId, accessToken, "YOUR_QQ_APP_ID",1);
    }

    public void bindSina(String openid, String accessToken,
                              RetrofitEngineCallback<UVerifyResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginSina",
                callback, openid, accessToken, 1);
    }

    public void bindWechat(String openId, String accessToken,
                           RetrofitEngineCallback<UVerifyResp> callback) {
        userNetEngine.requestData("http://login.service-a.example/", "userLoginWechat",
                callback, openId, accessToken, 1);
    }

    /**
     * The type string is passed through unchanged and names which linked account the server should
     * remove.
     */
    public void unbind(String type,RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/", "userUnbind", callback, type);
    }

    /**
     * Map overload: the caller's keys become the request's named fields, so only the fields the
     * caller includes are sent.
     */
    public void updateUserInfo(Map<String, String> params,RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/", params, "updateUserInfo", callback);
    }

    /**
     * Goes through the user engine but to the picture host; the operation name "updataUserAvatar"
     * is used exactly as written.
     */
    public void updateUserAvatar(Map<String, String> params,RetrofitEngineCallback<UAvatarResp> callback){
        userNetEngine.requestData("http://pictures.service-b.example", params, "updataUserAvatar", callback);
    }

    /**
     * Sends identity data together with the code obtained from realNameAuthCode for the same
     * mobile number.
     */
    public void realNameAuth(String idCard,String realName,String mobile,String code,
                             RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/","realNameAuth", callback,idCard,realName,mobile,code);
    }

    public void realNameAuthCode(String phone,RetrofitEngineCallback<UVerifyResp> callback){
        userNetEngine.requestData("http://login.service-a.example/","getRealNameCode", callback, phone);
    }

    /**
     * Passes the map positionally after the callback, while uploadTemFile passes its map through
     * the Map overload; the two uploads therefore reach the engine through different requestData
     * signatures.
     */
    public void uploadFeedback(Map<String, String> params,RetrofitEngineCallback<ResponseMedia> callback) {
        netEngine.requestData("http://content.service-a.example/", "uploadFeedback", callback, params);
    }

    public void uploadTemFile(Map<String, String> params,RetrofitEngineCallback<ResponseTmpFile> callback) {
        netEngine.requestData("http://content.service-a.example/", params, "uploadTemFile", callback);
    }

    public void getLastApkInfo(String appName,RetrofitEngineCallback<ResponseAppInfo> callback) {
        netEngine.requestData("http://apps.service-b.example", "getNewAppInfo", callback, appName);
    }

    /**
     * The callback gets the raw ResponseBody, so the caller reads and stores the file bytes
     * itself.
     */
    public void getApkFile(String url,RetrofitEngineCallback<ResponseBody> callback) {
        netEngine.requestData("http://apps.service-b.example", "getApkFile", callback, url);
    }

    /**
     * Returns a fresh token in UTokenResp; getHeader will only pick it up once "token_type" and
     * "access_token" in shared preferences are updated.
     */
    public void getNewToken(RetrofitEngineCallback<UTokenResp> callback){
        userNetEngine.requestData("http://login.service-a.example/","getNewToken",callback);
    }
}
