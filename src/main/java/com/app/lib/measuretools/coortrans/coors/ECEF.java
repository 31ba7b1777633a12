/*
 * Holds a geocentric point as three lengths and converts it to and from geodetic latitude,
 * longitude and height, and to east/north/up offsets around a reference point. Each conversion
 * looks up the ellipsoid's semi-major axis and first eccentricity squared through
 * EllipsoidParamsFactory. The same EllipsoidParamsType must therefore be passed in both directions
 * for a round trip to return to the start. Coordinates are cloned on the way in and on the way
 * out, so an instance never shares its DistanceMetric objects with callers.
 */
package com.app.lib.measuretools.coortrans.coors;

import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams;
import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParamsFactory;
import com.app.lib.measuretools.coortrans.utils.DMS;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

/**
 * Earth-centred, earth-fixed Cartesian coordinates (metres) on one of the ellipsoids.
 */
public class ECEF {

    /**
     * Each axis keeps the unit it was given, and the conversions read it through asMeters(), so
     * values in kilometres work as well.
     */
    private DistanceMetric xPosition;
    private DistanceMetric yPosition;
    private DistanceMetric zPosition;

    public ECEF() {
        this(new DistanceMetric(), new DistanceMetric(), new DistanceMetric());
    }

    public ECEF(DistanceMetric x, DistanceMetric y, DistanceMetric z) {
        xPosition = x.clone();
        yPosition = y.clone();
        zPosition = z.clone();
    }

    public ECEF(LLA pLLA, EllipsoidParams.EllipsoidParamsType epType) {
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();
        double e2 = ee.getFirstEccentricitySquared().getValue();
        double lat = pLLA.getLatitude().asRadians().asDecimal();
        double lon = pLLA.getLongitude().asRadians().asDecimal();
        double h = pLLA.getAltitude().asMeters().getValue();
        // n is the prime-vertical radius of curvature at this latitude. With lat = 0, lon = 0 and
        // h = 0 it equals a, so the point is (6378137, 0, 0) on WGS84. The z term uses n(1 − e²)
        // rather than n.
        double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        xPosition = new DistanceMetric((n + h) * Math.cos(lat) * Math.cos(lon), DistanceMetric.Unit.METERS);
        yPosition = new DistanceMetric((n + h) * Math.cos(lat) * Math.sin(lon), DistanceMetric.Unit.METERS);
        zPosition = new DistanceMetric((n * (1 - e2) + h) * Math.sin(lat), DistanceMetric.Unit.METERS);
    }

    public DistanceMetric getXPosition() {
        return xPosition.clone();
    }

    public DistanceMetric getYPosition() {
        return yPosition.clone();
    }

    public DistanceMetric getZPosition() {
        return zPosition.clone();
    }

    public void setXPosition(DistanceMetric x) {
        xPosition = x.clone();
    }

    public void setYPosition(DistanceMetric y) {
        yPosition = y.clone();
    }

    public void setZPosition(DistanceMetric z) {
        zPosition = z.clone();
    }

    /** Geodetic coordinates, latitude found by fixed-point iteration on the height. */
    public LLA asLLA(EllipsoidParams.EllipsoidParamsType epType) {
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();
        double e2 = ee.getFirstEccentricitySquared().getValue();
        double x = xPosition.asMeters().getValue();
        double y = yPosition.asMeters().getValue();
        double z = zPosition.asMeters().getValue();
        // p is the distance from the polar axis. The first latitude guess below is the one for h =
        // 0.
        double p = Math.sqrt(x * x + y * y);
        double lon = Math.atan2(y, x);
        double lat = Math.atan2(z, p * (1 - e2));
        double h = 0;
        for (int i = 0; i < 30; i++) {
            double sin = Math.sin(lat);
            double n = a / Math.sqrt(1 - e2 * sin * sin);
            // Away from the poles, h comes from p / cos(lat). Once cos(lat) falls within 1e-10 of
            // zero, that division is replaced by the polar form |z| − n(1 − e²). On the axis
            // itself p = 0, so atan2 gives lon = 0 and lat = ±π/2, which takes this branch.
            h = Math.abs(Math.cos(lat)) > 1e-10 ? p / Math.cos(lat) - n : Math.abs(z) - n * (1 - e2);
            // The next latitude uses the height just found. The loop stops once a step changes the
            // latitude by less than 1e-14 rad, or after 30 passes, keeping the last value.
            double next = Math.atan2(z, p * (1 - e2 * n / (n + h)));
            if (Math.abs(next - lat) < 1e-14) {
                lat = next;
                break;
            }
            lat = next;
        }
        return new LLA(new DMS(Math.toDegrees(lat)), new DMS(Math.toDegrees(lon)),
                new DistanceMetric(h, DistanceMetric.Unit.METERS));
    }

    /** Local east/north/up offsets of this point from the reference point pRef. */
    public ENU asENU(LLA pRef, EllipsoidParams.EllipsoidParamsType epType) {
        ECEF ref = pRef.asECEF(epType);
        // Differences are taken in ECEF on one ellipsoid and then rotated into the tangent plane
        // at the reference's geodetic latitude and longitude. At lat = 0, lon = 0 the rotation
        // gives e = dy, n = dz, u = dx.
        double dx = xPosition.asMeters().getValue() - ref.xPosition.asMeters().getValue();
        double dy = yPosition.asMeters().getValue() - ref.yPosition.asMeters().getValue();
        double dz = zPosition.asMeters().getValue() - ref.zPosition.asMeters().getValue();
        double lat = pRef.getLatitude().asRadians().asDecimal();
        double lon = pRef.getLongitude().asRadians().asDecimal();
        double sinLat = Math.sin(lat), cosLat = Math.cos(lat), sinLon = Math.sin(lon), cosLon = Math.cos(lon);
        double e = -sinLon * dx + cosLon * dy;
        double n = -sinLat * cosLon * dx - sinLat * sinLon * dy + cosLat * dz;
        double u = cosLat * cosLon * dx + cosLat * sinLon * dy + sinLat * dz;
        return new ENU(new DistanceMetric(e, DistanceMetric.Unit.METERS),
                new DistanceMetric(n, DistanceMetric.Unit.METERS),
                new DistanceMetric(u, DistanceMetric.Unit.METERS));
    }

    @Override
    public String toString() {
        return "[X:" + xPosition.toString() + "] [Y:" + yPosition.toString() + "] [Z:" + zPosition.toString() + "]";
    }
}
