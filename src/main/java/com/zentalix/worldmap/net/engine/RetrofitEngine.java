/*
 * Turns an action name plus string parameters into one call on a Retrofit-generated CommonService
 * and sends the reply to a callback. requestData first lets the base engine record the request,
 * then adds a method label and the full URL to the inherited requestInfo map, builds a service for
 * baseUrl and branches on the action. JSON actions copy the map into a JSON body, and upload
 * actions build multipart form parts from file paths. Each Rx call runs on the IO scheduler and
 * delivers results on the Android main thread through createListener.
 */
package com.zentalix.worldmap.net.engine;

import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.service.CommonService;
import com.zentalix.worldmap.utils.StringUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitEngine<T, K> extends BaseRetrofitEngine<T, K> {

    @Override
    K createService(String baseUrl) {
        // The cast is unchecked, so callers must choose K as CommonService; a new Retrofit
        // instance is built on every call, using the client from getClient.
        return (K) createRetrofit(baseUrl, getClient()).create(CommonService.class);
    }

    @Override
    public void requestData(String baseUrl, Map<String, String> params, String action, RetrofitEngineCallback<T> callback) {
        super.requestData(baseUrl, params, action, callback);
        // This is recorded before the switch, so the entry exists even for actions that send
        // nothing.
        requestInfo.put("method", "CommonService." + action + "()");
        requestInfo.put("url", baseUrl + getRetrofitServiceUrl(CommonService.class, action));
        CommonService service = (CommonService) createService(baseUrl);
        switch (action) {
            case "login"://登录
                JSONObject login = new JSONObject();
                // A null map leaves the object empty, so the body sent is "{}".
                if (params != null) {
                    try {
                        for (String key : params.keySet()) {
                            // Every value goes in as a JSON string; a JSONException ends the loop,
                            // but the partly filled object is still sent.
                            login.put(key, params.get(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), login.toString());
                service.login(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListener(callback));
                break;
            case "addRecommend"://添加推荐
                JSONObject jsonObject = new JSONObject();
                if (params != null) {
                    try {
                        for (String key : params.keySet()) {
                            if ("id".equals(key)) {
                                // For example, id "7" and labels "[\"a\",\"b\"]" become
                                // {"id":7,"labels":["a","b"]}, and any other key stays a string.
                                jsonObject.put(key, Integer.parseInt(params.get(key)));
                            } else if ("labels".equals(key)) {
                                jsonObject.put(key, new JSONArray(params.get(key)));
                            } else {
                                jsonObject.put(key, params.get(key));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                service.addRecommend(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListener(callback));
                break;
            case "uploadTemFile":
                // file_path holds a comma-separated list of files, each sent as a "file" part
                String[] strings = params.get("file_path").split(",");
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String pathString : strings) {
                    File file = new File(pathString);
                    builder.addFormDataPart("file", StringUtils.checkChar(file.getName()), RequestBody.create(MediaType.parse("image/*"), file));
                }

                // With no dir_path, the current epoch milliseconds become the directory value.
                service.uploadTemFile(params.containsKey("dir_path") ? params.get("dir_path") : String.valueOf(System.currentTimeMillis()), params.containsKey("ticket") ? params.get("ticket") : "", builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListener(callback));
                break;
            case "uploadImg"://上传图片
                File file = new File(params.get("file_path"));
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", StringUtils.checkChar(file.getName()), requestFile);

                service.uploadImg(params.get("type"),params.get("userid"),params.get("id"), filePart)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createListener(callback));
                break;
            default:
                try {
                    service.getClass().getDeclaredMethod(action, (Class) null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void requestData(String baseUrl, String action, RetrofitEngineCallback<T> callback, Object... object) {
        super.requestData(baseUrl, action, callback, object);
    }

}
