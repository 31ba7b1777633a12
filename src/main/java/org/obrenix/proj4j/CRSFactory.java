package org.obrenix.proj4j;

import org.obrenix.proj4j.parser.Proj4Parser;

/**
 * The library's CRSFactory (org.osgeo.proj4j), parsing with this package's Registry, so that
 * proj4 parameters may name the datums it adds (+datum=Beijing54).
 */
public class CRSFactory extends org.osgeo.proj4j.CRSFactory {

    private static final Registry registry = new Registry();

    @Override
    public org.osgeo.proj4j.CoordinateReferenceSystem createFromParameters(String name, String[] args) {
        return args == null ? null : new Proj4Parser(registry).parse(name, args);
    }
}
