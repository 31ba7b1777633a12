/*
 * Creates a new EllipsoidParams object for the requested ellipsoid type on every call, so callers
 * never share an instance through this method.
 */
package com.app.lib.measuretools.coortrans.ellipsoid;

public class EllipsoidParamsFactory {
    public static EllipsoidParams getCoordParams(EllipsoidParams.EllipsoidParamsType algorithm) {
        EllipsoidParams ellipsoidParams = null;

        // Every enum constant has a case, so the result is never null; only a null argument fails,
        // and it throws NullPointerException at this switch.
        switch (algorithm) {
            case WGS84:
                ellipsoidParams = new WGS84();
                break;
            case XIAN80:
                ellipsoidParams = new XIAN80();
                break;
            case BEIJ54:
                ellipsoidParams = new BEIJ54();
                break;
            case CGCS2000:
                ellipsoidParams = new CGCS2000();
                break;
        }
        return ellipsoidParams;
    }
}
