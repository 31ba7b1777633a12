package org.obrenix.proj4j;

import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;

/**
 * The library's CoordinateReferenceSystem (org.osgeo.proj4j) with the static factory the WKT
 * parser calls.
 */
public class CoordinateReferenceSystem extends org.osgeo.proj4j.CoordinateReferenceSystem {

    public CoordinateReferenceSystem(String name, String[] params, Datum datum, Projection proj) {
        super(name, params, datum, proj);
    }

    /**
     * A geographic (longitude/latitude) system named name on the given datum.
     */
    public static CoordinateReferenceSystem createGeographic(String name, Datum datum) {
        Projection proj = new LongLatProjection();
        proj.setEllipsoid(datum.getEllipsoid());
        proj.initialize();
        return new CoordinateReferenceSystem(name, null, datum, proj);
    }
}
