/*
 * Callback that delivers the first location coordinate received.
 */
package com.zalnefen.signal;

import android.location.Location;

public interface FirstLocationListener {

    /**
     * 第一次收到坐标
     * @param location
     */
    void firstLocation(Location location);
}
