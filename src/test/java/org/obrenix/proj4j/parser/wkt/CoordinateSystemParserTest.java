/*
 * Tests the WKT CoordinateSystemParser. A full PROJCS string must give the Krasovsky ellipsoid and
 * project a point exactly as the equivalent proj4 definition does. Its GEOGCS part alone must
 * parse as a geographic system whose transform to the Albers system equals direct projection. A
 * projection name the parser does not know must raise ParseException.
 */
package org.obrenix.proj4j.parser.wkt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class CoordinateSystemParserTest {

    /**
     * Albers conic on the Beijing 1954 datum and Krasovsky spheroid, with parameters matching the
     * proj4 string used below.
     */
    private static final String ALBERS_WKT = "PROJCS[\"Asia_North_Albers_Equal_Area_Conic\",GEOGCS[\"GCS_Beijing_1954\","
            + "DATUM[\"D_Beijing_1954\",SPHEROID[\"Krasovsky_1940\",6378245.0,298.3]],PRIMEM[\"Greenwich\",0.0],"
            + "UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Albers\"],PARAMETER[\"False_Easting\",0.0],"
            + "PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",110.0],PARAMETER[\"Standard_Parallel_1\",25.0],"
            + "PARAMETER[\"Standard_Parallel_2\",47.0],PARAMETER[\"Latitude_Of_Origin\",10.0],UNIT[\"Meter\",1.0]]";

    @Test
    public void projcsWktProjectsLikeTheSameProj4Definition() throws Exception {
        CoordinateReferenceSystem wkt = new CoordinateSystemParser().parseCoordinateReferenceSystem(ALBERS_WKT);
        // The equatorial radius comes from the SPHEROID entry.
        assertEquals(6378245.0, wkt.getDatum().getEllipsoid().getEquatorRadius(), 1e-6);

        // Standard_Parallel_1 and _2 map to lat_1 and lat_2, Latitude_Of_Origin to lat_0 and
        // Central_Meridian to lon_0. Both false offsets are zero.
        CoordinateReferenceSystem proj4 = new CRSFactory().createFromParameters("albers",
                "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +units=m");
        // projectRadians takes radians, so the degree inputs are converted first.
        double lon = Math.toRadians(116.46), lat = Math.toRadians(39.92);
        ProjCoordinate a = wkt.getProjection().projectRadians(new ProjCoordinate(lon, lat), new ProjCoordinate());
        ProjCoordinate b = proj4.getProjection().projectRadians(new ProjCoordinate(lon, lat), new ProjCoordinate());
        assertEquals(b.x, a.x, 1e-6);
        assertEquals(b.y, a.y, 1e-6);
    }

    @Test
    public void geogcsWktTransformsToTheAlbersSystem() throws Exception {
        CoordinateSystemParser parser = new CoordinateSystemParser();
        // Cuts from GEOGCS up to, but not including, ",PROJECTION". The piece ends with the GEOGCS
        // closing bracket, so it is a complete WKT on its own.
        CoordinateReferenceSystem geo = parser.parseCoordinateReferenceSystem(
                ALBERS_WKT.substring(ALBERS_WKT.indexOf("GEOGCS"), ALBERS_WKT.indexOf(",PROJECTION")));
        CoordinateReferenceSystem albers = parser.parseCoordinateReferenceSystem(ALBERS_WKT);
        // Both systems share one datum, so the transform applies no datum shift and should equal
        // plain projection of the same degrees.
        ProjCoordinate a = new CoordinateTransformFactory().createTransform(geo, albers)
                .transform(new ProjCoordinate(116.46, 39.92), new ProjCoordinate());
        ProjCoordinate b = albers.getProjection().project(new ProjCoordinate(116.46, 39.92), new ProjCoordinate());
        assertEquals(b.x, a.x, 1e-6);
        assertEquals(b.y, a.y, 1e-6);
    }

    @Test(expected = java.text.ParseException.class)
    public void unknownProjectionIsAParseError() throws Exception {
        // Only the projection name changes, and that alone must make parsing fail.
        new CoordinateSystemParser().parseCoordinateReferenceSystem(ALBERS_WKT.replace("\"Albers\"", "\"No_Such_Projection\""));
    }
}
