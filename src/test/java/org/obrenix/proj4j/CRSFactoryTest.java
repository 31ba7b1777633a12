/*
 * Tests that CRSFactory in this package maps the Beijing54 datum name in a proj4 definition to a
 * datum with a three-parameter shift to WGS84. It then checks that this shift moves projected
 * points and that the reverse transform undoes it.
 */
package org.obrenix.proj4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class CRSFactoryTest {

    /** Proj4Test's Albers system, on the datum that the library alone does not know. */
    private static final String ALBERS = "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +datum=Beijing54 +units=m +no_defs";

    @Test
    public void beijing54ShiftsFromWgs84AndTransformsBack() {
        CoordinateReferenceSystem albers = new CRSFactory().createFromParameters("Albers", ALBERS);
        assertEquals("Beijing54", albers.getDatum().getCode());
        // The shift parameters must match exactly (tolerance 0).
        assertArrayEquals(new double[]{15.8, -154.4, -82.3}, albers.getDatum().getTransformToWGS84(), 0);

        // Same Albers system without the datum, as a baseline that projects with no shift.
        CoordinateReferenceSystem noShift = new CRSFactory().createFromParameters("Albers", ALBERS.replace(" +datum=Beijing54", ""));
        CoordinateReferenceSystem geo = new CRSFactory().createFromParameters("WGS 84", "+proj=longlat +datum=WGS84");
        CoordinateTransformFactory tf = new CoordinateTransformFactory();
        ProjCoordinate beijing = new ProjCoordinate(), plain = new ProjCoordinate(), back = new ProjCoordinate();
        ProjCoordinate point = new ProjCoordinate(116.46, 39.92);
        tf.createTransform(geo, albers).transform(point, beijing);
        tf.createTransform(geo, noShift).transform(point, plain);
        double shift = Math.hypot(beijing.x - plain.x, beijing.y - plain.y);
        // The difference between the two projections of the same point is the datum shift alone.
        // It must fall between 50 and 300 metres.
        assertTrue("datum shift " + shift + " m", shift > 50 && shift < 300);

        CoordinateTransform reverse = tf.createTransform(albers, geo);
        // Albers back to WGS 84 must recover the input within 1e-7 degrees, so the inverse applies
        // the same shift in reverse.
        reverse.transform(beijing, back);
        assertEquals(116.46, back.x, 1e-7);
        assertEquals(39.92, back.y, 1e-7);
    }
}
