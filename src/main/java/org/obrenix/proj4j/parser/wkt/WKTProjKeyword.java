/*
 * Holds the WKT parameter names the parser recognises and checks names against them. The set is
 * filled on first use and then reused, and the check methods throw UnsupportedParameterException
 * for the first name not in it.
 */
package org.obrenix.proj4j.parser.wkt;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import org.osgeo.proj4j.UnsupportedParameterException;

public class WKTProjKeyword {
    public static final String Central_Meridian = "Central_Meridian";
    public static final String False_Easting = "False_Easting";
    public static final String False_Northing = "False_Northing";
    public static final String Latitude_Of_Origin = "Latitude_Of_Origin";
    public static final String Scale_Factor = "Scale_Factor";
    public static final String a = "a";
    public static final String b = "b";
    public static final String Standard_Parallel_1 = "Standard_Parallel_1";
    public static final String Standard_Parallel_2 = "Standard_Parallel_2";
    public static final String units = "units";
    public static final String f = "f";
    /**
     * Stays null until supportedParameters() first fills it.
     */
    private static Set<String> supportedParams;

    public static Set supportedParameters() {
        if (supportedParams == null) {
            // A TreeSet of Strings compares names case-sensitively, so "central_meridian" would
            // not match Central_Meridian.
            supportedParams = new TreeSet();
            supportedParams.add(a);
            supportedParams.add(b);
            supportedParams.add(f);
            supportedParams.add(Latitude_Of_Origin);
            supportedParams.add(Standard_Parallel_1);
            supportedParams.add(Standard_Parallel_2);
            supportedParams.add(Central_Meridian);
            supportedParams.add(False_Easting);
            supportedParams.add(False_Northing);
            supportedParams.add(Scale_Factor);
            supportedParams.add(units);
        }
        // The same set instance is returned on every call after the first.
        return supportedParams;
    }

    public static boolean isSupported(String name) {
        return supportedParameters().contains(name);
    }

    public static void checkUnsupported(String name) {
        if (!isSupported(name)) {
            throw new UnsupportedParameterException(name + " parameter is not supported");
        }
    }

    /**
     * Stops at the first unsupported name, and an empty collection passes. Each element must be a
     * String, or the loop fails with a ClassCastException.
     */
    public static void checkUnsupported(Collection params) {
        for (String name : (Collection<String>) params) {
            checkUnsupported(name);
        }
    }
}
