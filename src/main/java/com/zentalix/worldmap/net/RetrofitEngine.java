/*
 * Public request contract: fetch by base URL plus path or by parameter map with a format string,
 * query request info, or cancel; results go to a RetrofitEngineCallback.
 */
package com.zentalix.worldmap.net;

import java.util.HashMap;
import java.util.Map;

public interface RetrofitEngine<T> {

    void requestData(String baseUrl, String path, RetrofitEngineCallback<T> listener, Object... obj);

    void requestData(String baseUrl, Map<String, String> paramap, String format, RetrofitEngineCallback<T> listener);

    HashMap<String,String> requestInfo();

    void requestCancel();
}
