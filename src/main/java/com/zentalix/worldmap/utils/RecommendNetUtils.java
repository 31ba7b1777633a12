/*
 * Builds the parameters for three label-related requests and hands each one, with its callback, to
 * the RetrofitEngine obtained from RetrofitEngineProvider in the constructor. Results arrive only
 * through the callbacks, not as return values. The list form of addRecommend joins the labels into
 * one string and delegates to the string form, which puts id, labels and an optional subject into
 * a parameter map.
 */
package com.zentalix.worldmap.utils;

import android.text.TextUtils;

import com.zentalix.worldmap.net.RetrofitEngine;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.RetrofitEngineProvider;
import com.zentalix.worldmap.net.bean.HotListResult;
import com.zentalix.worldmap.net.bean.MapTagsResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class RecommendNetUtils {

    private RetrofitEngine netEngine;

    public RecommendNetUtils() {
        netEngine = RetrofitEngineProvider.getRetrofitWithType();
    }

    /**
     * 获取标签
     *
     * @param query
     * @param callback
     */
    public void  getMapTags(String query,RetrofitEngineCallback<MapTagsResult> callback) {
        netEngine.requestData("http://tags-service.example/","getMapTags",callback,query);
    }

    /**
     * 添加标签
     *
     * @param mapId
     * @param labels
     * @param subject
     * @param callback
     */
    public void addRecommend(String mapId, List<String> labels, String subject,RetrofitEngineCallback<ResponseBody> callback) {
        // Example: labels a, b and c give "[a,b,c]", and an empty list gives "[]". Items are
        // appended as they are, without quotes.
        StringBuilder sbLabels = new StringBuilder();
        sbLabels.append("[");
        for (int i = 0; i < labels.size(); i++) {
            sbLabels.append(labels.get(i));
            if (i != labels.size() - 1) {
                sbLabels.append(",");
            }
        }
        sbLabels.append("]");

        addRecommend(mapId,sbLabels.toString(),subject,callback);
    }


    /**
     * 添加标签
     *
     * @param mapId
     * @param labels
     * @param subject
     * @param callback
     */
    public void  addRecommend(String mapId,String labels,String subject,RetrofitEngineCallback<ResponseBody> callback){

        HashMap<String, String> params = new HashMap<>();
        params.put("id", mapId);
        params.put("labels", labels);
        // subject is left out of the map when it is null or empty, so the request then carries
        // only id and labels.
        if (!TextUtils.isEmpty(subject)) {
            params.put("subject", subject);
        }
        netEngine.requestData("http://label-service.example/",params,"addRecommend",callback);

    }


    /**
     * 获取热门推荐
     *
     * @param subject
     * @param callback
     */
    public void topRecommend(String id, String subject, RetrofitEngineCallback<HotListResult> callback) {
        netEngine.requestData("http://label-service.example/", "topRecommend",callback, id, subject);
    }



}
