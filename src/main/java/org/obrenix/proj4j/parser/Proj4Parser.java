package org.obrenix.proj4j.parser;

import org.osgeo.proj4j.Registry;
import org.osgeo.proj4j.units.Angle;

/**
 * The library's Proj4Parser (org.osgeo.proj4j.parser) with a public angle reader for values
 * that come already as numbers (WKT parameters).
 */
public class Proj4Parser extends org.osgeo.proj4j.parser.Proj4Parser {

    public Proj4Parser(Registry registry) {
        super(registry);
    }

    /**
     * The angle in decimal degrees, read the way proj4 angle strings are read.
     */
    public static double parseAngle(Double value) {
        return Angle.parse(String.valueOf(value.doubleValue()));
    }
}
