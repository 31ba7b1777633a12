package com.app.lib.measuretools.coortrans.utils;

import java.util.Locale;

/**
 * An angle held in decimal degrees, made from a decimal value or from degrees, minutes and
 * seconds, and written as degrees°minutes'seconds".
 */
public class DMS {

    private final double decimal;

    public DMS(double decimal) {
        this.decimal = decimal;
    }

    /**
     * The sign of the degrees applies to the whole angle: (-39, 30, 0) is -39.5.
     */
    public DMS(int degrees, int minutes, double seconds) {
        double d = Math.abs(degrees) + minutes / 60.0 + seconds / 3600.0;
        this.decimal = degrees < 0 ? -d : d;
    }

    public double asDecimal() {
        return decimal;
    }

    /**
     * The same angle in radians, kept as the decimal value of the returned object.
     */
    public DMS asRadians() {
        return new DMS(Math.toRadians(decimal));
    }

    @Override
    public String toString() {
        double abs = Math.abs(decimal);
        int d = (int) Math.floor(abs);
        int m = (int) Math.floor((abs - d) * 60);
        double s = ((abs - d) * 60 - m) * 60;
        if (s >= 59.995) { // rounding would print 60.00"
            s = 0;
            if (++m == 60) {
                m = 0;
                d++;
            }
        }
        return String.format(Locale.US, "%s%d°%d'%.2f\"", decimal < 0 ? "-" : "", d, m, s);
    }
}
