/*
 * Projects a latitude/longitude onto Gauss-Kruger plane coordinates using 6-degree zones numbered
 * from 1, with the same state and methods as the 3-degree GAUSS class. The LLA constructor derives
 * the central meridian and zone number from the longitude. It then fills xG, yG and zG through one
 * of two series, depending on the ellipsoid type. yG carries a 500000 easting plus zn·1000000, and
 * zG keeps the zone part alone. Conversions to LLA, ECEF and ENU all go through LLA's constructor
 * that takes a GAUSS6.
 */
package com.app.lib.measuretools.coortrans.coors;

import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams;
import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParamsFactory;
import com.app.lib.measuretools.coortrans.utils.DMS;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

public class GAUSS6 {

    /**
     * Central meridian. It holds degrees first, then radians after the LLA constructor runs. Only
     * that constructor touches it.
     */
    DistanceMetric L0 = new DistanceMetric();

    /**
     * Northing; for a point on the central meridian it is just the arc series.
     */
    DistanceMetric xG;
    /**
     * Easting with 500000 and the zone offset added.
     */
    DistanceMetric yG;
    /**
     * Zone offset zn·1000000 on its own, kept so yG can be read back within its zone.
     */
    DistanceMetric zG;

    public GAUSS6() {
        xG = new DistanceMetric(0, DistanceMetric.Unit.METERS);
        yG = new DistanceMetric(0, DistanceMetric.Unit.METERS);
        zG = new DistanceMetric(0, DistanceMetric.Unit.METERS);
    }

    /**
     * The four named types use the arc-second series; every other type uses the default branch's
     * nested series.
     */
    public GAUSS6(LLA pLLA, EllipsoidParams.EllipsoidParamsType epType) {
        // Retrieve ellipsoid parameters
        EllipsoidParams ee = EllipsoidParamsFactory.getCoordParams(epType);
        double a = ee.getEarthSemimajorAxis().getValue();    // semi-major radius of earth
        double b = ee.getEarthSemiminorAxis().getValue();    // semi-minor radius of earth
        double f = ee.getEarthReciprocalFlattening().getValue(); // 1/f (ellipsoid flatting)
        double e = ee.getFirstEccentricitySquared().getValue();   // first eccentricity squared
        double ep = ee.getSecondEccentricitySquared().getValue();

        // Convert to radians
        Double LatRadians  = pLLA.getLatitude().asRadians().asDecimal();                    // latitude
        Double LngRadians  = pLLA.getLongitude().asRadians().asDecimal();                    // longitude

        // central meridian is the middle meridian in the zone of which P is located.
        // For each zone, the Gauss-Kruger plane coordinate axes region so arranged
        // that the central meridian is used as the X-axis, with the equator being the origin.
        L0 = new DistanceMetric(Math.floor(pLLA.getLongitude().asDecimal()/6) * 6 + 3, DistanceMetric.Unit.METERS);       // degree of Zone Central Meridian
        // Zones are 6 degrees wide starting at longitude 0, so the centre is the zone's west edge
        // plus 3. For 117.3, floor(19.55)·6 + 3 = 117 and ll = 0.3; at exactly 120 the point moves
        // to the zone centred on 123, with ll = -3.
        double   ll = pLLA.getLongitude().asDecimal() - L0.asMeters().getValue(); // longitude diff with middle meridian
        double   l0 = L0.asMeters().getValue();
        l0 = new DMS(l0).asRadians().asDecimal();
        L0.setValue(l0); // set radians
        // Zone number from the same floor, counted from 1, so 117.3 gives 20 and L0 = zn·6 - 3.
        int zn = (int)Math.floor(pLLA.getLongitude().asDecimal()/6) + 1;

        switch(epType) {
            case WGS84:
            case XIAN80:
            case BEIJ54:
            case CGCS2000: {
                // ll·3600 arc-seconds; the 6-degree zones allow up to ±10800.
                double l_arcsec = GAUSS6.formToDegress(ll);

                double cosB = Math.cos(LatRadians);
                double senB = Math.sin(LatRadians);
                double tanB = Math.tan(LatRadians);
                double eta2 = ep * cosB * cosB;
                double roB = Math.pow((1 + ep*cosB*cosB), 0.5);
                double wB = Math.pow(1 - e * senB * senB, 0);
                double vo = a / (1 - f) / roB;
                // The coefficients chain by factors of e·3/2, e·5/4, e·7/6 and e·9/8 starting from
                // a·(1 - e). They feed Gs, the longitude-free part of x.
                double a0 = a * (1 - e);
                double a2 = 3.0/2.0 * e * a0;
                double a4 = e * a2 * 5.0 / 4.0;
                double a6 = e * a4 * 7.0 / 6.0;
                double a8 = e * a6 * 9.0 / 8.0;
                double Gs = (a0 + a2 / 2.0 + a4 * 3.0 / 8.0 + a6 * 5.0 / 16.0 + 35.0 * a8 / 128.0) * LatRadians - (a2 / 2.0 + a4 / 2.0 + 15.0 * a6 / 32.0 + 7.0 * a8 / 16.0) * Math.sin(2 * LatRadians) / 2.0 + (a4 / 8.0 + a6 * 3.0 / 16.0 + 7.0 * a8 / 32.0) * Math.sin(4 * LatRadians) / 4.0 - (a6 / 32.0 + a8 / 16.0) * Math.sin(6 * LatRadians) / 6.0 + a8 / 128.0 * Math.sin(8 * LatRadians) / 8.0;
                // 206264.80624709636 is 180·3600/π, turning arc-seconds into radians.
                // 8.509034059230441E10 is twice its square, so the first correction is the l² term
                // over 2, and the following terms use the 4th and 6th powers.
                double x =  Gs + vo * senB * cosB * l_arcsec * l_arcsec / 8.509034059230441E10d + vo * senB * Math.pow(cosB,3)*(5 - tanB*tanB + 9*eta2 + eta2*4*eta2) * Math.pow(l_arcsec,4) / (Math.pow(206264.80624709636,4) * 24) +  vo * senB * Math.pow(cosB,5) * (61 - 58 * tanB * tanB + Math.pow(tanB,4)) * Math.pow(l_arcsec, 6) / (Math.pow(206264.80624709636, 6) * 720);
                // Odd powers of the longitude difference give y. The constant 500000 is added
                // inside this expression, before the zone offset.
                double y = vo * cosB * l_arcsec / 206264.80624709636  +  Math.pow(cosB,3)*vo*(1 - tanB*tanB + eta2) * Math.pow(l_arcsec,3) / (Math.pow(206264.80624709636,3) * 6) + vo * Math.pow(cosB,5) * (5 - 18*tanB*tanB + Math.pow(tanB,4) + 14*eta2 - eta2*58*tanB*tanB) * Math.pow(l_arcsec,5) / (Math.pow(206264.80624709636,5) * 120) + 500000;

                // Zone 20 adds 20000000, so yG reads 20500000 on its central meridian.
                y += zn * 1000000;

                this.xG = new DistanceMetric(x, DistanceMetric.Unit.METERS);
                this.yG = new DistanceMetric(y, DistanceMetric.Unit.METERS);
                this.zG = new DistanceMetric(zn * 1000000, DistanceMetric.Unit.METERS);
                break;
            }
            default: {
            /*
             * ! Functions used in coordinate transformation
             * ! Conversion from geodetic to Gauss-Kruger
             */
                try {
                    // Both eccentricities come from a and the literal 6356755.0 rather than from
                    // the ellipsoid getters.
                    double e1 = (Math.pow(a, 2) - Math.pow(6356755.0, 2)) / Math.pow(a, 2);        // first eccentricity squared
                    double e2 = (Math.pow(a, 2) - Math.pow(6356755.0, 2)) / Math.pow(6356755.0, 2);

                    double m0 = a * (1 - e1);

                    double a0 = m0 * (1 + 3.0 / 4.0 * e1 + 45.0 / 64.0 * Math.pow(e1, 2) + 175.0 / 256.0 * Math.pow(e1, 3) + 11025.0 / 16384.0 * Math.pow(e1, 4));
                    double a2 = -1.0 / 2.0 * a * (1 - e1) * (3.0 / 4.0 * e1 + 15.0 / 16.0 * Math.pow(e1, 2) + 525.0 / 512.0 * Math.pow(e1, 3) + 2205.0 / 2048.0 * Math.pow(e1, 4));
                    double a4 = 1.0 / 4.0 * a * (1 - e1) * (15.0 / 64.0 * Math.pow(e1, 2) + 105.0 / 256.0 * Math.pow(e1, 3) + 2205.0 / 4096.0 * Math.pow(e1, 4));
                    double a6 = -1.0 / 6.0 * a * (1 - e1) * (35.0 / 512.0 * Math.pow(e1, 3) + 315.0 / 2048.0 * Math.pow(e1, 4));
                    double a8 = 1.0 / 8.0 * a * (1 - e1) * (315.0 / 16384.0 * Math.pow(e1, 4));

                    // y0 is 0 here because 500000 is added at the end of y below, so the central
                    // meridian still maps to 500000 before the zone offset.
                    double y0 = 0;

                    double B = LatRadians;
                    // The longitude difference is converted to radians through DMS; this branch
                    // never uses formToDegress.
                    ll = new DMS(ll).asRadians().asDecimal();
                    double L = ll;

                    double Bz = a0 * B + a2 * Math.sin(2 * B) + a4 * Math.sin(4 * B) + a6 * Math.sin(6 * B) + a8 * Math.sin(8 * B);
                    double eta2 = e2 * Math.pow(Math.cos(B), 2);
                    double N = a * a / 6356755.0 / Math.sqrt(1 + eta2);
                    double t = Math.tan(B);
                    double cosB = Math.cos(B);
                    // m = cosB·L drives both series, which are written in Horner form in m², with
                    // even powers for x and odd powers times N for y.
                    double m = cosB * L;
                    double t2 = t * t;
                    double x = Bz + N * t * (1 + (5 - t2 + (4 * eta2 + 9) * eta2 + ((t2 - 58) * t * t + 61 + (9 - 11 * t * t) * 30 * eta2 + (((543 - t2) * t * t - 31111) * t * t + 1385) * m * m / 56) * m * m / 30) * m * m / 12) * m * m / 2;
                    double y = y0 + N * ((1 - t2 + eta2 + ((t2 - 18 - 58 * eta2) * t2 + 5 + eta2 * 14 + (((179 - t2) * t * t - 479) * t * t + 61) * m * m / 42) * m * m / 20) * m * m / 6 + 1) * m + 500000;

                    // Zone 20 gives 20000000 here, matching zG below, as in the first branch.
                    y += zn * 1000000;

                    this.xG = new DistanceMetric(x, DistanceMetric.Unit.METERS);
                    this.yG = new DistanceMetric(y, DistanceMetric.Unit.METERS);
                    this.zG = new DistanceMetric(zn * 1000000, DistanceMetric.Unit.METERS);
                } catch (Exception ex) {
                }
                break;
            }

        }
    }

    /**
     * Copies projected values in through clone(), so none of the three arguments may be null.
     */
    public GAUSS6(DistanceMetric pXG, DistanceMetric pYG, DistanceMetric pZG) {
        this.xG = pXG.clone();
        this.yG = pYG.clone();
        this.zG = pZG.clone();
    }

    /**
     * The inverse is done by LLA's constructor taking a GAUSS6, and asECEF and asENU reuse it.
     */
    public LLA asLLA(EllipsoidParams.EllipsoidParamsType epType) {
        return new LLA(this, epType);
    }

    public ECEF asECEF(EllipsoidParams.EllipsoidParamsType epType) {
        LLA lla = this.asLLA(epType);
        return new ECEF(lla,epType);
    }

    public ENU asENU(LLA pRef, EllipsoidParams.EllipsoidParamsType epType) {
        LLA lla = this.asLLA(epType);
        return lla.asENU(pRef,epType);
    }

    /**
     * Both overloads return clone(); the ellipsoid argument has no effect because the values are
     * already projected.
     */
    public GAUSS6 asGAUSS() {
        return this.clone();
    }

    public GAUSS6 asGAUSS(EllipsoidParams.EllipsoidParamsType epType) {
        return this.clone();
    }

    /**
     * Getters and setters route each value through DistanceMetric.clone().
     */
    public DistanceMetric getxG() {
        return xG.clone();
    }

    public DistanceMetric getyG() {
        return yG.clone();
    }

    public DistanceMetric getzG() {
        return zG.clone();
    }

    public void setxG(DistanceMetric pXG) {
        xG = pXG.clone();
    }

    public void setyG(DistanceMetric pYG) { yG = pYG.clone(); }

    public void setzG(DistanceMetric pZG) {
        zG = pZG.clone();
    }

    /**
     * Converts decimal degrees to arc-seconds through floored degrees and minutes, which sums back
     * to value·3600. For example, -0.3 gives -1·3600 + 42·60 + 0 = -1080.
     */
    public static double formToDegress(double value){
        double num;//转换结果
        double du;//度 分  秒
        double fen;//度 分  秒
        double miao;//度 分  秒

        //度
        Math.abs(value);
        // The floor, not truncation, is what keeps the minutes and seconds non-negative for
        // western differences.
        du = Math.floor(value);

        //分
        fen = (value - du) * 60;
        fen = Math.floor(fen);

        //秒
        miao = ((value - du) * 60 - fen) * 60;
        num = du * 3600 + fen * 60 + miao;

        return num;
    }


    @Override
    public GAUSS6 clone() {
        return new GAUSS6(this.xG, this.yG, this.zG);
    }

    /**
     * Prints xG without its unit and yG including the zone number, such as 20500000 on zone 20's
     * central meridian.
     */
    public String toStringXIAN() {
        return "[xG:" + xG.getValue() + "] [yG:" + yG.toString() + "] [zG:" + zG.toString() + "]";
    }

    @Override
    public String toString() {
        // Prints yG minus the zone offset, so 20500000 shows as 500000. toStringXIAN prints yG as
        // stored.
        return "[xG:" + xG.toString() + "] [yG:" + (yG.getValue()-zG.getValue()) + "] [zG:" + zG.toString() + "]";
    }

}
