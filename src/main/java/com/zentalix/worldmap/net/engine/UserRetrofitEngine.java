/*
 * Sends user-profile requests through a Retrofit-generated UserService, with the same steps as the
 * common engine: base bookkeeping, request labels in requestInfo, a new service for baseUrl, then
 * one branch per action, with Rx calls run on IO and observed on the main thread. The profile
 * update needs a user id that is read at call time from shared preferences under USER_ID. Any
 * other action falls through the switch, and no request is sent.
 */
package com.zentalix.worldmap.net.engine;

import android.text.TextUtils;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.service.UserService;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRetrofitEngine<T, K> extends BaseRetrofitEngine<T, K> {


    @Override
    K createService(String baseUrl) {
        // The cast is unchecked, so callers must choose K as UserService.
        return (K) createRetrofit(baseUrl, getClient()).create(UserService.class);
    }

    @Override
    public void requestData(String baseUrl, Map<String, String> params, String action, RetrofitEngineCallback<T> callback) {
        super.requestData(baseUrl, params, action, callback);
        requestInfo.put("method", "CommonService." + action + "()");
        requestInfo.put("url", baseUrl + getRetrofitServiceUrl(UserService.class, action));

        UserService service = (UserService) createService(baseUrl);
        switch (action) {
            case "updateUserInfo"://更新用户信息

                JSONObject register = new JSONObject();
                if (params != null) {
                    try {
                        for (String key : params.keySet()) {
                            // Every value is copied as a JSON string, and a null params map yields
                            // "{}".
                            register.put(key, params.get(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), register.toString());
                String userid =SharedPrefUtils.getString(BasicApplication.getInstance(),"USER_ID","");
                // With no stored id, only a toast is shown: no request is made and the callback is
                // never invoked.
                if (TextUtils.isEmpty(userid)){
                    ToastUtils.showToast(BasicApplication.getInstance(),"无法更新用户信息");
                }else{
                    service.updateUserInfo(userid, requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(createListener(callback));
                }

                break;

            case "updataUserAvatar"://上传头像
                File file = new File(params.get("file_path"));
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                // Unlike the upload paths in the common engine, this one uses the raw file name
                // without checkChar.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                service.updataUserAvatar(filePart)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListener(callback));
                break;
        }


    }

}
