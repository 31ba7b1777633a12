/*
 * Generic success-or-failure callback: results arrive as T, failures as an Exception.
 */
package com.zalnefen.location;

/**
 * 定位结果回调。
 */
public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
