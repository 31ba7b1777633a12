/*
 * Static factories that each wrap a new backend engine in a new RetrofitEngineProxy, so every call
 * returns an independent engine typed as the raw RetrofitEngine.
 */
package com.zentalix.worldmap.net;

import com.zentalix.worldmap.net.engine.DownloadEngine;
import com.zentalix.worldmap.net.engine.UserRetrofitEngine;

public class RetrofitEngineProvider {

    public static RetrofitEngine getRetrofitWithType(){
        // Fully qualified because the backend shares its simple name with this package's
        // RetrofitEngine interface.
        return new RetrofitEngineProxy<>(new com.zentalix.worldmap.net.engine.RetrofitEngine<>());
    }

    public static RetrofitEngine getUserRetrofitEngine() {
        return new RetrofitEngineProxy<>(new UserRetrofitEngine<>());
    }

    public static RetrofitEngine getDownloadRetrofitEngine(){
        return new RetrofitEngineProxy<>(new DownloadEngine<>());
    }
}
