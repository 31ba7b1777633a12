/*
 * Lookup tables for map sheet sizes by scale, served from one eagerly created singleton that every
 * caller shares. Sizes are in units of 1/28800 degree, which is 1/8 arc second, so every listed
 * size is a whole number. An unlisted scale yields 0 from each table, or an all-zero array for
 * longitude.
 */
package com.zalnefen.app.utils;

/**
 * 国家基本比例尺地形图分幅（GB/T 13989）常量。
 * 经差、纬差以 1/28800 度为单位（radToSeconds 即每度的单位数），
 * 经差按纬度分区（1: 0-60 度，2: 60-76 度，3: 76-88 度）依次加倍。
 */
public final class SheetDesignationConstant {
    private static final SheetDesignationConstant INSTANCE = new SheetDesignationConstant();

    public final int Scale1M = 1000000;
    public final int Scale500K = 500000;
    public final int Scale250K = 250000;
    public final int Scale100K = 100000;
    public final int Scale50K = 50000;
    public final int Scale25K = 25000;
    public final int Scale10K = 10000;

    /** 每度的计算单位数。 */
    public final double radToSeconds = 28800;

    private SheetDesignationConstant() {
    }

    public static SheetDesignationConstant getInstance() {
        return INSTANCE;
    }

    /**
     * 图幅纬差：1M 4 度，500K 2 度，250K 1 度，100K 20 分，50K 10 分，25K 5 分，10K 2.5 分。
     * 其他比例尺返回 0。
     */
    public int getLatDiffRadDic(int scale) {
        switch (scale) {
            case 1000000:
                return 4 * 28800;
            case 500000:
                return 2 * 28800;
            case 250000:
                return 28800;
            case 100000:
                // 9600 units is 1/3 degree, or 20 minutes; the 50K, 25K and 10K values below each
                // halve the one before.
                return 9600;
            case 50000:
                return 4800;
            case 25000:
                return 2400;
            case 10000:
                return 1200;
            default:
                return 0;
        }
    }

    /**
     * 图幅经差（三个纬度分区）：1M 6 度，500K 3 度，250K 1.5 度，100K 30 分，
     * 50K 15 分，25K 7.5 分，10K 3.75 分；第二、三分区依次加倍。
     */
    public double[] getLonDiffRadDic(int scale) {
        double base;
        switch (scale) {
            case 1000000:
                base = 6 * 28800;
                break;
            case 500000:
                base = 3 * 28800;
                break;
            case 250000:
                base = 1.5 * 28800;
                break;
            case 100000:
                base = 14400;
                break;
            case 50000:
                base = 7200;
                break;
            case 25000:
                base = 3600;
                break;
            case 10000:
                base = 1800;
                break;
            default:
                base = 0;
                break;
        }
        // Each higher-latitude zone doubles the previous one. Example: 1M gives {172800, 345600,
        // 691200}, which is 6, 12 and 24 degrees.
        return new double[]{base, base * 2, base * 4};
    }

    /**
     * 在上一级图幅中切分的行（列）数：500K、250K、100K 相对 1M 为 2、4、12；
     * 50K、25K、10K 相对上一级（100K、50K、25K）为 2；1M 为 1。
     */
    public int getRowColumnNumDic(int scale) {
        switch (scale) {
            case 500000:
                return 2;
            case 250000:
                return 4;
            case 100000:
                // Twelve rows of a 4-degree 1M sheet give 20 minutes, matching the 100K latitude
                // difference. Twelve columns of 6 degrees give 30 minutes, matching the 100K
                // longitude difference.
                return 12;
            case 50000:
            case 25000:
            case 10000:
                return 2;
            // Returns 1 because a 1M sheet is the top level and is not split from a larger sheet.
            case 1000000:
                return 1;
            default:
                return 0;
        }
    }
}
