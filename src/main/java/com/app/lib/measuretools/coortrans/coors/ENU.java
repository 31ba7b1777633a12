/*
 * Holds an offset in a local east/north/up frame and turns it back into geocentric or geodetic
 * coordinates. The frame itself is not stored. The reference LLA and the ellipsoid must be passed
 * again on each conversion, and they should match those given to ECEF.asENU. Values are cloned in
 * and out, as in ECEF.
 */
package com.app.lib.measuretools.coortrans.coors;

import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

/**
 * East, north and up offsets (metres) in the local tangent plane of a reference LLA point.
 */
public class ENU {

    private DistanceMetric ePosition;
    private DistanceMetric nPosition;
    private DistanceMetric uPosition;

    public ENU() {
        this(new DistanceMetric(), new DistanceMetric(), new DistanceMetric());
    }

    public ENU(DistanceMetric e, DistanceMetric n, DistanceMetric u) {
        ePosition = e.clone();
        nPosition = n.clone();
        uPosition = u.clone();
    }

    public DistanceMetric getEPosition() {
        return ePosition.clone();
    }

    public DistanceMetric getNPosition() {
        return nPosition.clone();
    }

    public DistanceMetric getUPosition() {
        return uPosition.clone();
    }

    public void setEPosition(DistanceMetric e) {
        ePosition = e.clone();
    }

    public void setNPosition(DistanceMetric n) {
        nPosition = n.clone();
    }

    public void setUPosition(DistanceMetric u) {
        uPosition = u.clone();
    }

    /** Geocentric coordinates of this offset from the reference point pRef. */
    public ECEF asECEF(LLA pRef, EllipsoidParams.EllipsoidParamsType epType) {
        ECEF ref = pRef.asECEF(epType);
        double e = ePosition.asMeters().getValue();
        double n = nPosition.asMeters().getValue();
        double u = uPosition.asMeters().getValue();
        double lat = pRef.getLatitude().asRadians().asDecimal();
        double lon = pRef.getLongitude().asRadians().asDecimal();
        double sinLat = Math.sin(lat), cosLat = Math.cos(lat), sinLon = Math.sin(lon), cosLon = Math.cos(lon);
        // This rotation is the transpose of the one in ECEF.asENU, and because that matrix is
        // orthonormal the transpose inverts it. At lat = 0, lon = 0 it gives dx = u, dy = e, dz =
        // n.
        double dx = -sinLon * e - sinLat * cosLon * n + cosLat * cosLon * u;
        double dy = cosLon * e - sinLat * sinLon * n + cosLat * sinLon * u;
        double dz = cosLat * n + sinLat * u;
        // ref comes from the ECEF constructor that takes an LLA, which stores metres. Its
        // getValue() can therefore be added directly to the offsets in metres.
        return new ECEF(new DistanceMetric(ref.getXPosition().getValue() + dx, DistanceMetric.Unit.METERS),
                new DistanceMetric(ref.getYPosition().getValue() + dy, DistanceMetric.Unit.METERS),
                new DistanceMetric(ref.getZPosition().getValue() + dz, DistanceMetric.Unit.METERS));
    }

    public LLA asLLA(LLA pRef, EllipsoidParams.EllipsoidParamsType epType) {
        // The conversion goes through ECEF, so the height of the result is measured from the
        // ellipsoid, not from the tangent plane.
        return asECEF(pRef, epType).asLLA(epType);
    }

    @Override
    public String toString() {
        return "[E:" + ePosition.toString() + "] [N:" + nPosition.toString() + "] [U:" + uPosition.toString() + "]";
    }
}
