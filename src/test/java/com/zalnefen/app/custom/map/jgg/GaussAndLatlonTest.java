/*
 * Converts longitude 116.6, latitude 39.9 to Gauss plane coordinates and back, within 1e-6
 * degrees. latlonToGauss takes longitude first, while gaussToLatlon returns latitude first.
 */
package com.zalnefen.app.custom.map.jgg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GaussAndLatlonTest {

    @Test
    public void gaussRoundTripReturnsThePoint() {
        double[] xy = GaussAndLatlon.latlonToGauss(116.6, 39.9);
        assertEquals(20, (int) (xy[0] / 1E06));
        double[] back = GaussAndLatlon.gaussToLatlon(xy[0], xy[1]);
        assertEquals(39.9, back[0], 1e-6);
        assertEquals(116.6, back[1], 1e-6);
    }
}
