/*
 * Receives one request's outcome: a typed result or a failure message.
 */
package com.zentalix.worldmap.net;

public interface RetrofitEngineCallback<T>{
    void onSuccess(T t);
    void onFailure(String s);
}
