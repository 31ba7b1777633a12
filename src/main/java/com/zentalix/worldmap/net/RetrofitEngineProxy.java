/*
 * Exposes a RetrofitEngineImpl through the RetrofitEngine interface by forwarding request and info
 * calls unchanged to the wrapped backend; the package-private constructor limits creation to this
 * package, as RetrofitEngineProvider does.
 */
package com.zentalix.worldmap.net;

import java.util.HashMap;
import java.util.Map;

public class RetrofitEngineProxy<T> implements RetrofitEngine<T> {

    private RetrofitEngineImpl retrofitEngineImpl;

    RetrofitEngineProxy(RetrofitEngineImpl<T> retrofitEngineImpl) {
        this.retrofitEngineImpl = retrofitEngineImpl;
    }

    @Override
    public void requestData(String baseUrl, Map<String, String> paramap, String format, RetrofitEngineCallback<T> listener) {
        retrofitEngineImpl.requestData(baseUrl, paramap, format, listener);
    }

    @Override
    public void requestData(String baseUrl, String path, RetrofitEngineCallback<T> listener, Object... obj) {
        // obj goes on as the same varargs array, not wrapped as a single element.
        retrofitEngineImpl.requestData(baseUrl, path, listener, obj);
    }

    @Override
    public HashMap<String,String> requestInfo() {
        return retrofitEngineImpl.requestInfo();
    }

    @Override
    public void requestCancel() {

    }
}
