/*
 * Immutable wrapper around a list of locations. create builds an empty or single-element immutable
 * list, so every result from create holds at most one location.
 */
package com.zalnefen.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * 一次定位回调带来的位置，最后一个为最新位置。
 */
public final class LocationEngineResult {
    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(location == null
                ? Collections.<Location>emptyList() : Collections.singletonList(location));
    }

    /** 最新位置；没有位置时为 null。 */
    public Location getLastLocation() {
        // Taking the last element gives the newest location. An empty list, which comes from a
        // null location, yields null instead of an exception.
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
