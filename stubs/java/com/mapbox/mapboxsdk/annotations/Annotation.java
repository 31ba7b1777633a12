// Stand-in for the Mapbox Maps SDK (renderer): base of the map's annotations (markers, polylines,
// polygons); each gets an id from the map that holds it.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {

    private long id = -1;

    public long getId() {
        return id;
    }

    /** Stand-in helper: set by the map when the annotation is added. */
    public void setId(long id) {
        this.id = id;
    }
}
