/*
 * Holds a geodetic position and acts as the hub of the conversions. It reaches ECEF and ENU
 * through ECEF, the Gauss grids through GAUSS, GAUSS6 and a private inverse series, and other
 * datums through geocentric seven-parameter shifts via WGS84. It also solves geodesics with
 * Vincenty's direct and inverse formulas. Each method reads the ellipsoid constants from
 * EllipsoidParamsFactory, and uses the value of getEarthReciprocalFlattening as the flattening f
 * itself.
 */
package com.app.lib.measuretools.coortrans.coors;

import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams;
import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParamsFactory;
import com.app.lib.measuretools.coortrans.seven.SevenParams;
import com.app.lib.measuretools.coortrans.seven.SevenParamsFactory;
import com.app.lib.measuretools.coortrans.utils.DMS;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

/**
 * Geodetic latitude, longitude (degrees) and height above the ellipsoid on one of the
 * EllipsoidParamsType ellipsoids.
 */
public class LLA {

    /**
     * DMS keeps its angle in a final field and has no setter, so these two fields are shared with
     * the caller rather than copied. Only the altitude is cloned.
     */
    private DMS latitude;
    private DMS longitude;
    private DistanceMetric altitude;

    public LLA() {
        this(new DMS(0), new DMS(0), new DistanceMetric());
    }

    public LLA(DMS latitude, DMS longitude, DistanceMetric altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude.clone();
    }

    /**
     * Inverse of the 3-degree projection: the zone comes from the millions of yG and its central
     * meridian is zone·3.
     */
    public LLA(GAUSS pGauss, EllipsoidParams.EllipsoidParamsType epType) {
        // Example: yG = 38,500,000 m gives zone 38, y = 500,000 (on the central meridian) and l0 =
        // 114°. A yG with no zone prefix gives zone 0 and l0 = 0.
        double y = pGauss.yG.asMeters().getValue();
        int zn = (int) Math.floor(y / 1000000);
        fromGauss(pGauss.xG.asMeters().getValue(), y - zn * 1000000.0, zn * 3, epType);
    }

    /**
     * Inverse of the 6-degree projection: the zone comes from the millions of yG and its central
     * meridian is zone·6 - 3.
     */
    public LLA(GAUSS6 pGauss, EllipsoidParams.EllipsoidParamsType epType) {
        // With 6° zones, yG = 20,500,000 m gives zone 20 and a central meridian of 117°.
        double y = pGauss.yG.asMeters().getValue();
        int zn = (int) Math.floor(y / 1000000);
        fromGauss(pGauss.xG.asMeters().getValue(), y - zn * 1000000.0, zn * 6 - 3, epType);
    }

    /**
     * x: northing from the equator; y: easting with the false 500000 m; l0: central meridian in
     * degrees. Foot-point latitude, then the series to the fifth/sixth order.
     */
    private void fromGauss(double x, double y, double l0, EllipsoidParams.EllipsoidParamsType epType) {
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();
        double f = ee.getEarthReciprocalFlattening().getValue();
        double e2 = ee.getFirstEccentricitySquared().getValue();
        double ep2 = ee.getSecondEccentricitySquared().getValue();
        // c = a / (1 − f) = a²/b, the radius of curvature at the pole. The n and m below divide it
        // by V and V³, where V² = 1 + η².
        double c = a / (1 - f);

        // The starting guess divides the arc x by a(1 − e²), the meridian radius at the equator.
        // Each step adds the missing arc divided by the radius at bf. Iteration stops at a change
        // under 1e-14 rad or after 20 steps.
        double bf = x / (a * (1 - e2));
        for (int i = 0; i < 20; i++) {
            // Newton step: dM/dB = a(1 - e²) / (1 - e²sin²B)^1.5
            double w2 = 1 - e2 * Math.sin(bf) * Math.sin(bf);
            double next = bf + (x - meridianArc(a, e2, bf)) * w2 * Math.sqrt(w2) / (a * (1 - e2));
            if (Math.abs(next - bf) < 1e-14) {
                bf = next;
                break;
            }
            bf = next;
        }
        // dy is the distance from the central meridian. At dy = 0 every series term vanishes, so
        // the point lies on l0 at the foot-point latitude.
        double dy = y - 500000;
        double t = Math.tan(bf);
        double t2 = t * t;
        double cosB = Math.cos(bf);
        double eta2 = ep2 * cosB * cosB;
        double v2 = 1 + eta2;
        double n = c / Math.sqrt(v2);
        double m = c / (v2 * Math.sqrt(v2));

        double lat = bf
                - t / (2 * m * n) * dy * dy
                + t / (24 * m * n * n * n) * (5 + 3 * t2 + eta2 - 9 * eta2 * t2) * Math.pow(dy, 4)
                - t / (720 * m * Math.pow(n, 5)) * (61 + 90 * t2 + 45 * t2 * t2) * Math.pow(dy, 6);
        double l = dy / (n * cosB)
                - (1 + 2 * t2 + eta2) * Math.pow(dy, 3) / (6 * Math.pow(n, 3) * cosB)
                + (5 + 28 * t2 + 24 * t2 * t2 + 6 * eta2 + 8 * eta2 * t2) * Math.pow(dy, 5) / (120 * Math.pow(n, 5) * cosB);

        this.latitude = new DMS(Math.toDegrees(lat));
        this.longitude = new DMS(l0 + Math.toDegrees(l));
        // The grid carries no height, so the altitude is set to zero.
        this.altitude = new DistanceMetric(0, DistanceMetric.Unit.METERS);
    }

    /** Meridian arc length from the equator to latitude b (radians), the series GAUSS uses. */
    private static double meridianArc(double a, double e, double b) {
        // This method is called with e2, so e here is the first eccentricity squared. a0 is a(1 −
        // e²). Each later coefficient is the one before times e and (2k+1)/(2k), for k = 1 to 4.
        double a0 = a * (1 - e);
        double a2 = 3.0 / 2.0 * e * a0;
        double a4 = e * a2 * 5.0 / 4.0;
        double a6 = e * a4 * 7.0 / 6.0;
        double a8 = e * a6 * 9.0 / 8.0;
        // At b = 0 every sine is zero and the arc is 0. So for x = 0 the foot-point loop stops at
        // its first step with bf = 0.
        return (a0 + a2 / 2.0 + a4 * 3.0 / 8.0 + a6 * 5.0 / 16.0 + 35.0 * a8 / 128.0) * b
                - (a2 / 2.0 + a4 / 2.0 + 15.0 * a6 / 32.0 + 7.0 * a8 / 16.0) * Math.sin(2 * b) / 2.0
                + (a4 / 8.0 + a6 * 3.0 / 16.0 + 7.0 * a8 / 32.0) * Math.sin(4 * b) / 4.0
                - (a6 / 32.0 + a8 / 16.0) * Math.sin(6 * b) / 6.0
                + a8 / 128.0 * Math.sin(8 * b) / 8.0;
    }

    public DMS getLatitude() {
        return latitude;
    }

    public void setLatitude(DMS latitude) {
        this.latitude = latitude;
    }

    public DMS getLongitude() {
        return longitude;
    }

    public void setLongitude(DMS longitude) {
        this.longitude = longitude;
    }

    public DistanceMetric getAltitude() {
        return altitude.clone();
    }

    public void setAltitude(DistanceMetric altitude) {
        this.altitude = altitude.clone();
    }

    public ECEF asECEF(EllipsoidParams.EllipsoidParamsType epType) {
        return new ECEF(this, epType);
    }

    public ENU asENU(LLA pRef, EllipsoidParams.EllipsoidParamsType epType) {
        return asECEF(epType).asENU(pRef, epType);
    }

    public GAUSS asGAUSS(EllipsoidParams.EllipsoidParamsType epType) {
        return new GAUSS(this, epType);
    }

    public GAUSS6 asGAUSS6(EllipsoidParams.EllipsoidParamsType epType) {
        return new GAUSS6(this, epType);
    }

    /**
     * Datum change from one ellipsoid to another: to geocentric coordinates on the source
     * ellipsoid, through the seven-parameter (Bursa-Wolf) sets to and from WGS84, and back to
     * geodetic coordinates on the target ellipsoid. A set named A_B (SevenParams84_80,
     * SevenParams54_84_x, SevenParams84_2000) maps A to B; the other way applies its inverse.
     * Offsets are in metres, rotations in arc seconds, the scale in parts per million.
     */
    public LLA asLLA(EllipsoidParams.EllipsoidParamsType from, EllipsoidParams.EllipsoidParamsType to) {
        // Equal datums skip the shifts. The copy returned here still shares the two DMS objects.
        if (from == to) {
            return new LLA(latitude, longitude, altitude);
        }
        // The source coordinates are shifted to WGS84 with fromWgs84 false, then on to the target
        // with fromWgs84 true. A WGS84 end skips its step, so Xian80 to CGCS2000 goes through
        // WGS84 once. The final asLLA(to) measures the height on the target ellipsoid.
        ECEF p = asECEF(from);
        double[] xyz = {p.getXPosition().asMeters().getValue(), p.getYPosition().asMeters().getValue(),
                p.getZPosition().asMeters().getValue()};
        if (from != EllipsoidParams.EllipsoidParamsType.WGS84) {
            xyz = shift(xyz, from, false);
        }
        if (to != EllipsoidParams.EllipsoidParamsType.WGS84) {
            xyz = shift(xyz, to, true);
        }
        return new ECEF(new DistanceMetric(xyz[0], DistanceMetric.Unit.METERS),
                new DistanceMetric(xyz[1], DistanceMetric.Unit.METERS),
                new DistanceMetric(xyz[2], DistanceMetric.Unit.METERS)).asLLA(to);
    }

    /** Shifts between WGS84 and datum t, from WGS84 when fromWgs84 is true, else to it. */
    private static double[] shift(double[] xyz, EllipsoidParams.EllipsoidParamsType t, boolean fromWgs84) {
        SevenParams sp;
        boolean forward; // the set's own direction is the one asked for
        // Any type without a case here, WGS84 included, falls to default, and its coordinates are
        // returned unchanged.
        switch (t) {
            case XIAN80:
                sp = SevenParamsFactory.getSevenParams(fromWgs84 ? SevenParams.SevenParamsStyle.SEVENPARAMS84_80 : SevenParams.SevenParamsStyle.SEVENPARAMS80_84);
                forward = fromWgs84;
                break;
            case BEIJ54:
                sp = SevenParamsFactory.getSevenParams(fromWgs84 ? SevenParams.SevenParamsStyle.SEVENPARAMS84_54 : SevenParams.SevenParamsStyle.SEVENPARAMS54_84);
                // Unlike the other two cases, forward is the negation of fromWgs84. The style
                // chosen when shifting from WGS84 is applied in its inverse form, and the other
                // style in its own direction.
                forward = !fromWgs84;
                break;
            case CGCS2000:
                sp = SevenParamsFactory.getSevenParams(fromWgs84 ? SevenParams.SevenParamsStyle.SEVENPARAMS84_2000 : SevenParams.SevenParamsStyle.SEVENPARAMS2000_84);
                forward = fromWgs84;
                break;
            default:
                return xyz;
        }
        // One arc second is π/648000 ≈ 4.848e-6 rad, and a scale of 1 ppm gives k = 1.000001. With
        // all seven values zero, k = 1 and both branches return the coordinates as given.
        double sec = Math.PI / 180 / 3600;
        double rx = sp.getXRotate() * sec, ry = sp.getYRotate() * sec, rz = sp.getZRotate() * sec;
        double k = 1 + sp.getScale() * 1e-6;
        double x = xyz[0], y = xyz[1], z = xyz[2];
        // This is the small-angle Bursa-Wolf form X' = T + k·R·X, with R = [[1, −rz, ry], [rz, 1,
        // −rx], [−ry, rx, 1]].
        if (forward) {
            return new double[]{
                    sp.getXOffset() + k * (x - rz * y + ry * z),
                    sp.getYOffset() + k * (rz * x + y - rx * z),
                    sp.getZOffset() + k * (-ry * x + rx * y + z)};
        }
        // These steps undo the forward form in reverse order: remove the offsets, divide out the
        // scale, then apply the transposed rotation. The transpose inverts R to first order in the
        // angles.
        x = (x - sp.getXOffset()) / k;
        y = (y - sp.getYOffset()) / k;
        z = (z - sp.getZOffset()) / k;
        return new double[]{x + rz * y - ry * z, -rz * x + y + rx * z, ry * x - rx * y + z};
    }

    /**
     * Direct geodetic problem (Vincenty): the point at distance (metres) along the geodesic that
     * leaves this point at the given azimuth (degrees clockwise from north).
     */
    public LLA positiveCalcu(double distance, double angle, EllipsoidParams.EllipsoidParamsType epType) {
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();
        double f = ee.getEarthReciprocalFlattening().getValue();
        double b = a * (1 - f);
        double alpha1 = Math.toRadians(angle);
        double sinAlpha1 = Math.sin(alpha1), cosAlpha1 = Math.cos(alpha1);
        // tanU1 is the tangent of the reduced latitude, and cosU1 and sinU1 are derived from it
        // without a further atan.
        double tanU1 = (1 - f) * Math.tan(Math.toRadians(latitude.asDecimal()));
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1), sinU1 = tanU1 * cosU1;
        // sigma1 is the angular distance on the auxiliary sphere from the equator to the start
        // point.
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cosSqAlpha = 1 - sinAlpha * sinAlpha;
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        // The first guess of the arc is distance / (b·A). The loop adds Vincenty's correction
        // until sigma changes by at most 1e-12 rad or 200 passes have run.
        double sigma = distance / (b * bigA);
        double sigmaP, cos2SigmaM, sinSigma, cosSigma;
        int iter = 0;
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigmaP = sigma;
            sigma = distance / (b * bigA) + deltaSigma;
        } while (Math.abs(sigma - sigmaP) > 1e-12 && ++iter < 200);
        // tmp and the atan2 below turn the position on the auxiliary sphere back into geodetic
        // latitude through the (1 − f) factor.
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
        double l = lambda - (1 - c) * f * sinAlpha
                * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        // The longitude difference is added to the start without reducing the sum to a range: 179°
        // plus a 2° eastward move gives 181°. The start's altitude is copied unchanged.
        return new LLA(new DMS(Math.toDegrees(lat2)), new DMS(longitude.asDecimal() + Math.toDegrees(l)), altitude);
    }

    /** Inverse geodetic problem: azimuth (degrees 0-360, clockwise from north) from this point to pDest. */
    public DMS inverseCalcuAngle(LLA pDest, EllipsoidParams.EllipsoidParamsType epType) {
        // atan2 yields −180° to 180°. Adding 360 and taking % 360 maps this to 0–360, so −90°
        // becomes 270°. Coincident points give 0°.
        double az = Math.toDegrees(inverse(pDest, epType)[1]);
        return new DMS((az + 360) % 360);
    }

    /** Inverse geodetic problem: geodesic distance in metres from this point to pDest. */
    public DistanceMetric inverseCalcuDist(LLA pDest, EllipsoidParams.EllipsoidParamsType epType) {
        return new DistanceMetric(inverse(pDest, epType)[0], DistanceMetric.Unit.METERS);
    }

    /** Vincenty's inverse formula: {distance, initial azimuth in radians}. */
    private double[] inverse(LLA pDest, EllipsoidParams.EllipsoidParamsType epType) {
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();
        double f = ee.getEarthReciprocalFlattening().getValue();
        double b = a * (1 - f);
        // l is the longitude difference in radians, taken without reduction. u1 and u2 are the
        // reduced latitudes of the two points.
        double l = Math.toRadians(pDest.longitude.asDecimal() - longitude.asDecimal());
        double u1 = Math.atan((1 - f) * Math.tan(Math.toRadians(latitude.asDecimal())));
        double u2 = Math.atan((1 - f) * Math.tan(Math.toRadians(pDest.latitude.asDecimal())));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = l, lambdaP;
        double sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM, sinLambda, cosLambda;
        int iter = 0;
        // lambda, the longitude difference on the auxiliary sphere, is iterated until it changes
        // by at most 1e-12 rad. If 200 passes run first, the last values are used as they stand.
        do {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
                    + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            // A sinSigma of 0 means zero angular separation. Returning here also keeps the
            // division by sinSigma on the next lines from running.
            if (sinSigma == 0) {
                return new double[]{0, 0}; // same point
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            // cosSqAlpha is 0 only for a geodesic along the equator. In that case cos2SigmaM is
            // set to 0 instead of dividing by zero.
            cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
            double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaP = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && ++iter < 200);
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        // s is the geodesic length in metres. alpha1 is the forward azimuth at this point,
        // clockwise from north.
        double s = b * bigA * (sigma - deltaSigma);
        double alpha1 = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
        return new double[]{s, alpha1};
    }

    /** Latitude and longitude as degrees°minutes'seconds". */
    @Override
    public String toString() {
        return "[lat:" + latitude.toString() + "] [lon:" + longitude.toString() + "] [alt:" + altitude.toString() + "]";
    }

    /** Latitude and longitude as decimal degrees. */
    public String toString1() {
        return "[lat:" + latitude.asDecimal() + "] [lon:" + longitude.asDecimal() + "] [alt:" + altitude.toString() + "]";
    }
}
