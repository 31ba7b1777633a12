/*
 * getCodeByXY starts from the whole Mercator square and halves the x and y ranges LEVELS times,
 * writing one digit per level.
 */
package com.zalnefen.app.area;

/**
 * 多级格网编码：把墨卡托平面（米）逐级四分，每级一位数字（0 西北，1 东北，2 西南，3 东南）。
 * 编码的每个前缀就是包含该点的上一级（更粗的）格网，FeatureToPoint 表按此编码查找。
 */
public class CodeUtil {
    /** 格网级数，编码长度。 */
    public static final int LEVELS = 18;

    public static String getCodeByXY(int x, int y) {
        double minX = -Mercator.HALF_WORLD;
        double maxX = Mercator.HALF_WORLD;
        double minY = -Mercator.HALF_WORLD;
        double maxY = Mercator.HALF_WORLD;
        StringBuilder sb = new StringBuilder(LEVELS);
        for (int level = 0; level < LEVELS; level++) {
            double midX = (minX + maxX) / 2;
            double midY = (minY + maxY) / 2;
            int digit = 0;
            // A value exactly on a midline counts as east or north. For example, x = 0 and y = 0
            // gives digit 1 first, then 2 at every later level.
            if (x >= midX) {
                digit += 1;
                minX = midX;
            } else {
                maxX = midX;
            }
            if (y < midY) {
                digit += 2;
                maxY = midY;
            } else {
                minY = midY;
            }
            sb.append(digit);
        }
        return sb.toString();
    }
}
