/*
 * Single-method callback that hands over a picked point as a POIObject.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import com.zalvatro.common.POIObject;

public interface MapPickPointListener {
    public void pickPoint(POIObject poiObject);
}
