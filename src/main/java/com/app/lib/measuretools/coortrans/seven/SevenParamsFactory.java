/*
 * Maps a transformation style to a new parameter object on each call. Each forward and inverse
 * pair shares one class, so the direction is not encoded in the returned object.
 */
package com.app.lib.measuretools.coortrans.seven;

public class SevenParamsFactory {
    public static SevenParams getSevenParams(SevenParams.SevenParamsStyle style){
        SevenParams sevenParams = null;

        // All six constants have a case, so the result is non-null; a null style throws
        // NullPointerException at this switch.
        switch (style) {
            case SEVENPARAMS84_80:
            case SEVENPARAMS80_84:
                sevenParams = new SevenParams84_80();
                break;
            case SEVENPARAMS84_54:
            case SEVENPARAMS54_84:
                sevenParams = new SevenParams54_84_2();
                break;
            case SEVENPARAMS84_2000:
            case SEVENPARAMS2000_84:
                sevenParams = new SevenParams84_2000();
                break;
        }

        return sevenParams;
    }
}
