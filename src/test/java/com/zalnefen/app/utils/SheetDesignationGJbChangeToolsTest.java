package com.zalnefen.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SheetDesignationGJbChangeToolsTest {

    private final SheetDesignationGJbChangeTools tools = SheetDesignationGJbChangeTools.getInstance();

    @Test
    public void gjbSheetsOfEachScaleBecomeGbSheetsAndBack() {
        // GJB 2008 -> GB/T 13989-2012, 1:1M to 1:10k, all on the 1:1M sheet J50 (N1050).
        String[][] pairs = {
                {"N1050", "J50"},
                {"N10502", "J50B001002"},
                {"N105023", "J50C006003"},
                {"N1050005", "J50D001005"},
                {"N10500052", "J50E001010"},
                {"N105000524", "J50F002020"},
                {"N1050005241", "J50G003039"},
        };
        for (String[] pair : pairs) {
            assertEquals(pair[0], pair[1], tools.gjb2Gb(pair[0]));
            assertEquals(pair[1], pair[0], tools.gb2Gjb(pair[1], ""));
        }
    }

    @Test
    public void beijingsTenThousandSheetAgreesWithTheSheetOfThePoint() {
        // SheetDesignationTools names the 1:10k sheet of (116.391 E, 39.907 N) "DN1050005241"
        // (product letter D + GJB name); its GB name is row 3, column 39 of J50.
        String gjb = SheetDesignationTools.getInstance()
                .getLatlon2Sheet(SheetDesignationConstant.getInstance().Scale10K, 116.391, 39.907).get(0);
        assertEquals("J50G003039", tools.gjb2Gb(gjb));
        assertEquals(gjb, tools.gb2Gjb("J50G003039", "D"));
    }

    @Test
    public void southernSheetsKeepTheirHemisphere() {
        assertEquals("SJ50", tools.gjb2Gb("S1050"));
        assertEquals("S1050", tools.gb2Gjb("SJ50", ""));
    }

    @Test
    public void namesOfNoKnownLengthGiveEmpty() {
        assertEquals("", tools.gjb2Gb("N10"));
        assertEquals("", tools.gb2Gjb("J50X001002", ""));
    }
}
