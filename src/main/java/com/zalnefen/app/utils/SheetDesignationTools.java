/*
 * Converts between geographic points and national-standard map sheet codes at scales from
 * 1:1,000,000 to 1:10,000, using one shared instance that holds no per-call state. getLatlon2Sheet
 * scans the latitude bands and 1M column spans around a point and names each 1M sheet with
 * getName1m. It keeps the sheets whose getBox rectangle holds the point, expands them to finer
 * child codes through the getNameListFrom* and getName*From* chain, and filters the result with
 * findNameList. getBox works the other way. It picks a decoder by code length, and each finer
 * decoder resolves its parent's box first, then places the trailing digits as a row and column
 * inside it.
 */
package com.zalnefen.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 国家标准图幅编号相关算法
 */

public class SheetDesignationTools {

    /**
     * Created eagerly and returned by getInstance; the class has no instance fields, so every
     * caller shares this one object.
     */
    private static SheetDesignationTools INSTANCE = new SheetDesignationTools();

    private SheetDesignationTools() {
    }

    public static SheetDesignationTools getInstance() {
        return INSTANCE;
    }

    /**
     * 通过一个经纬度获取对应于图幅大小的全部国际标准图幅
     *
     * @param scale 比例尺 1:n, 只能等于1000000,500000,250000,100000,50000,25000,10000
     * @param lon   经度（占2位，例如：114.2）
     * @param lat   纬度（占2位，例如：33.4）
     * @return 返回国标图幅list
     */
    public List<String> getLatlon2Sheet(int scale, double lon, double lat) {
        // Uses "D" as the leading character of every code; getBox strips a leading "D" before
        // decoding, so these codes can be fed straight back into getBox.
        return getLatlon2Sheet(scale, lon, lat, "D");
    }


    /**
     * 获取外包矩形范围
     *
     * @param name
     * @return 返回外包矩形范围的4个点的经纬度，存在map里
     */
    public Map<String, Double> getBboxFromName(String name) {
        // Returns an empty map, not null, when getBox cannot decode the code, so a missing lonMin
        // key means decoding failed. The name must be non-null because getBox calls startsWith on
        // it.
        Map<String, Double> bbox = new HashMap<>();
        double[] doubles = getBox(name);
        if (doubles != null && doubles.length == 4) {
            bbox.put("lonMin", doubles[0]);
            bbox.put("latMin", doubles[1]);
            bbox.put("lonMax", doubles[2]);
            bbox.put("latMax", doubles[3]);
        }
        return bbox;
    }

    /**
     * 通过一个经纬度获取对应于图幅大小的全部国际标准图幅
     *
     * @param scale 比例尺 1:n, 只能等于1000000,500000,250000,100000,50000,25000,10000
     * @param lon   经度（占2位，例如：114.2）
     * @param lat   纬度（占2位，例如：33.4）
     * @return 返回国标图幅list
     */
    public List<String> getLatlon2Sheet(int scale, double lon, double lat, String flag) {

        // Out-of-range input returns null, but a point with no containing sheet returns an empty
        // list, so callers see both.
        if (lon < -180 || lon > 180 || lat < -88 || lat > 88) {
            return null;
        }

        List<String> sheetList = new ArrayList<>();
        // startRow and endRow are the north edges of the first and last latitude bands to scan.
        // diff is the band height in degrees, and diffFine + 1 is the loop step, so each pass
        // moves exactly one band south.
        int startRow = 1;
        int endRow = 1;
        int diff = 4;
        int diffFine = 3;
        // At the -88 limit the scan is pinned to the bands with north edges -84 and -88. At +88 it
        // is pinned to those with north edges 88 and 84.
        if (lat + 88 <= 0) {
            startRow = -84;
            endRow = -88;
        } else if (88 - lat <= 0) {
            startRow = 88;
            endRow = 84;
        } else {
            if (lat < 0) {
                // Integer division truncates toward zero, so a southern latitude lands on its
                // band's north edge: -33.4 gives -33 / 4 * 4 = -32, and endRow is then -36.
                startRow = Math.abs((int) lat) * -1 / diff * diff;
            } else {
                // A northern latitude truncates to its band's south edge and then adds one band:
                // 33.4 gives 33 / 4 * 4 + 4 = 36, so the bands with north edges 36 and 32 are
                // scanned. A point exactly on a shared band edge can then match both bands.
                startRow = ((int) lat / diff * diff) + diff;
            }
            endRow = startRow - diff;
        }
        // 各纬度区域对应的1M图幅经差（度）
        int[] lonDiffs = {6, 12, 24};
        // Because the step is 4 and endRow is startRow - 4, this loop always runs exactly twice,
        // in the edge cases too.
        for (; startRow >= endRow; startRow = startRow - diffFine - 1) {
            // row is the band's south edge; its latitude region decides the 1M column width used
            // below.
            int row = startRow - 4;
            int latRegion = getLatRegion(row);

            // A band outside regions 1-3 is skipped, keeping any sheets already found.
            if (latRegion > 3 || latRegion < 1) {
                continue;
            }

            // lonDiffs gives the 1M column width in degrees by region: 6 for region 1, 12 for
            // region 2 and 24 for region 3.
            int lonDiff = lonDiffs[latRegion - 1];
            double startCol = 0;
            double endCol = 0;
            // At lon -180 only the first column span east of the antimeridian is scanned.
            if (lon + 180 <= 0) {
                startCol = -180;
                endCol = lonDiff - 180;
            } else if (lonDiff == 24 && ((lon + 12) % lonDiff) - 0 <= 0) {
                startCol = lon - lonDiff;
                endCol = lon + lonDiff;
            } else if (lonDiff == 24) {
                // Finds the single offset column holding the point: lon 114.2 gives (126 / 24) *
                // 24 - 12 = 108, so the scan runs from 108 to 132.
                startCol = (((int) lon + 12) / lonDiff) * lonDiff - 12;
                endCol = startCol + lonDiff;
            } else if ((lon % lonDiff) - 0 <= 0) {
                startCol = lon - lonDiff;
                endCol = lon + lonDiff;
            } else {
                // For an eastern point with a nonzero remainder, only the containing column is
                // scanned: lon 114.2 with width 6 gives 114 to 120.
                startCol = ((int) lon / lonDiff) * lonDiff;
                endCol = startCol + lonDiff;
            }

            // Clamps the scan so no start east of 180 is tried.
            if (endCol > 180) {
                endCol = 180;
            }
            // Each pass advances startCol by lonDiff in the body and by 1 in the header, lonDiff +
            // 1 in total. A start of 114 and end of 120 gives one pass. A start of 108 and end of
            // 120 (lon exactly 114) gives passes at 108 and 115, one inside each neighbouring
            // column.
            for (; startCol <= endCol; startCol++) {
                double latFrom0 = startRow;
                double lonFrom0 = startCol;
                // Both values are multiplied by radToSeconds because getName1m subtracts a 1M span
                // from the latitude and divides by radToSeconds again before finding the region.
                // startRow is passed as the sheet's north edge.
                String name1m = getName1m(lonFrom0 * SheetDesignationConstant.getInstance().radToSeconds, latFrom0 * SheetDesignationConstant.getInstance().radToSeconds, flag);
                double[] box = getBox(name1m);
                // A code that cannot be decoded is skipped, and the scan continues.
                if (box == null) {
                    continue;
                }
                // box[0] is the west edge and box[2] the east. The
                // sheet is kept when west <= lon <= east and south <= lat <= north, edges
                // included.
                double minLon = box[0];
                double minLat = box[1];
                double maxLon = box[2];
                double maxLat = box[3];
                if (!(minLon > lon || minLat > lat || maxLon < lon || maxLat < lat)) {
                    if (scale == SheetDesignationConstant.getInstance().Scale1M) {
                        // 如果是1M图幅 就不用往下切分了
                        sheetList.add(name1m);
                    } else {
                        // For finer scales, every child code of the matching 1M sheet is added;
                        // findNameList below drops the children whose boxes miss the point.
                        sheetList.addAll(getLargeScaleNameList(name1m, SheetDesignationConstant.getInstance().Scale1M, scale));
                    }
                }
                startCol = startCol + lonDiff;
            }
        }

        // Filters by containment again, 1M names included. The result can hold several codes when
        // the point lies on an edge shared by neighbouring sheets.
        return findNameList(sheetList, lon, lat);
    }

    /**
     * 根据纬度获取所属纬度区域（分层）
     *
     * @param lat 纬度（占2位，例如：33.4）
     * @return 返回所属纬度区域1, 2, 3
     */
    public int getLatRegion(double lat) {
        int result = 0;
        // Returns 0 beyond ±88. Region 1 is [-60, 60). Region 2 is [60, 76) and [-76, -60). Region
        // 3 is [76, 88] and [-88, -76). The exact-equality tests settle each boundary: 60 goes to
        // region 2, and -76, matched first by the region-2 test, also goes to region 2.
        if ((lat > -60 && lat < 60) || (Math.abs(lat - -60) <= 0)) {
            result = 1;
        } else if ((lat > 60 && lat < 76) || (lat > -76 && lat < -60)
                || (Math.abs(lat - 60) <= 0) || (Math.abs(lat - -76) <= 0)) {
            result = 2;
        } else if ((lat > 76 && lat < 88) || (lat > -88 && lat < -76)
                || (Math.abs(lat - 76) <= 0) || (Math.abs(lat - 88) <= 0)
                || (Math.abs(lat - -88) <= 0) || (Math.abs(lat - -76) <= 0)) {
            result = 3;
        }

        return result;
    }

    /**
     * 获取1M图幅,单位弧度
     *
     * @param lon      经度（占2位，例如：114.2）
     * @param lat      纬度（占2位，例如：33.4）
     * @param keyFirst 指明开头字符串
     * @return 返回1M图幅编号
     */
    public String getName1m(double lon, double lat, String keyFirst) {
        // lat and lon arrive already multiplied by radToSeconds, and latNumberDiff is the 1M
        // latitude span in that same unit.
        int latNumberDiff = getLatDiff(SheetDesignationConstant.getInstance().Scale1M);

        // lat is treated as the sheet's north edge, so one span south gives its south edge. The
        // sign of the south edge picks N or S, and its region picks the column width; a band from
        // -4 to 0 degrees is therefore S.
        double latFrom = lat - latNumberDiff;
        double latRegionNumber = getLatRegion(latFrom / SheetDesignationConstant.getInstance().radToSeconds);
        String strN = "N";
        if (latFrom < 0) {
            strN = "S";
        }
        double lonDiff = getLonDiff(SheetDesignationConstant.getInstance().Scale1M, latRegionNumber);
        // The code is keyFirst, a hemisphere letter, a two-digit row and a two-digit column, for
        // example DN0950, which getBox decodes as 114 to 120 east and 32 to 36 north.
        return keyFirst + strN + getRow1m(lat, latNumberDiff) + getColumn1m(latRegionNumber, lon, lonDiff);
    }

    /**
     * 获取指定比例尺的纬度跨度
     *
     * @param scale 只能等于1000000,500000,250000,100000,50000,25000,10000
     * @return 返回纬度跨度 单位秒
     */
    public int getLatDiff(int scale) {
        // The span is in the unit that radToSeconds scales degrees into; calculateBbox adds it to
        // a scaled coordinate and then divides back.
        return SheetDesignationConstant.getInstance().getLatDiffRadDic(scale);
    }

    /**
     * 根据图幅号返回外包矩形经纬度（0度经线相关）
     *
     * @param sheetName 图幅名 例如：D49I001003
     * @return 返回外包矩形的4个点的经纬度
     */
    public double[] getBox(String sheetName) {
        // The "D" prefix is optional here. What remains must be a hemisphere letter followed by
        // the digit code.
        if (sheetName.startsWith("D")) {
            sheetName = sheetName.substring(1, sheetName.length());
        }
        // Empty or one-character input has no digits to decode and yields null.
        if (TextUtils.isEmpty(sheetName)) {
            return null;
        }
        int length = sheetName.length();
        if (length <= 1) {
            return null;
        }
        String subName = sheetName.substring(1, length);
        String temSubtract = null;
        // Only a leading S keeps the southern hemisphere; any other first character is rewritten
        // as N before decoding.
        if (length <= subName.length() || (!sheetName.substring(0, 1).equals("S"))) {
            temSubtract = "N" + subName;
        } else {
            temSubtract = "S" + subName;
        }
        // The digit count after the hemisphere letter picks the scale. Four digits mean 1M, one,
        // two or three more mean 500K, 250K or 100K, and one further digit each means 50K, 25K or
        // 10K. Any other length returns null.
        switch (subName.length()) {
            case 4:
                return bbox1m(temSubtract);
            case 5:
                return bbox500k250k100k2008(temSubtract, 500000);
            case 6:
                return bbox500k250k100k2008(temSubtract, 250000);
            case 7:
                return bbox500k250k100k2008(temSubtract, 100000);
            case 8:
                return bbox50k2008(temSubtract, 50000);
            case 9:
                return bbox25k2008(temSubtract, 25000);
            case 10:
                return bbox10k2008(temSubtract, 10000);
            default:
                return null;
        }
    }

    /**
     * 根据图幅号返回外包矩形经纬度（1M 0度经线相关）
     *
     * @param sheetName 1M图幅编号
     * @return 返回1M图幅的bbox(西南东北)
     */
    public double[] bbox1m(String sheetName) {

        // Combines the two ranges into west, south, east, north order, or returns null if either
        // range fails to parse.
        double[] lat1m = lat1m(sheetName);
        double[] lon1m = lon1m(sheetName);
        if (lat1m == null || lon1m == null) {
            return null;
        }
        return new double[]{lon1m[0], lat1m[0], lon1m[1], lat1m[1]};
    }

    /**
     * 通过1M 图幅号返回外包矩形纬度
     *
     * @param name 1M图幅编号
     * @return 返回外包矩形纬度
     */
    public double[] lat1m(String name) {

        try {
            // The row is taken from the two digits before the last two, so this accepts both a
            // bare 1M code and one with a hemisphere letter. Row r spans 4(r-1) to 4r degrees, so
            // row 09 gives 32 to 36.
            int row = Integer.valueOf(name.substring(name.length() - 4, name.length() - 2));
            double maxLat = row * 4;
            double mixLat = (row - 1) * 4;
            // South codes mirror the range below the equator, still ordered south then north: S09
            // gives -36 to -32. The length check keeps a bare four-digit code northern.
            if (name.length() > 4 && name.substring(0, 1).equals("S")) {
                return new double[]{-maxLat, -mixLat};
            }
            return new double[]{mixLat, maxLat};

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 通过1M 图幅号返回外包矩形经度
     *
     * @param name 1M图幅编号
     * @return 返回外包矩形经度
     */
    public double[] lon1m(String name) {

        try {
            // The row picks the column width. Rows up to 15 (up to 60 degrees) use 6-degree
            // columns 1 to 60, rows 16 to 19 use 12-degree columns 1 to 30, and rows 20 to 22 use
            // 24-degree columns 1 to 15. Larger rows or columns yield null.
            int row = Integer.valueOf(name.substring(name.length() - 4, name.length() - 2));
            int column = Integer.valueOf(name.substring(name.length() - 2, name.length()));

            double maxlon = 0;
            double minlon = 0;
            if (row <= 15) {
                if (column > 60) {
                    return null;
                } else if (column > 30) {
                    // Columns above 30 lie east of 0: column 50 gives 114 to 120.
                    maxlon = (column - 30) * 6;
                    minlon = (column - 31) * 6;
                } else {
                    // Columns up to 30 lie west of 0: column 1 gives -180 to -174.
                    maxlon = (30 - column) * -6;
                    minlon = (31 - column) * -6;
                }
            } else if (row > 15 && row <= 19) {
                if (column > 30) {
                    return null;
                } else if (column > 15) {
                    // The same split at column 15 applies to 12-degree columns: column 16 gives 0
                    // to 12.
                    maxlon = (column - 15) * 12;
                    minlon = (column - 16) * 12;
                } else {
                    maxlon = (15 - column) * -12;
                    minlon = (16 - column) * -12;
                }
            } else if (row > 19 && row <= 22) {

                if (column > 15) {
                    return null;
                } else if (column > 7.5) {
                    // The half-column offset shifts 24-degree columns so that column 8 straddles 0
                    // from -12 to 12, and column 13 gives 108 to 132.
                    maxlon = (column - 7.5) * 24;
                    minlon = (column - 8.5) * 24;
                } else {
                    maxlon = (7.5 - column) * -24;
                    minlon = (8.5 - column) * -24;
                }

            } else {
                return null;
            }
            return new double[]{minlon, maxlon};

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据相对0度经线的序号获取图幅外包矩形 500000 250000 100000共用
     *
     * @param sheetName       图幅名称
     * @param sheetScaleRatio 要查询的比例
     * @return 返回外包矩形经纬度list
     */
    public double[] bbox500k250k100k2008(String sheetName, int sheetScaleRatio) {

        // The first five characters are the hemisphere letter plus the 1M row and column. That
        // sheet's south-west corner is the origin of the finer grid.
        String sheetName1M = sheetName.substring(0, 5);
        if (lat1m(sheetName1M) == null || lon1m(sheetName1M) == null) {
            return null;
        }
        double referenceLat = lat1m(sheetName1M)[0];
        double referenceLon = lon1m(sheetName1M)[0];

        // The remaining digits are the serial within the 1M sheet, numbered row by row from the
        // north-west. getRowNums gives how many rows and columns the 1M sheet is cut into at this
        // scale.
        int num = Integer.valueOf(sheetName.substring(5, sheetName.length()));
        int rowColumnNums = getRowNums(sheetScaleRatio);
        int[] ints = calculateRowColumn(num, rowColumnNums);
        return calculateBbox(referenceLon, referenceLat, sheetScaleRatio, ints[0], ints[1], rowColumnNums);
    }

    /**
     * 根据传入的序号返回对应图幅的行号和列号（从左上到右下推倒）
     *
     * @param num
     * @param rowColumnNums
     * @return
     */
    public int[] calculateRowColumn(int num, int rowColumnNums) {
        // Turns a 1-based serial into a 1-based row and column in an n by n grid. With n = 2: 1
        // gives (1,1), 2 gives (1,2), 3 gives (2,1) and 4 gives (2,2). Any serial up to n stays in
        // row 1, and a multiple of n above n ends its row through the column == 0 case.
        int row = num / rowColumnNums;
        int column = num % rowColumnNums;
        if (num > rowColumnNums) {
            if (column == 0) {
                // 特殊序号
                column = rowColumnNums;
            } else {
                row = row + 1;
            }
        } else {
            row = 1;
            column = num;
        }
        return new int[]{row, column};
    }

    /**
     * 根据基准点和行列号去计算bbox
     *
     * @param referenceLon  基准经度
     * @param referenceLat  基准纬度
     * @param sheetRatio    图幅比例
     * @param row           当前图幅行
     * @param column        当前图幅列
     * @param rowColumnNums 行列切分数量
     * @return
     */
    public double[] calculateBbox(double referenceLon, double referenceLat,
                                  int sheetRatio, double row, double column, double rowColumnNums) {

        double bbox[] = null;
        try {
            int latDiff = 0;
            double lonDiff = 0;
            // The column width depends on the region of the parent's south edge, as it does at the
            // 1M level.
            int latRegion = getLatRegion(referenceLat);
            latDiff = getLatDiff(sheetRatio);
            lonDiff = getLonDiff(sheetRatio, latRegion);
            double referLatFromSeconds = referenceLat * SheetDesignationConstant.getInstance().radToSeconds;
            // Rows count down from the north: in a grid of 2, row 1 spans one to two latDiff above
            // the south-west corner and row 2 spans zero to one. Columns count east, so column c
            // spans c - 1 to c widths.
            double maxLat = referLatFromSeconds + ((rowColumnNums - row + 1) * latDiff);
            double minLat = referLatFromSeconds + ((rowColumnNums - row) * latDiff);
            // Converts both edges back to degrees by dividing by radToSeconds.
            maxLat = Double.valueOf(maxLat) / SheetDesignationConstant.getInstance().radToSeconds;
            minLat = Double.valueOf(minLat) / SheetDesignationConstant.getInstance().radToSeconds;

            double referLonFromSeconds = referenceLon * SheetDesignationConstant.getInstance().radToSeconds;
            double maxLon = referLonFromSeconds + (lonDiff * column);
            double minLon = referLonFromSeconds + (lonDiff * (column - 1));
            maxLon = Double.valueOf(maxLon) / SheetDesignationConstant.getInstance().radToSeconds;
            minLon = Double.valueOf(minLon) / SheetDesignationConstant.getInstance().radToSeconds;

            bbox = new double[]{minLon, minLat, maxLon, maxLat};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bbox;
    }

    /**
     * 获取经度跨度，根据纬度分层区间
     */
    public double getLonDiff(int scale, double latRegionNumber) {
        // Picks the width for the region from the three-entry array; region 0 (beyond ±88) leaves
        // it 0.
        double lonDiff = 0;
        if (latRegionNumber == 1) {
            lonDiff = SheetDesignationConstant.getInstance().getLonDiffRadDic(scale)[0];
        } else if (latRegionNumber == 2) {
            lonDiff = SheetDesignationConstant.getInstance().getLonDiffRadDic(scale)[1];
        } else if (latRegionNumber == 3) {
            lonDiff = SheetDesignationConstant.getInstance().getLonDiffRadDic(scale)[2];
        }
        return lonDiff;
    }

    /**
     * 获取切分图幅行列数名称
     *
     * @param scale
     * @return
     */
    public int getRowNums(int scale) {
        // This is the number of rows, and of columns, a parent sheet is cut into at this scale, as
        // calculateRowColumn expects.
        return SheetDesignationConstant.getInstance().getRowColumnNumDic(scale);
    }

    /**
     * 根据相对0度经线的序号获取图幅外包矩形
     *
     * @param sheetName50K 图幅名称
     * @param sheetRatio  1:50000
     * @return 返回外包矩形经纬度list
     */
    public double[] bbox50k2008(String sheetName50K, int sheetRatio) {
        try {
            // A 50K code is its 100K parent plus one digit, so the parent is decoded first and its
            // south-west corner anchors the child grid.
            String sheetName100k = sheetName50K.substring(0, sheetName50K.length() - 1);
            double[] bbox500k250k100k2008 = bbox500k250k100k2008(sheetName100k, SheetDesignationConstant.getInstance().Scale100K);
            if (bbox500k250k100k2008 == null) {
                return null;
            }

            // 将num转化成行号和列号
            int num = Integer.valueOf(sheetName50K.substring(sheetName50K.length() - 1, sheetName50K.length()));
            // The last digit is placed in a getRowNums(sheetRatio) grid inside the parent. In a 2
            // by 2 grid, digits 1 to 4 give north-west, north-east, south-west and south-east.
            int rowColumnNums = getRowNums(sheetRatio);
            int[] ints = calculateRowColumn(num, rowColumnNums);
            return calculateBbox(bbox500k250k100k2008[0], bbox500k250k100k2008[1], sheetRatio, ints[0], ints[1], rowColumnNums);

        } catch (NumberFormatException e) {
            // A non-numeric last digit ends here and yields null, like a parent that fails to
            // decode.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据相对0度经线的序号获取图幅外包矩形
     *
     * @param sheetName25K 图幅名称
     * @param sheetRatio   1:25000
     * @return 返回外包矩形经纬度list
     */
    public double[] bbox25k2008(String sheetName25K, int sheetRatio) {
        try {
            // The same pattern one level down: the 50K parent is decoded recursively through its
            // 100K ancestor.
            String sheetName50k = sheetName25K.substring(0, sheetName25K.length() - 1);
            double[] bbox50k2008 = bbox50k2008(sheetName50k, SheetDesignationConstant.getInstance().Scale50K);
            if (bbox50k2008 == null) {
                return null;
            }

            // 将num转化成行号和列号
            int num = Integer.valueOf(sheetName25K.substring(sheetName25K.length() - 1, sheetName25K.length()));
            int rowColumnNums = getRowNums(sheetRatio);
            int[] ints = calculateRowColumn(num, rowColumnNums);
            return calculateBbox(bbox50k2008[0], bbox50k2008[1], sheetRatio, ints[0], ints[1], rowColumnNums);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据相对0度经线的序号获取图幅外包矩形
     *
     * @param sheetName10K 图幅名称
     * @param sheetRatio   1:10000
     * @return 返回外包矩形经纬度list
     */
    public double[] bbox10k2008(String sheetName10K, int sheetRatio) {
        try {
            // The same pattern again: the 25K parent is decoded first, down through 50K and 100K.
            String sheetName25k = sheetName10K.substring(0, sheetName10K.length() - 1);
            double[] bbox25k2008 = bbox25k2008(sheetName25k, SheetDesignationConstant.getInstance().Scale25K);
            if (bbox25k2008 == null) {
                return null;
            }

            // 将num转化成行号和列号
            int num = Integer.valueOf(sheetName10K.substring(sheetName10K.length() - 1, sheetName10K.length()));
            int rowColumnNums = getRowNums(sheetRatio);
            int[] ints = calculateRowColumn(num, rowColumnNums);
            return calculateBbox(bbox25k2008[0], bbox25k2008[1], sheetRatio, ints[0], ints[1], rowColumnNums);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取1M编号的行号
     */
    public String getRow1m(double n, double l) {
        // n is the north edge and l one band height. Bands north of the equator use n / l, and
        // bands south use the south edge's distance, |n - l| / l, so rows count outward from the
        // equator in both hemispheres. A north edge of 4l gives 04, and a north edge of -3l also
        // gives 04.
        double value = n - l;
        int ll;
        if (value < 0) {
            ll = (int) Math.round(Math.abs(value) / l);//四舍五入取整
        } else {
            ll = (int) Math.round(n / l);//四舍五入取整
        }
        String end = "" + ll;
        // Pads to two digits to match the four-digit 1M code that getBox expects.
        if (ll < 10) {
            end = "0" + ll;
        }
        return end;
    }

    /**
     * 获取1M编号的列号
     */
    public String getColumn1m(double symbol, double x, double lonDiff) {
        double l = 0;
        // x / lonDiff counts column widths from 0, and the region offset makes the antimeridian
        // column 1: -30 + 31, -15 + 16 and -7.5 + 8.5 all equal 1.
        if (symbol == 1) {
            l = 31;
        } else if (symbol == 2) {
            l = 16;
        } else if (symbol == 3) {
            l = 8.5;
        } else {
            // Region 0 yields an empty column, so the code comes out shorter than getBox expects.
            return "";
        }
        int ll = 0;
        ll = (int) Math.round(x / lonDiff + l);//四舍五入取整
        String end = "" + ll;
        if (ll < 10) {
            end = "0" + ll;
        }
        return end;
    }

    /**
     * 筛选外包矩形包含该经纬度的图幅
     *
     * @param list
     * @return
     */
    public List<String> findNameList(List<String> list, double lon, double lat) {
        // A sheet is kept when its
        // west, south, east, north box contains the point, edges included.
        List<String> temlist = new ArrayList<>();
        for (String key1M : list) {
            key1M.contains("000522");
            // Every entry is decoded again with getBox, so every entry must be decodable.
            double[] box = getBox(key1M);
            double minLon = box[0];
            double minLat = box[1];
            double maxLon = box[2];
            double maxLat = box[3];
            if (minLon > lon || minLat > lat || maxLon < lon || maxLat < lat) {
                continue;
            }
            temlist.add(key1M);
        }
        return temlist;
    }

    /**
     * 获取大比例尺范围图幅名称（用于经纬度包含的图幅）
     *
     * @param sheetName1M    1M图幅名称
     * @param sheetRatio1    需要查找的图幅比例尺
     * @param sheetRationMin 最小图幅比例尺
     * @return 返回该范围的图幅list
     */
    public List<String> getLargeScaleNameList(String sheetName1M, int sheetRatio1, int sheetRationMin) {
        // Dispatches on the scale of the starting sheet, with sheetRationMin as the target scale.
        // getLatlon2Sheet only passes Scale1M, and any starting scale not listed returns null.
        if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale1M) {
            return getNameListFrom1M(sheetName1M, sheetRationMin);
        } else if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale500K) {
            return getNameListFrom500K(sheetName1M, sheetRationMin);
        } else if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale250K) {
            return getNameListFrom250K(sheetName1M, sheetRationMin);
        } else if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale100K) {
            return getNameListFrom100K(sheetName1M, sheetRationMin);
        } else if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale50K) {
            return getNameListFrom50K(sheetName1M, sheetRationMin);
        } else if (sheetRatio1 == SheetDesignationConstant.getInstance().Scale25K) {
            return getNameListFrom25K(sheetName1M, sheetRationMin);
        }
        return null;
    }

    /**
     * 获取大比例尺范围图幅名称 (根据1M图幅）
     *
     * @param sheetName1M    1M图幅编号
     * @param sheetRationMin 需要寻找的图幅比例尺
     * @return 图幅列表
     */
    public List<String> getNameListFrom1M(String sheetName1M, int sheetRationMin) {
        // Returns null for any target scale not listed, including 1M itself.
        List<String> nameListFrom1M = null;
        if (sheetRationMin == SheetDesignationConstant.getInstance().Scale500K) {
            nameListFrom1M = getName500kFrom1m(sheetName1M);
        } else if (sheetRationMin == SheetDesignationConstant.getInstance().Scale250K) {
                nameListFrom1M = getName250kFrom1m(sheetName1M);
        } else if (sheetRationMin == SheetDesignationConstant.getInstance().Scale100K) {
                nameListFrom1M = getName100kFrom1m(sheetName1M);
        } else if (sheetRationMin == SheetDesignationConstant.getInstance().Scale50K) {
             nameListFrom1M = getName50kFrom1m(sheetName1M);
        } else if (sheetRationMin == SheetDesignationConstant.getInstance().Scale25K) {
                nameListFrom1M = getName25kFrom1m(sheetName1M);
        }else if (sheetRationMin == SheetDesignationConstant.getInstance().Scale10K) {
            nameListFrom1M = getName10kFrom1m(sheetName1M);
        }
        return nameListFrom1M;
    }

    /**
     * 获取500K图幅
     * G50G023001  G50G023004
     *
     * @param sheetName1M
     * @return
     */
    public List<String> getName500kFrom1m(String sheetName1M) {
        return getLowerName(sheetName1M);
    }

    public List<String> getLowerName(String sheetName1M) {
        // Appends the digits 1 to 4, giving the four quarter sheets: N0950 gives N09501 to N09504.
        List<String> nameList = new ArrayList<>();
        int start = 1;
        int end = 5;
        for (; start < end; start++) {
            nameList.add(sheetName1M + start);
        }
        return nameList;
    }

    /**
     * 获取250K图幅H49H023001 H49H023016
     *
     * @param sheetName1M
     * @return
     */
    public List<String> getName250kFrom1m(String sheetName1M) {
        // Appends 01 to 16, the 4 by 4 children of a 1M sheet, padded to the six digits getBox
        // maps to 250K.
        List<String> nameList = new ArrayList<>();
        int start = 1;
        int end = 17;
        for (; start < end; start++) {
            String temName = start + "";
            if (start < 10) {
                temName = "0" + start;
            }
            nameList.add(sheetName1M + temName);
        }
        return nameList;
    }

    /**
     * 获取100K图幅
     *
     * @param sheetName1M
     * @return
     */
    public List<String> getName100kFrom1m(String sheetName1M) {
        // Appends 001 to 144, the 12 by 12 children, padded to the seven digits getBox maps to
        // 100K.
        List<String> nameList = new ArrayList<>();
        int start = 1;
        int end = 145;
        for (; start < end; start++) {
            String temName = start + "";
            if (start < 10) {
                temName = "00" + start;
            } else if (start < 100) {
                temName = "0" + start;
            }
            nameList.add(sheetName1M + temName);
        }
        return nameList;
    }

    /**
     * 获取50K图幅
     *
     * @param sheetName1M
     * @return
     */
    public List<String> getName50kFrom1m(String sheetName1M) {
        // Gives 144 × 4 = 576 codes, each a 100K code plus one digit.
        List<String> nameList = new ArrayList<>();
        List<String> name100kList = getName100kFrom1m(sheetName1M);
        for (String name100k : name100kList) {
            nameList.addAll(getName50kFrom100k(name100k));
        }
        return nameList;
    }

    /**
     * 根据100K图幅获取50K
     *
     * @param sheetName100K
     * @return
     */

    public List<String> getName50kFrom100k(String sheetName100K) {
        return getLowerName(sheetName100K);
    }

    /**
     * 获取25K图幅
     *
     * @param sheetName1M
     * @return
     */
    public List<String> getName25kFrom1m(String sheetName1M) {
        // Gives 576 × 4 = 2304 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom50K = getName50kFrom1m(sheetName1M);
        for (String name50k : nameListFrom50K) {
            nameList.addAll(getName25kFrom50k(name50k));
        }
        return nameList;
    }

    /**
     * 根据50K获取25K
     *
     * @param sheetName50K
     * @return
     */
    public List<String> getName25kFrom50k(String sheetName50K) {
        return getLowerName(sheetName50K);
    }

    /**
     * 根据25K获取10K
     * @param sheetName25K
     * @return
     */
    public List<String> getName10kFrom25k(String sheetName25K) {
        return getLowerName(sheetName25K);
    }

    /**
     *获取10K图幅
     * @param sheetName1M
     * @return
     */
    public List<String> getName10kFrom1m(String sheetName1M){
        // Gives 2304 × 4 = 9216 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom25K = getName25kFrom1m(sheetName1M);
        for (String name25k : nameListFrom25K) {
            nameList.addAll(getName10kfrom25k(name25k));
        }
        return nameList;
    }

    /**
     * 获取10K图幅
     * @param sheetName25K
     * @return
     */
    public List<String> getName10kfrom25k(String sheetName25K){
        return getLowerName(sheetName25K);
    }

    /**
     * 获取大图幅范围(范围为500K)
     *
     * @param sheetName500K
     * @param sheetRatioMin
     * @return
     */
    public List<String> getNameListFrom500K(String sheetName500K, int sheetRatioMin) {
        // Returns null for any target scale not listed.
        List<String> nameListFrom500K = null;
        if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale250K) {
                nameListFrom500K = getName250kFrom500k(sheetName500K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale100K) {
                nameListFrom500K = getName100kFrom500k(sheetName500K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale50K) {
                nameListFrom500K = getName50kFrom500k(sheetName500K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale25K) {
                nameListFrom500K = getName25kFrom500k(sheetName500K);
        }else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale10K) {
                nameListFrom500K = getName10kFrom500k(sheetName500K);
        }
        return nameListFrom500K;
    }

    /**
     * 根据 500K 获取 250K
     *
     * @param sheetName500K
     * @return
     */
    public List<String> getName250kFrom500k(String sheetName500K) {
        List<String> nameList = new ArrayList<>();
        // The last digit is the 500K quadrant. It is replaced by that quadrant's four serials in
        // the 4 by 4 grid of 250K sheets numbered row by row, so quadrant 3 (south-west) gives 09,
        // 10, 13 and 14. The digit must be 1 to 4 for highSheet to be set.
        int symbol = Integer.valueOf(sheetName500K.substring(sheetName500K.length() - 1, sheetName500K.length()));
        String[] highSheet = null;
        if (symbol == 1) {
            highSheet = new String[]{"01", "02", "05", "06"};
        } else if (symbol == 2) {
            highSheet = new String[]{"03", "04", "07", "08"};

        } else if (symbol == 3) {
            highSheet = new String[]{"09", "10", "13", "14"};

        } else if (symbol == 4) {
            highSheet = new String[]{"11", "12", "15", "16"};
        }
        for (String high : highSheet) {
            nameList.add(sheetName500K.substring(0, sheetName500K.length() - 1) + high);
        }
        return nameList;
    }

    /**
     * 获取100K 图幅 (从500k)
     *
     * @param sheetName500K
     * @return
     */
    public List<String> getName100kFrom500k(String sheetName500K) {
        List<String> nameList = new ArrayList<>();
        // Gives 4 × 9 = 36 codes.
        List<String> nameListFrom250K = getName250kFrom500k(sheetName500K);
        for (String name250K : nameListFrom250K) {
            nameList.addAll(getName100kFrom250k(name250K));
        }

        return nameList;
    }

    /**
     * 根据250K 获取100K
     *
     * @param sheetName250K
     * @return
     */
    public List<String> getName100kFrom250k(String sheetName250K) {

        List<String> nameList = new ArrayList<>();

        int symbol250 = Integer.valueOf(sheetName250K.substring(sheetName250K.length() - 2, sheetName250K.length()));
        // symbol100 comes out as (symbol250 - 1) / 4 in integer division, the 0-based row of the
        // 250K sheet in its 4 by 4 grid.
        double symbol100 = 0;
        if (symbol250 % 4 == 0) {
            // 能被4整除
            symbol100 = symbol250 / 4 - 1;
        } else {
            symbol100 = symbol250 / 4;
        }
        // 一个250K图幅包含3行3列的100K图幅，每行相差12
        List<Double> hightSheetNumberList = new ArrayList<>();
        List<Double> onehundredList_12 = new ArrayList<>();
        List<Double> onehundredList_24 = new ArrayList<>();
        // This is the first serial of the 3 by 3 block inside the 12 by 12 grid. Each 250K step
        // moves 3 columns, and each 250K row adds 4 × 3 = 12 from the first term plus 24 from the
        // second, which is three 100K rows. Serial 05 gives 4 × 3 + 1 + 24 = 37.
        hightSheetNumberList.add((symbol250 - 1) * 3 + 1.0 + symbol100 * 24);
        hightSheetNumberList.add((symbol250 - 1) * 3 + 2.0 + symbol100 * 24);
        hightSheetNumberList.add((symbol250 - 1) * 3 + 3.0 + symbol100 * 24);
        for (Double item : hightSheetNumberList) {
            onehundredList_12.add(item + 12);
        }

        for (Double item : hightSheetNumberList) {
            onehundredList_24.add(item + 24);
        }
        // The order is the top row, then the row 12 serials below it, then the row 24 below it:
        // serial 05 gives 037 038 039 049 050 051 061 062 063.
        onehundredList_12.addAll(onehundredList_24);
        hightSheetNumberList.addAll(onehundredList_12);
        for (Double high : hightSheetNumberList) {
            String name = "";
            if (high < 10) {
                name = "00" + high.intValue();
            } else if (high < 100) {
                name = "0" + high.intValue();
            } else {
                name = high.intValue() + "";
            }
            // The two-digit 250K serial is replaced by the three-digit 100K serial, keeping the 1M
            // prefix.
            nameList.add(sheetName250K.substring(0, sheetName250K.length() - 2) + name);
        }
        return nameList;
    }

    /**
     * 根据500K获取50K
     *
     * @param sheetName500K
     * @return
     */
    public List<String> getName50kFrom500k(String sheetName500K) {
        // Gives 36 × 4 = 144 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom100K = getName100kFrom500k(sheetName500K);
        for (String name100K : nameListFrom100K) {
            nameList.addAll(getName50kFrom100k(name100K));
        }
        return nameList;
    }


    /**
     * 根据500K获取25K
     * @param sheetName500K
     * @return
     */
    public List<String> getName25kFrom500k(String sheetName500K){
        // Gives 144 × 4 = 576 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom50K = getName50kFrom500k(sheetName500K);
        for (String name50k : nameListFrom50K) {
            nameList.addAll(getName25kFrom50k(name50k));
        }
        return nameList;
    }

    /**
     * 根据500K获取10K
     * @param sheetName500K
     * @return
     */
    public List<String> getName10kFrom500k(String sheetName500K){
        // Gives 576 × 4 = 2304 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom25K = getName25kFrom500k(sheetName500K);
        for (String name25K : nameListFrom25K) {
            nameList.addAll(getName10kFrom25k(name25K));
        }
        return nameList;
    }

    /**
     * 根据250K获取大比例尺图幅
     * @param sheetName250K
     * @param sheetRatioMin
     * @return
     */
    public List<String> getNameListFrom250K(String sheetName250K, int sheetRatioMin) {
        // Returns null for any target scale not listed.
        List<String> nameListFrom250K = null;
        if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale100K) {
                nameListFrom250K = getName100kFrom250k(sheetName250K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale50K) {
                nameListFrom250K = getName50kFrom250k(sheetName250K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale25K) {
                nameListFrom250K = getName25kFrom250k(sheetName250K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale10K) {
                nameListFrom250K = getName10kFrom250k(sheetName250K);
        }
        return nameListFrom250K;
    }

    /**
     * 获取中比例尺图幅
     * @param sheetName100K
     * @param sheetRatioMin
     * @return
     */
    public List<String> getNameListFrom100K(String sheetName100K, int sheetRatioMin){
        // Returns null for any target scale not listed.
        List<String> nameListFrom100K = null;
        if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale50K) {
                nameListFrom100K = getName50kFrom100k(sheetName100K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale25K) {
                nameListFrom100K = getName25kFrom100k(sheetName100K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale10K) {
                nameListFrom100K = getName10kFrom100k(sheetName100K);
        }
        return nameListFrom100K;
    }

    /**
     * 获取大比例尺图幅
     * @param sheetName50K
     * @param sheetRatioMin
     * @return
     */
    public List<String> getNameListFrom50K(String sheetName50K, int sheetRatioMin){
        // Returns null unless the target is 25K or 10K.
        List<String> nameListFrom50K = null;
        if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale25K) {
                nameListFrom50K = getName25kFrom50k(sheetName50K);
        } else if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale10K) {
                nameListFrom50K = getName10kFrom50k(sheetName50K);
        }
        return nameListFrom50K;
    }
    /**
     * 获取大比例尺图幅
     * @param sheetName25K
     * @param sheetRatioMin
     * @return
     */
    public List<String> getNameListFrom25K(String sheetName25K, int sheetRatioMin){
        // Only a 10K target is handled; any other returns null.
        List<String> nameListFrom25K = null;
        if (sheetRatioMin == SheetDesignationConstant.getInstance().Scale10K) {
            nameListFrom25K = getName10kFrom25k(sheetName25K);
        }
        return nameListFrom25K;
    }
    /**
     * 根据250K获取50K
     * @param sheetName250K
     * @return
     */
    public List<String> getName50kFrom250k(String sheetName250K){
        // Gives 9 × 4 = 36 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom100K = getName100kFrom250k(sheetName250K);
        for (String name100K : nameListFrom100K) {
            nameList.addAll(getName50kFrom100k(name100K));
        }
        return nameList;
    }
    /**
     * 根据250K获取25K
     * @param sheetName250K
     * @return
     */
    public List<String> getName25kFrom250k(String sheetName250K){
        // Gives 36 × 4 = 144 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom50K = getName50kFrom250k(sheetName250K);
        for (String name50K : nameListFrom50K) {
            nameList.addAll(getName25kFrom50k(name50K));
        }
        return nameList;
    }
    /**
     * 根据250K获取10K
     * @param sheetName250K
     * @return
     */
    public List<String> getName10kFrom250k(String sheetName250K){
        // Gives 144 × 4 = 576 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom25K = getName25kFrom250k(sheetName250K);
        for (String name25K : nameListFrom25K) {
            nameList.addAll(getName10kFrom25k(name25K));
        }
        return nameList;
    }
    /**
     * 根据100K获取25K
     * @param sheetName100K
     * @return
     */
    public List<String> getName25kFrom100k(String sheetName100K){
        // Gives 4 × 4 = 16 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom50K = getName50kFrom100k(sheetName100K);
        for (String name50K : nameListFrom50K) {
            nameList.addAll(getName25kFrom50k(name50K));
        }
        return nameList;
    }
    /**
     * 根据100K获取10K
     * @param sheetName100K
     * @return
     */
    public List<String> getName10kFrom100k(String sheetName100K){
        // Gives 16 × 4 = 64 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom25K = getName25kFrom100k(sheetName100K);
        for (String name25K : nameListFrom25K) {
            nameList.addAll(getName10kFrom25k(name25K));
        }
        return nameList;
    }
    /**
     * 根据50K获取10K
     * @param sheetName50K
     * @return
     */
    public List<String> getName10kFrom50k(String sheetName50K){
        // Gives 4 × 4 = 16 codes.
        List<String> nameList = new ArrayList<>();
        List<String> nameListFrom25K = getName25kFrom50k(sheetName50K);
        for (String name25K : nameListFrom25K) {
            nameList.addAll(getName10kFrom25k(name25K));
        }
        return nameList;
    }

}
