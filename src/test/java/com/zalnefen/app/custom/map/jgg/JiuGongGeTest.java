package com.zalnefen.app.custom.map.jgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JiuGongGeTest {

    @Test
    public void sheetNumbersOfAPointAtEachScale() {
        // Beijing: 1:1M J50 (row 10, column 50), 1:100k sheet 5, then quadrants 2, 4, 1.
        assertEquals("1050", MapNum.getMapNum(39.907, 116.391, 1000000));
        assertEquals("1050005", MapNum.getMapNum(39.907, 116.391, 100000));
        assertEquals("10500052", MapNum.getMapNum(39.907, 116.391, 50000));
        assertEquals("105000524", MapNum.getMapNum(39.907, 116.391, 25000));
        assertEquals("1050005241", MapNum.getMapNum(39.907, 116.391, 10000));
        assertNull(MapNum.getMapNum(89, 116.391, 50000));
    }

    @Test
    public void nineSquareCodeOfAPointLeadsBackToIt() {
        // With no config file the built-in one names sheet 10500052 "A".
        JiuGongGe jgg = new JiuGongGe();
        String code = jgg.coordnToJgg(39.907, 116.391, 50000);
        assertTrue(code, code.matches("A\\d{3}[1-9]"));
        double[] centre = jgg.jggToCoordn(code);
        // The centre of a third of a kilometre square lies within 250 m of the point.
        assertEquals(39.907, centre[0], 0.003);
        assertEquals(116.391, centre[1], 0.003);
    }

    @Test
    public void sheetsOutsideTheConfigKeepTheirNumber() {
        String code = new JiuGongGe().coordnToJgg(31.23, 121.47, 50000); // Shanghai, H51
        assertTrue(code, code.startsWith(MapNum.getMapNum(31.23, 121.47, 50000)));
        assertEquals(12, code.length());
    }

    @Test
    public void southernLatitudesAreRefused() {
        assertNull(new JiuGongGe().coordnToJgg(-33.9, 151.2, 50000));
        assertEquals("纬度不在计算范围内", JiuGongGe.mErrorInfo);
    }
}
