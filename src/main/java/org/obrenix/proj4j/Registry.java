/*
 * Adds fallbacks to the library's lookups that run only after the superclass finds nothing:
 * projection names are retried through a table of lower-case WKT names, and one extra datum is
 * returned for its own code. The table is filled once in the static block and only read
 * afterwards.
 */
package org.obrenix.proj4j;

import java.util.HashMap;
import java.util.Map;

import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.osgeo.proj4j.proj.Projection;

/**
 * The library's Registry (org.osgeo.proj4j), which knows projections by their proj4 names
 * ("aea"), taught the names that WKT PROJECTION elements use ("Albers") and the datum
 * Beijing54.
 */
public class Registry extends org.osgeo.proj4j.Registry {

    /**
     * Keys are lower case with underscores; several WKT spellings map to the same proj4 name.
     */
    private static final Map<String, String> WKT_NAMES = new HashMap<String, String>();

    static {
        String[][] names = {
                {"albers", "aea"}, {"albers_conic_equal_area", "aea"},
                {"transverse_mercator", "tmerc"}, {"gauss_kruger", "tmerc"},
                {"mercator", "merc"}, {"mercator_1sp", "merc"}, {"mercator_2sp", "merc"},
                {"lambert_conformal_conic", "lcc"}, {"lambert_conformal_conic_1sp", "lcc"},
                {"lambert_conformal_conic_2sp", "lcc"},
                {"cassini", "cass"}, {"cassini_soldner", "cass"},
                {"polar_stereographic", "stere"}, {"stereographic", "stere"},
                {"equidistant_conic", "eqdc"}, {"equidistant_cylindrical", "eqc"}, {"plate_carree", "eqc"},
                {"lambert_azimuthal_equal_area", "laea"}, {"azimuthal_equidistant", "aeqd"},
                {"eckert_iv", "eck4"}, {"mollweide", "moll"}, {"robinson", "robin"},
                {"sinusoidal", "sinu"}, {"miller_cylindrical", "mill"}, {"orthographic", "ortho"},
        };
        for (String[] n : names) {
            WKT_NAMES.put(n[0], n[1]);
        }
    }

    /** Beijing 1954 on the Krassovsky ellipsoid, with the shift to WGS 84 of EPSG:4214. */
    private static final Datum BEIJING54 =
            new Datum("Beijing54", 15.8, -154.4, -82.3, Ellipsoid.KRASSOVSKY, "Beijing 1954");

    @Override
    public Datum getDatum(String code) {
        Datum datum = super.getDatum(code);
        // Only an exact, case-sensitive match of the Beijing54 code reaches the fallback, and a
        // datum the library already knows under that code comes first.
        return datum == null && BEIJING54.getCode().equals(code) ? BEIJING54 : datum;
    }

    @Override
    public Projection getProjection(String name) {
        // proj4 names are tried first, so they keep working unchanged.
        Projection proj = super.getProjection(name);
        if (proj == null && name != null) {
            // Trimmed and lower-cased, so "Transverse_Mercator " finds "tmerc"; names absent from
            // the table stay null.
            String proj4Name = WKT_NAMES.get(name.trim().toLowerCase());
            if (proj4Name != null) {
                proj = super.getProjection(proj4Name);
            }
        }
        return proj;
    }
}
