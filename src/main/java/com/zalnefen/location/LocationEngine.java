package com.zalnefen.location;

import android.os.Looper;

/**
 * 定位引擎：按请求参数持续回调位置，直到移除。
 */
public interface LocationEngine {
    /**
     * 开始接收位置更新，回调在 looper 所在线程执行。
     *
     * @throws SecurityException 没有定位权限时
     */
    void requestLocationUpdates(LocationEngineRequest request,
                                LocationEngineCallback<LocationEngineResult> callback,
                                Looper looper) throws SecurityException;

    /** 停止向该回调发送位置。 */
    void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback);
}
