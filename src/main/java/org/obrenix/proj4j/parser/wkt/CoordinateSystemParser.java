/*
 * Builds a CoordinateReferenceSystem from a WKT string by walking the element tree produced by the
 * AbstractParser base. The public entry peeks at the top keyword and sends GEOGCS or PROJCS to the
 * matching reader. PROJCS reading takes its inner GEOGCS, then PROJECTION with its PARAMETER
 * elements, then UNIT, in that sequence. The datum comes from the spheroid alone with zero shift
 * values. Projections are looked up by name in one Registry shared by all parser instances.
 */
package org.obrenix.proj4j.parser.wkt;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

import org.obrenix.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.InvalidValueException;
import org.obrenix.proj4j.Registry;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.obrenix.proj4j.parser.Proj4Parser;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.units.Unit;
import org.osgeo.proj4j.units.Units;

public class CoordinateSystemParser extends AbstractParser {
    /**
     * Static, so every parser instance shares it; it is used only to turn a projection name into a
     * Projection object.
     */
    private static Registry registry = new Registry();

    public CoordinateSystemParser() {
        super(Symbols.DEFAULT);
    }

    public CoordinateSystemParser(Symbols symbols) {
        super(symbols);
    }

    public CoordinateReferenceSystem parseCoordinateReferenceSystem(String wkt) throws ParseException {
        // Parsing starts at offset zero of the whole string, and the tree is closed only after the
        // CRS has been built from it.
        Element element = getTree(wkt, new ParsePosition(0));
        CoordinateReferenceSystem crs = parseCoordinateReferenceSystem(element);
        element.close();
        return crs;
    }

    private CoordinateReferenceSystem parseCoordinateReferenceSystem(Element parent) throws ParseException {
        Object c = parent.peek();
        if (c instanceof Element) {
            String keyword = ((Element) c).keyword.trim().toUpperCase(this.symbols.locale);
            if ("GEOGCS".equals(keyword)) {
                return parseGeoGCS(parent);
            } else if ("PROJCS".equals(keyword)) {
                return parseProjCS(parent);
            }
        }
        // Anything other than a leading GEOGCS or PROJCS element is reported as a parse failure
        // carrying the peeked item's text.
        throw parent.parseFailed(null, c.toString());
    }

    protected CoordinateReferenceSystem parseProjCS(Element parent) throws ParseException {
        Element element = parent.pullElement("PROJCS");
        String csName = element.pullString("name");
        // Any failure in the datum, projection or unit steps is rewrapped as a parse failure on
        // the PROJCS element, with a message saying the projection name is unsupported.
        try {
            CoordinateReferenceSystem geogcs = parseGeoGCS(element);
            Datum datum = geogcs.getDatum();
            Projection proj = parseProjection(element, geogcs.getDatum().getEllipsoid());
            Unit unit = null;
            Element uelement = element.pullElement("UNIT");
            String uname = uelement.pullString("name");
            // The numeric factor is read but discarded, so the unit is chosen by its name alone.
            uelement.pullDouble("factor");
            unit = Units.findUnits(uname);
            if (unit != null) {
                // Example: if unit.value is 0.3048, fromMetres becomes 1/0.3048, about 3.2808; an
                // unrecognised name leaves the projection's unit settings untouched.
                proj.setFromMetres(1.0 / unit.value);
                proj.setUnits(unit);
            }
            element.close();
            // The PROJCS name becomes the CRS name, and the geographic CRS read above contributes
            // only its datum.
            return new CoordinateReferenceSystem(csName, null, datum, proj);
        } catch (Exception e) {
            throw element.parseFailed(e, "未支持的投影名称！");
        }
    }

    /**
     * Reads only the name and DATUM. Unlike the other element readers, it does not close the
     * GEOGCS element.
     */
    private CoordinateReferenceSystem parseGeoGCS(Element parent) throws ParseException {
        Element element = parent.pullElement("GEOGCS");
        String name = element.pullString("name");
        Datum datum = parseDatum(element);
        return CoordinateReferenceSystem.createGeographic(name, datum);
    }

    private Datum parseDatum(Element parent) throws ParseException {
        Element element = parent.pullElement("DATUM");
        String name = element.pullString("name");
        Ellipsoid e = parseSpheroid(element);
        element.close();
        try {
            // All three shift values are zero, so no datum translation is carried over from the
            // WKT, and the datum name is reused as its description.
            return new Datum(name, 0, 0, 0, e, name);
        } catch (Exception e2) {
            throw element.parseFailed(e2, null);
        }
    }

    private Ellipsoid parseSpheroid(Element parent) throws ParseException {
        Element element = parent.pullElement("SPHEROID");
        String name = element.pullString("name");
        double a = element.pullDouble("semiMajorAxis");
        double f = element.pullDouble("inverseFlattening");
        element.close();
        double rf = f;
        // In WKT an inverse flattening of 0 marks a sphere. It becomes infinity so the flattening
        // 1/rf is 0; for example, 6378137.0 with 0.0 gives a sphere of that radius.
        if (f == 0) {
            rf = Double.POSITIVE_INFINITY;
        }
        try {
            // The semi-minor axis is passed as 0, so the shape is given by a and rf.
            return new Ellipsoid(name, a, 0, rf, name);
        } catch (Exception e) {
            throw element.parseFailed(e, null);
        }
    }

    private Projection parseProjection(Element parent, Ellipsoid ellipsoid) throws ParseException {
        Projection proj;
        Map params = new HashMap();
        Element element = parent.pullElement("PROJECTION");
        String projectionName = element.pullString("name");
        element.close();
        // PARAMETER elements are pulled from the parent PROJCS element, not from PROJECTION, until
        // none remain. A repeated name keeps its last value.
        while (true) {
            Element projParamElement = parent.pullOptionalElement("PARAMETER");
            if (projParamElement == null) {
                break;
            }
            String paramName = projParamElement.pullString("name");
            double paramValue = projParamElement.pullDouble("value");
            params.put(paramName, new Double(paramValue));
        }
        // Lookup uses the raw WKT projection name. A missing entry throws, and parseProjCS rewraps
        // that as a parse failure.
        proj = registry.getProjection(projectionName);
        if (proj == null) {
            throw new InvalidValueException("Unknown projection: " + projectionName);
        }
        // The ellipsoid and every parameter below are set before initialize() is called at the
        // end.
        proj.setEllipsoid(ellipsoid);
        // Names must match the WKTProjKeyword spellings exactly, because HashMap lookup is
        // case-sensitive. A parameter that is absent leaves the projection's own default in place.
        Double stdMeridian = (Double) params.get(WKTProjKeyword.Central_Meridian);
        if (stdMeridian != null) {
            proj.setProjectionLongitudeDegrees(Proj4Parser.parseAngle(stdMeridian));
        }
        Double lotitude = (Double) params.get(WKTProjKeyword.Latitude_Of_Origin);
        if (lotitude != null) {
            proj.setProjectionLatitudeDegrees(Proj4Parser.parseAngle(lotitude));
        }
        Double stdp1 = (Double) params.get(WKTProjKeyword.Standard_Parallel_1);
        if (stdp1 != null) {
            proj.setProjectionLatitude1Degrees(Proj4Parser.parseAngle(stdp1));
        }
        Double stdp2 = (Double) params.get(WKTProjKeyword.Standard_Parallel_2);
        if (stdp2 != null) {
            proj.setProjectionLatitude2Degrees(Proj4Parser.parseAngle(stdp2));
        }
        Double falseEasting = (Double) params.get(WKTProjKeyword.False_Easting);
        if (falseEasting != null) {
            proj.setFalseEasting(falseEasting.doubleValue());
        }
        Double falseNorthing = (Double) params.get(WKTProjKeyword.False_Northing);
        if (falseNorthing != null) {
            proj.setFalseNorthing(falseNorthing.doubleValue());
        }
        Double scaleFactor = (Double) params.get(WKTProjKeyword.Scale_Factor);
        if (scaleFactor != null) {
            proj.setScaleFactor(scaleFactor.doubleValue());
        }
        // Called last so that values derived from the parameters reflect everything set above.
        proj.initialize();
        return proj;
    }

    /**
     * Only a leading PROJCS is parsed here. The transform keywords, SPHEROID, DATUM, any other
     * element or a non-element all return null.
     */
    protected Object parse(Element parent) throws ParseException {
        Object c = parent.peek();
        if (c instanceof Element) {
            String keyword = ((Element) c).keyword.trim().toUpperCase(this.symbols.locale);
            if ("PROJCS".equals(keyword)) {
                return parseProjCS(parent);
            } else if ("PARAM_MT".equals(keyword)) {
                return null;
            } else if ("CONCAT_MT".equals(keyword)) {
                return null;
            } else if ("INVERSE_MT".equals(keyword)) {
                return null;
            } else if ("PASSTHROUGH_MT".equals(keyword)) {
                return null;
            } else if ("SPHEROID".equals(keyword)) {
                return null;
            } else {
                "DATUM".equals(keyword);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null for any input and leaves the buffer unchanged.
     */
    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition position) {
        return null;
    }

    /**
     * Parses a sample GEOGCS with an inverse flattening of 0, which takes the sphere path in
     * parseSpheroid, and prints a marker if no exception is thrown.
     */
    public static void main(String[] args) {
        try {
            new CoordinateSystemParser().parseCoordinateReferenceSystem("GEOGCS[\"GCS_WGS_1984_Major_Auxiliary_Sphere\",DATUM[\"D_WGS_1984_Major_Auxiliary_Sphere\",SPHEROID[\"WGS_1984_Major_Auxiliary_Sphere\",6378137.0,0.0]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]");
            System.out.println("test");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
