/*
 * Checks the coordinate conversions of the measure tools against worked values and round trips:
 * geodetic (LLA) to ECEF, local ENU offsets, 3° and 6° Gauss zones, a seven-parameter datum shift,
 * the geodetic direct and inverse problems, and degree-minute-second handling. The lla and m
 * helpers wrap plain numbers as DMS angles and metre distances, and every conversion names its
 * ellipsoid explicitly.
 */
package com.app.lib.measuretools.coortrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.lib.measuretools.coortrans.coors.ECEF;
import com.app.lib.measuretools.coortrans.coors.ENU;
import com.app.lib.measuretools.coortrans.coors.GAUSS;
import com.app.lib.measuretools.coortrans.coors.GAUSS6;
import com.app.lib.measuretools.coortrans.coors.LLA;
import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams.EllipsoidParamsType;
import com.app.lib.measuretools.coortrans.utils.DMS;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

import org.junit.Test;

public class CoordinateConversionTest {

    private static final EllipsoidParamsType WGS84 = EllipsoidParamsType.WGS84;

    /**
     * Decimal degrees go in through DMS, and the altitude is given in metres.
     */
    private static LLA lla(double lat, double lon, double alt) {
        return new LLA(new DMS(lat), new DMS(lon), new DistanceMetric(alt, DistanceMetric.Unit.METERS));
    }

    private static DistanceMetric m(double v) {
        return new DistanceMetric(v, DistanceMetric.Unit.METERS);
    }

    @Test
    public void llaToEcefAndBack() {
        // At 116.6° E the cosine of the longitude is negative and the sine positive, so X comes
        // out negative and Y positive.
        ECEF ecef = lla(39.899996, 116.6, 0).asECEF(WGS84);
        assertEquals(-2193946.7989, ecef.getXPosition().getValue(), 1e-3);
        assertEquals(4381210.5191, ecef.getYPosition().getValue(), 1e-3);
        assertEquals(4069473.3348, ecef.getZPosition().getValue(), 1e-3);

        // The inverse is given the full-precision ECEF values, so the 1e-9 degree tolerance tests
        // only the ECEF-to-LLA step.
        LLA back = new ECEF(m(-2193946.798938893), m(4381210.519121312), m(4069473.334778421)).asLLA(WGS84);
        assertEquals(39.899996, back.getLatitude().asDecimal(), 1e-9);
        assertEquals(116.6, back.getLongitude().asDecimal(), 1e-9);
        assertEquals(0, back.getAltitude().getValue(), 1e-3);
    }

    @Test
    public void enuOffsetsFromReferencePoint() {
        LLA ref = lla(30, 114, 50);
        // Same latitude and longitude as the reference, but 100 m higher (150 − 50), so the only
        // offset is 100 m upward.
        ENU up = lla(30, 114, 150).asENU(ref, WGS84);
        assertEquals(0, up.getEPosition().getValue(), 1e-6);
        assertEquals(0, up.getNPosition().getValue(), 1e-6);
        assertEquals(100, up.getUPosition().getValue(), 1e-6);

        ENU enu = new ENU(m(1200), m(-800), m(30));
        LLA p = enu.asLLA(ref, WGS84);
        // ENU to LLA and back again must give the starting offsets, checking that the two
        // directions are inverses.
        ENU again = p.asENU(ref, WGS84);
        assertEquals(1200, again.getEPosition().getValue(), 1e-6);
        assertEquals(-800, again.getNPosition().getValue(), 1e-6);
        assertEquals(30, again.getUPosition().getValue(), 1e-6);
    }

    @Test
    public void gauss3DegreeZoneForwardAndBack() {
        GAUSS onMeridian = lla(30, 114, 0).asGAUSS(WGS84);
        // 114 / 3 = 38 gives the zone, and a point on the central meridian has no offset, so
        // easting is 38 × 1,000,000 + 500,000.
        assertEquals(38500000, onMeridian.getyG().getValue(), 1e-6); // zone 38, central meridian 114
        assertEquals(3320113.4, onMeridian.getxG().getValue(), 0.1); // meridian arc to 30°

        // 37556694 reads as zone 37 (central meridian 111) and 556694 − 500000 = 56694 m east of
        // it; at 30° that is about 0.5886°, giving 111.5886.
        LLA back = new GAUSS(m(3339343.2608543853), m(37556694.044327065), m(0)).asLLA(WGS84);
        assertEquals(30.17215, back.getLatitude().asDecimal(), 1e-7);
        assertEquals(111.5886, back.getLongitude().asDecimal(), 1e-7);

        LLA p = lla(30.17215, 113.5886, 0);
        LLA round = p.asGAUSS(WGS84).asLLA(WGS84);
        assertEquals(30.17215, round.getLatitude().asDecimal(), 1e-8);
        assertEquals(113.5886, round.getLongitude().asDecimal(), 1e-8);
    }

    @Test
    public void gauss6DegreeZoneForwardAndBack() {
        GAUSS6 g = lla(30.17215, 113.5886, 0).asGAUSS6(WGS84);
        // 113.5886 falls in the 6° zone 19, which spans 108 to 114 around 19 × 6 − 3 = 111, and
        // the zone number is the millions of the easting.
        assertEquals(19, Math.floor(g.getyG().getValue() / 1000000), 0); // zone 19, central meridian 111
        assertEquals(19000000, g.getzG().getValue(), 0);

        LLA back = g.asLLA(WGS84);
        assertEquals(30.17215, back.getLatitude().asDecimal(), 1e-7);
        assertEquals(113.5886, back.getLongitude().asDecimal(), 1e-7);
    }

    @Test
    public void sevenParameterDatumShiftIsReversible() {
        LLA wgs = lla(39.9, 116.6, 0);
        LLA beijing54 = wgs.asLLA(WGS84, EllipsoidParamsType.BEIJ54);
        // The shift is measured as the WGS84 distance between the same point expressed in the two
        // datums.
        double shift = wgs.inverseCalcuDist(beijing54, WGS84).getValue();
        assertTrue("a real datum shift moves the point: " + shift, shift > 10 && shift < 500);

        // Shifting back with the datums swapped must undo the forward shift to within 1e-8
        // degrees.
        LLA back = beijing54.asLLA(EllipsoidParamsType.BEIJ54, WGS84);
        assertEquals(39.9, back.getLatitude().asDecimal(), 1e-8);
        assertEquals(116.6, back.getLongitude().asDecimal(), 1e-8);
        assertEquals(0, back.getAltitude().getValue(), 1e-3);
    }

    @Test
    public void geodeticDirectAndInverseProblemsAgree() {
        LLA start = lla(new DMS(39, 53, 33.0).asDecimal(), new DMS(116, 24, 29.0).asDecimal(), 0);
        // Direct problem: go 5000.19 m from the start at bearing 50.756°; the inverse problem then
        // has to give back that distance and bearing.
        LLA end = start.positiveCalcu(5000.1898471897, 50.7564861, WGS84);
        assertEquals(5000.1898471897, start.inverseCalcuDist(end, WGS84).getValue(), 1e-4);
        assertEquals(50.7564861, start.inverseCalcuAngle(end, WGS84).asDecimal(), 1e-7);
    }

    @Test
    public void dmsReadsAndWritesDegreesMinutesSeconds() {
        DMS dms = new DMS(39, 53, 33.0);
        // 39 + 53/60 + 33/3600 = 39 + 0.883333 + 0.009167 = 39.8925.
        assertEquals(39.8925, dms.asDecimal(), 1e-12);
        assertEquals("39°53'33.00\"", dms.toString());
        assertEquals(Math.toRadians(39.8925), dms.asRadians().asDecimal(), 1e-15);
        // A negative degree makes the whole angle negative: −(39 + 30/60) = −39.5, not −39 + 0.5.
        assertEquals(-39.5, new DMS(-39, 30, 0).asDecimal(), 1e-12);
    }
}
