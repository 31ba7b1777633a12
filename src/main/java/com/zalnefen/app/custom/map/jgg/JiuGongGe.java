/*
 * Converts between latitude/longitude and a code built from an 8-digit sheet number from
 * MapNum.getMapNum, a three-digit number of a 1000-unit square in Gauss coordinates over that
 * sheet, and one digit for a 3x3 sub-square of that square; it also converts a code back to the
 * centre or corners of its sub-square. The constructor loads a JSON configuration once: the nine
 * tail digits by position, the numbering order of the squares (0 row by row, 1 column by column),
 * and a map from short prefixes to sheet numbers that replaces the sheet number in produced codes.
 * Forward conversion runs coordnToJgg → getFlwnum and getJggnum, and each of these rebuilds the
 * sheet's square grid through getFlwGaussFromTfCoordn → getTfCoondrFromTfNum → GaussAndLatlon. The
 * reverse path runs jggToCoordn → getPonitJggGauss → getPointFlwGauss. Failures return null or -1
 * and leave a message in the static mErrorInfo.
 */
package com.zalnefen.app.custom.map.jgg;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration is read once per instance; the conversion methods read mJiuGongGeRlue,
 * mFangLiWangRlue and mTuFuMap without changing them, while map gains an entry on every successful
 * coordnToJgg call.
 */
public class JiuGongGe {
    private static final String TAG = JiuGongGe.class.getSimpleName();
    /**
     * 九宫格变化规则数组
     */
    private String mJiuGongGeRlue[] = new String[9];
    /**
     * 存放图幅集合
     */
    private Map<String, String> mTuFuMap;
    /**
     * 坐标经纬与编码之间的关联
     **/
    private Map<String, String> map = new HashMap();
    /**
     * 方里网编码规则
     */
    private int mFangLiWangRlue;
    /**
     * 最小显示级别
     */
    private int mMinShowLevel;
    /**
     * 最大显示级别
     */
    private int mMaxShowLevel;
    /**
     * 设定是否显示级别
     */
    private int mFlagShowLevel;
    /**
     * Shared instance created lazily by getInstance; the constructor is public, so other
     * instances, each with its own configuration read and its own cache, can still be made.
     */
    private static JiuGongGe instance;

    /**
     * The outer null test skips locking once the instance exists; the inner test under the class
     * lock stops a second thread from running the file-reading constructor again.
     */
    public static JiuGongGe getInstance() {
        if (instance == null) {
            synchronized (JiuGongGe.class) {
                if (instance == null)
                    instance = new JiuGongGe();
            }
        }
        return instance;
    }

    /**
     * Last failure message, static and shared by every instance; failing paths overwrite it before
     * returning null or -1, and success never clears it, so it only describes the most recent
     * failure.
     */
    public static String mErrorInfo;

    /**
     * Returns the live map, which is null when the configuration could not be parsed.
     */
    public Map<String, String> getTuFuMap() {
        return mTuFuMap;
    }

    public int getFangLiWangRlue() {
        return mFangLiWangRlue;
    }

    /**
     * Returns the field's own array, so a caller that changes it changes the digits used by later
     * conversions.
     */
    public String[] getJiuGongGeRlue() {
        return mJiuGongGeRlue;
    }

    /**
     * Reads the whole configuration file from Constants.jggConfig, joining its lines with no
     * separator, and uses a built-in JSON string when the file does not exist.
     */
    public JiuGongGe() {
        File file = new File(Constants.jggConfig);
        StringBuilder builder = new StringBuilder();
        if (!file.exists()) {
            // The default uses the same three keys as the file: tf (prefix to sheet number), flw
            // (numbering order, given as a quoted string that getInt still reads as 0) and jgg
            // (nine comma-separated digits by position, here position k gives k+1).
            builder.append("{\"tf\":{\"A\":\"10500052\",\"B\":\"11501374\",\"C\":\"11501383\",\"D\":\"11501384\"},\"flw\":\"0\",\"jgg\":\"1,2,3,4,5,6,7,8,9\"}");
        } else {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String temp;
                while ((temp = bufferedReader.readLine()) != null) {
                    builder.append(temp);
                }
                // close is reached only when reading succeeds; an IOException skips it and leaves
                // builder with the lines read so far.
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A JSONException is only printed; if it happens before mTuFuMap is assigned, mTuFuMap
        // stays null and the public conversions refuse to run.
        try {
            JSONObject jsonObject = new JSONObject(builder.toString());
            String jgg = jsonObject.getString("jgg");
            // Position k (0 to 8) holds the digit emitted for the sub-square at row k/3+1 and
            // column k%3+1, counted from the top left; getJggnum indexes this array and
            // getPonitJggGauss and getJggPointCoordn search it the other way.
            mJiuGongGeRlue = jgg.split(",");
            mFangLiWangRlue = jsonObject.getInt("flw");
            mTuFuMap = new HashMap<>();
            JSONObject tf = jsonObject.getJSONObject("tf");
            // Every tf entry is copied; keys are the prefixes placed in codes and values are
            // compared with sheet numbers by coordnToJgg and jggToCoordn.
            Iterator<String> keys = tf.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mTuFuMap.put(key, tf.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图幅编号计算图幅范围坐标，根据纬度判断在哪个纬度范围
     *
     * @param tf_num 图幅编号
     * @param lat    纬度
     */
    public static double[] getTfCoondrFromTfNum(String tf_num, double lat) {
        // Slices the sheet number into C1 (characters 0-1), R (2-3), S1 (4-6) and R1 (7), so
        // tf_num needs at least 8 digit characters or substring/parseInt throw; the example below
        // uses "11500232", giving C1=11, R=50, S1=2, R1=3, at lat 43.7.
        int C1 = Integer.parseInt(tf_num.substring(0, 2));
        int R = Integer.parseInt(tf_num.substring(2, 4));
        int S1 = Integer.parseInt(tf_num.substring(4, 7));
        int R1 = Integer.parseInt(tf_num.substring(7, 8));

        // R2 and M depend on the latitude band: [-60, 60) gives 31 and 60, [60, 76) or [-76, -60)
        // gives 16 and 30, [76, 88) or [-88, -76) gives 8.5 and 15; any other value, NaN included,
        // sets mErrorInfo and returns null.
        double R2 = 0, M = 0;
        boolean flg = (lat >= -60) & (lat < 60);
        if (flg) {
            R2 = 31;
            M = 60;
        } else {

            boolean flg1 = (lat >= -76) & (lat < -60) | (lat >= 60) & (lat < 76);
            if (flg1) {
                R2 = 16;
                M = 30;
            } else {

                boolean flg2 = (lat >= 76) & (lat < 88) | (lat >= -88) & (lat < -76);
                if (flg2) {
                    R2 = 8.5;
                    M = 15;
                } else {
                    mErrorInfo = "您输入的纬度不在范围内";
                    Log.d(TAG, mErrorInfo);
                    return null;
                }
            }
        }

        double tf_xmin = 0, tf_xmax = 0, tf_ymin = 0, tf_ymax = 0;
        // West edge in degrees; (S1-1)%12 adds 30 per step and (R1-1)%2 adds 15, so the example
        // gives ((50-31)*360 + 1*30 + 0*15)/60 = 6870/60 = 114.5.
        double ysc_1 = ((R - R2) * 360 + (S1 - 1) % 12 * 30 + (R1 - 1) % 2 * 15) / M;
        // Sheet width is 15/M degrees: 0.25 in the first band, 0.5 in the second, 1 in the third,
        // so the example spans 114.5 to 114.75.
        double xsc_1 = 15 / M;
        tf_xmin = ysc_1;
        tf_xmax = ysc_1 + xsc_1;

        // An east edge that lands exactly on a multiple of 6 degrees is pulled in by about 1e-6 (a
        // float literal widened to double), so it stays just below that multiple.
        if (tf_xmax % 6 == 0)
            tf_xmax -= 0.000001f;

        // Southern sheets use S1 and R1 directly and negate the result, so here tf_ymax is
        // numerically below tf_ymin.
        if (lat < 0) {
            double ysc = (C1 - 1) * 240 + Math.floor(S1 / 12.0) * 20 + Math.floor(R1 / 2.0) * 10;
            tf_ymax = -1 * (ysc / 60 + 10.0 / 60);
            double ysc1 = (C1 - 1) * 240 + Math.floor(S1 / 12.0) * 20 + Math.floor(R1 / 2.0) * 10;
            tf_ymin = -1 * ((ysc1) / 60);
        } else {
            // Northern rows count from 144-S1 and 4-R1: the example gives 10*240 +
            // floor(142/12)*20 + floor(1/2.0)*10 = 2400 + 220 + 0 = 2620, so tf_ymin = 2620/60 ≈
            // 43.667 and tf_ymax = 2630/60 ≈ 43.833, a sheet 1/6 degree tall.
            double ysc1 = (C1 - 1) * 240 + Math.floor((144 - S1) / (double) 12) * 20 + Math.floor((4 - R1) / 2.0) * 10;
            tf_ymax = (ysc1) / 60 + 10.0 / 60;
            double ysc = (C1 - 1) * 240 + Math.floor((144 - S1) / 12.0) * 20 + Math.floor((4 - R1) / 2.0) * 10;
            tf_ymin = (ysc) / 60;
        }
        // Negative longitudes wrap into 0-360, e.g. -10.25 becomes 349.75, the same wrapping
        // coordnToJgg applies before latlonToGauss.
        if (tf_xmax < 0) {
            tf_xmax = 360 - Math.abs(tf_xmax);
        }
        if (tf_xmin < 0) {
            tf_xmin = 360 - Math.abs(tf_xmin);
        }
        // 转换后的是经纬度坐标
        Log.i(TAG, "----->>图幅四角点经纬度坐标：tf_ymax_c: " + tf_ymax + ",tf_ymin_c" + tf_ymin + ",tf_xmax_c" + tf_xmax + ",tf_xmin_c" + tf_xmin);
        // Order is latitude max, latitude min, longitude max, longitude min; callers read indexes
        // 0 to 3 in that order.
        return new double[]{tf_ymax, tf_ymin, tf_xmax, tf_xmin};
    }

    /**
     * Floors toward negative infinity to a multiple of 1000, e.g. 4567890.2 → 4567000 and -1500 →
     * -2000; the int multiply fits only for |x| below about 2.1e9.
     */
    private static int km_floor(double x) {
        return (int) Math.floor(x / 1000) * 1000;
    }

    /**
     * 大方里网编号计算范围坐标
     *
     * @param tf_num 图幅编号
     * @param lat    纬度
     */
    public static int[] getFlwGaussFromTfCoordn(String tf_num, double lat) {
        // Converts the sheet's four corners with latlonToGauss(lon, lat) and averages the two
        // corners on each edge to get one value per edge; the lookup result is used without a null
        // check, so lat must lie in a band getTfCoondrFromTfNum accepts.
        double[] tfCoordnDatas = getTfCoondrFromTfNum(tf_num, lat);
        double tf_ymax = tfCoordnDatas[0];
        double tf_ymin = tfCoordnDatas[1];
        double tf_xmax = tfCoordnDatas[2];
        double tf_xmin = tfCoordnDatas[3];

        double[] lefBottom = GaussAndLatlon.latlonToGauss(tf_xmin, tf_ymin);
        double[] rightTop = GaussAndLatlon.latlonToGauss(tf_xmax, tf_ymax);
        double[] rightBottom = GaussAndLatlon.latlonToGauss(tf_xmax, tf_ymin);
        double[] leftTop = GaussAndLatlon.latlonToGauss(tf_xmin, tf_ymax);
        Log.i(TAG, "----->>图幅四角点高斯坐标：leftBottom: " + lefBottom[0] + "," + lefBottom[1]);
        Log.i(TAG, "----->>图幅四角点高斯坐标：rightTop: " + rightTop[0] + "," + lefBottom[1]);
        Log.i(TAG, "----->>图幅四角点高斯坐标：rightBottom: " + rightBottom[0] + "," + lefBottom[1]);
        Log.i(TAG, "----->>图幅四角点高斯坐标：leftTop: " + leftTop[0] + "," + lefBottom[1]);
        // Max edges are floored and then raised by 1000 and min edges are only floored, so the
        // grid reaches past the averaged edges on all sides; e.g. a top average of 4,840,612 gives
        // 4,841,000 and a bottom average of 4,821,389 gives 4,821,000, which is 20 rows.
        int bigFlw_ymax_g = km_floor((rightTop[1] + leftTop[1]) / 2) + 1000;
        int bigFlw_ymin_g = km_floor((lefBottom[1] + rightBottom[1]) / 2);
        int bigFlw_xmin_g = km_floor((leftTop[0] + lefBottom[0]) / 2);
        int bigFlw_xmax_g = km_floor((rightBottom[0] + rightTop[0]) / 2) + 1000;
        Log.i(TAG, "----->>大的方里网四角点高斯坐标： bigFlw_xmin_g:" + bigFlw_xmin_g
                + ",bigFlw_xmax_g:" + bigFlw_xmax_g + ",bigFlw_ymin_g:" + bigFlw_ymin_g + ",bigFlw_ymax_g:" + bigFlw_ymax_g);
        // Order is x min, x max, y min, y max, all multiples of 1000, which is not the
        // latitude-first order of getTfCoondrFromTfNum.
        return new int[]{bigFlw_xmin_g, bigFlw_xmax_g, bigFlw_ymin_g, bigFlw_ymax_g};
    }

    // 方里网编号
    @SuppressLint("DefaultLocale")
    private String getFlwnum(String tf_num, double xGauss, double yGauss, double lat) {
        // Numbers the 1000-unit square holding (xGauss, yGauss) in the grid of sheet tf_num; rows
        // count from the top edge and columns from the left, both from 1.
        int[] flwDatas = getFlwGaussFromTfCoordn(tf_num, lat);
        // 大的方里网坐标范围
        int flw_xmin_g = flwDatas[0];
        int flw_xmax_g = flwDatas[1];
        int flw_ymin_g = flwDatas[2];
        int flw_ymax_g = flwDatas[3];
        // 方里网第1组编号的行列
        int flw_xy_n_column = (flw_xmax_g - flw_xmin_g) / 1000;
        // With the 20-row example and an x span of 12,000 this gives 12 columns and 20 rows.
        int flw_xy_n_row = (flw_ymax_g - flw_ymin_g) / 1000;
        Log.i(TAG, "----->>flw_xy_n x列：" + flw_xy_n_column + ",y行：" + flw_xy_n_row);

        // 计算x，y坐标对应的大方里网的值
        int xkm = km_floor(xGauss);
        int ykm = km_floor(yGauss);
        Log.i(TAG, "----->>xGauss: " + xGauss + ",xGauss:" + yGauss);
        Log.i(TAG, "----->>xkm: " + xkm + ",ykm:" + ykm);
        // 计算该点或者坐标落在的行列值
        int flw_row = (flw_ymax_g - ykm) / 1000;
        int flw_row_column = (xkm - flw_xmin_g) / 1000;
        flw_row_column++;
        Log.i(TAG, "----->> flw_row flw_row_column:行列" + flw_row + "," + flw_row_column);
        // A point exactly on the top edge would get row 0 and one exactly on the right edge would
        // get the column count plus 1, so both are clamped into the grid.
        if (yGauss == flw_ymax_g) {
            flw_row = 1;
        }
        if (xGauss == flw_xmax_g) {
            flw_row_column = flw_xy_n_column;
        }
        // 求编号 “横竖”
        int flw_num = 0;
        if (flw_xy_n_column < 0 | flw_xy_n_row < 0 | flw_row < 0 | flw_row_column < 0) {
            mErrorInfo = "方里网的行列数不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        // Rule 0 numbers row by row and rule 1 column by column: with 12 columns, 20 rows and the
        // point at row 3, column 5, rule 0 gives 2*12+5 = 29 and rule 1 gives 4*20+3 = 83.
        if (mFangLiWangRlue == 0) {
            flw_num = (flw_row - 1) * flw_xy_n_column + flw_row_column;
        } else {
            flw_num = (flw_row_column - 1) * flw_xy_n_row + flw_row;
        }
        // Zero-padded to "029" or "083"; a number of 1000 or more has four digits and is refused,
        // keeping the square part three characters as jggToCoordn expects.
        String flw_number = String.format("%03d", flw_num);
        if (3 != flw_number.length()) {
            mErrorInfo = "方里网号码计算不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        return flw_number;
    }

    // 九宫格的编号
    private int getJggnum(String tf_num, double xGauss, double yGauss, String flw_num, double lat, double lon, String tf_num2) {
        // Only tf_num2 and lat decide the grid bounds; the point's own square comes from flooring
        // its coordinates, and the 3x3 position from the offset inside that square.
        int[] flwDatas = getFlwGaussFromTfCoordn(tf_num2, lat);
        // 大的方里网坐标范围
        int flw_xmin_g = flwDatas[0];
        int flw_xmax_g = flwDatas[1];
        int flw_ymin_g = flwDatas[2];
        int flw_ymax_g = flwDatas[3];
        int xkm0 = km_floor(xGauss);
        int ykm0 = km_floor(yGauss);
        // 点坐标在图幅中的行列
        int jgg_row = 3 - (int) (((yGauss - ykm0) * 3) / 1000);
        // 需要加一
        int jgg_row_column = (int) (((xGauss - xkm0) * 3) / 1000);
        // Offsets 0-999 scale to 0-2: an x offset of 700 gives 2100/1000 = 2, column 3 after this
        // increment, and a y offset of 200 gives 600/1000 = 0, so row 3 - 0 = 3, the bottom row,
        // since rows count from the top.
        jgg_row_column++;
        // Points exactly on the grid's top or right edge are forced into the top row or right
        // column, mirroring the clamps in getFlwnum.
        if (yGauss == flw_ymax_g) {
            jgg_row = 1;
        }
        if (xGauss == flw_xmax_g) {
            jgg_row_column = 3;
        }

        Log.i(TAG, "----->>九宫格行列: " + jgg_row + "," + jgg_row_column);
        Log.i(TAG, "----->>jgg参数: " + mJiuGongGeRlue);
        // 求编号 “横竖”
        int jgg_tail_num = (jgg_row - 1) * 3 + jgg_row_column - 1;

        // The index is (row-1)*3 + column-1, 8 in the example, and must lie in 0..8 before it
        // indexes mJiuGongGeRlue; -1 is the failure value coordnToJgg tests for.
        if (jgg_tail_num >= 9 | jgg_row_column > 3 | jgg_row > 3 | jgg_row_column < 0 | jgg_row < 0 | jgg_tail_num < 0) {
            mErrorInfo = "九宫格尾号计算不正确";
            Log.d(TAG, mErrorInfo);
            return -1;
        }
        // Returns the configured digit at that position, 9 for index 8 with the default list;
        // parseInt throws if the entry is not a number.
        return Integer.parseInt(mJiuGongGeRlue[jgg_tail_num]);
    }

    /**
     * Caches by the point formatted to six decimals plus the level, so points that agree to six
     * decimals share one code; cached entries are never removed.
     */
    @SuppressLint("DefaultLocale")
    public String coordnToJgg(double lat, double lon, int mapLevel) {
        String key = String.format("%f_%f_%d", lat, lon, mapLevel);
        // An empty cached string counts as a miss and is computed again.
        if (map.get(key) != null && map.get(key).length() > 0) {
            return map.get(key);
        }
        long l = System.currentTimeMillis();
        if (mTuFuMap == null) {
            mErrorInfo = "配置文件参数不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        // Only numbering rules 0 and 1 are supported; any other flw value fails here.
        boolean flag1 = (mFangLiWangRlue == 0) | (mFangLiWangRlue == 1);
        if (flag1) {
            if (lat < 0) {
                mErrorInfo = "纬度不在计算范围内";
                Log.d(TAG, mErrorInfo);
                return null;
            }
            double gaussLon = lon;
            // Longitude is wrapped into 0-360 only for latlonToGauss; MapNum receives the original
            // value.
            if (lon < 0) {
                gaussLon = 360 - Math.abs(lon);
            }
            // 传入经纬度，转换后的高斯坐标
            double[] gaussDatas = GaussAndLatlon.latlonToGauss(gaussLon, lat);
            double xGauss = gaussDatas[0], yGauss = gaussDatas[1];

            String tf_num = MapNum.getMapNum(lat, lon, mapLevel);

            // The sheet number must be exactly 8 characters, as the slicing in
            // getTfCoondrFromTfNum needs; otherwise MapNum's own message is copied.
            if (tf_num == null || tf_num.length() != 8) {
                mErrorInfo = MapNum.mErrorInfo;
                return null;
            }
            Log.i(TAG, "----->>tf_num: " + tf_num);
            // flw_num:方里网编号
            String flw_num = getFlwnum(tf_num, xGauss, yGauss, lat);
            Log.i(TAG, "----->>flw_num :" + flw_num);
            if (flw_num == null) {
                return null;
            }

            // The tail digit depends only on tf_num, the Gauss point and lat; the square number
            // and longitude passed along do not change it.
            int jgg_tail_num = getJggnum(tf_num, xGauss, yGauss, flw_num, lat, gaussLon, tf_num);
            Log.i(TAG, "----->>jgg_tail_num:" + jgg_tail_num);
            if (jgg_tail_num == -1) {
                return null;
            }
            // jgg_num:九宫格编号
            String jgg_num = tf_num + flw_num + jgg_tail_num;
            Log.i(TAG, "+++++++CoordnToJgg :jgg_num：" + jgg_num);
            // Reverse lookup of the sheet number among mTuFuMap values; if several prefixes share
            // a value, the last in HashMap iteration order wins, and with no match the 8-digit
            // number itself is the prefix.
            String tf_name = "";
            Set<Map.Entry<String, String>> entries = mTuFuMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key1 = entry.getKey();
                String value = entry.getValue();
                if (tf_num.equals(value)) { // 得到图幅英文命名规则
                    tf_name = key1;
                }
            }
            // Either way the code is prefix + three-digit square + tail digit, e.g. "A" + "029" +
            // 9 = "A0299", and both forms are cached under the same key.
            if (tf_name.length() > 0) {
                map.put(key, tf_name + flw_num + jgg_tail_num);
                return tf_name + flw_num + jgg_tail_num;
            } else {
                long l2 = System.currentTimeMillis();
                Log.i(TAG, "----->>coordnToJgg: " + (l2 - l));
                map.put(key, jgg_num);
                return jgg_num;
            }
        } else {
            mErrorInfo = "配置文件参数flw不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
    }

    /**
     * 根据九宫格编码九宫格计算中心点坐标
     *
     * @param jgg_num
     */
    public double[] jggToCoordn(String jgg_num) {
        // Decodes a code back to the centre of its sub-square: the last character is the tail
        // digit, the three before it are the square number and everything before that is the
        // prefix.
        if (mTuFuMap == null) {
            mErrorInfo = "配置文件参数不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        boolean flag2 = mFangLiWangRlue == 0 | mFangLiWangRlue == 1;
        if (flag2) {
            // At least five characters are needed for a non-empty prefix; "A0299" splits into "A",
            // "029" and 9.
            if (jgg_num.length() <= 4) {
                mErrorInfo = "九宫格编码不正确";
                Log.d(TAG, mErrorInfo);
                return null;
            }
            // 截取图幅编码
            String tf_name = jgg_num.substring(0, jgg_num.length() - 4);
            String tf_num = "";
            // Prefixes are matched against keys only; a prefix that is not a configured key leaves
            // tf_num empty and fails the length check below.
            Set<Map.Entry<String, String>> entries = mTuFuMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                if (tf_name.equals(key)) { // 得到map中值11开头的
                    tf_num = value;
                }
            }
            if(tf_num == null || tf_num.length() != 8) {
                mErrorInfo = MapNum.mErrorInfo;
                Log.d(TAG, mErrorInfo);
                return null;
            }
            int tfR = Integer.parseInt(tf_num.substring(0, 2));
            // The integer expression is truncated before widening: a first pair of 11 gives (88 -
            // 4) / 2 = 42.0, and any pair from 1 up gives a non-negative value, so the northern
            // branch of getTfCoondrFromTfNum is used.
            double lat = (tfR * 4 * 2 - 4) / 2;
            // A non-digit final character makes parseInt throw rather than return null.
            String flw_num = jgg_num.substring(jgg_num.length() - 4, jgg_num.length() - 1);
            int jgg_tail_num = Integer.parseInt(jgg_num.substring(jgg_num.length() - 1));

            Log.i(TAG, "----->>tf_num2:" + tf_num + ",flw_num2:" + flw_num + ",jgg_tail_num2:" + jgg_tail_num);

            // Returns the centre from getPonitJggGauss, or null when the tail digit is not found
            // in mJiuGongGeRlue.
            return getPonitJggGauss(jgg_tail_num, tf_num, flw_num, lat);
        } else {
            mErrorInfo = "配置文件参数flw不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
    }


    /**
     * 经纬度转成该经纬度所在九宫格四个角点坐标
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 四个角点坐标集合
     */
    public List<double[]> latlonTojggFourCoordn(double lat, double lon) {
        // Same checks and steps as coordnToJgg, but with the scale fixed at 50000, no cache, and
        // the four corners of the point's sub-square as result instead of its code.
        if (mTuFuMap == null) {
            mErrorInfo = "配置文件参数不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        boolean flag1 = (mFangLiWangRlue == 0) | (mFangLiWangRlue == 1);
        if (flag1) {
            if (lat < 0) {
                mErrorInfo = "纬度不在计算范围内";
                Log.d(TAG, mErrorInfo);
                return null;
            }
            double gaussLon = lon;
            if (lon < 0) {
                gaussLon = 360 - Math.abs(lon);
            }
            // 传入经纬度，转换后的高斯坐标
            double[] gaussDatas = GaussAndLatlon.latlonToGauss(gaussLon, lat);
            double xGauss = gaussDatas[0], yGauss = gaussDatas[1];
            String tf_num = MapNum.getMapNum(lat, lon, 50000);
            if (tf_num == null || tf_num.length() != 8) {
                mErrorInfo = MapNum.mErrorInfo;
                Log.d(TAG, mErrorInfo);
                return null;
            }
            Log.i(TAG, "----->>tf_num: " + tf_num);
            // flw_num:方里网编号
            String flw_num = getFlwnum(tf_num, xGauss, yGauss, lat);
            Log.i(TAG, "----->>flw_num :" + flw_num);
            // The digit is mapped back to a grid position by searching mJiuGongGeRlue, so a -1
            // from getJggnum ends in a null result unless -1 is itself a configured digit.
            int jgg_tail_num = getJggnum(tf_num, xGauss, yGauss, flw_num, lat, gaussLon, tf_num);
            return getJggPointCoordn(jgg_tail_num, tf_num, flw_num, lat); // 根据尾号获得四个角点坐标
        } else {
            mErrorInfo = "配置文件参数flw不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
    }

    /**
     * 获取方里网编号对应的小方里网高斯坐标范围
     *
     * @param tf_num  图幅编号
     * @param flw_num 方里网编号
     * @param lat     纬度
     * @return {xmin, xmax, ymin, ymax}
     */
    private double[] getPointFlwGauss(String tf_num, String flw_num, double lat) {
        // Inverts getFlwnum: rebuilds the sheet's grid, turns the square number back into row and
        // column under the active rule and returns that square's Gauss bounds as {xmin, xmax,
        // ymin, ymax}.
        int[] flwDatas = getFlwGaussFromTfCoordn(tf_num, lat);
        int flw_xmin_g = flwDatas[0]; // 图幅左下角横坐标
        int flw_xmax_g = flwDatas[1]; // 图幅右上角横坐标
        int flw_ymin_g = flwDatas[2]; // 图幅左下角纵坐标
        int flw_ymax_g = flwDatas[3]; // 图幅右上角纵坐标
        int flw_xy_n_column2 = (flw_xmax_g - flw_xmin_g) / 1000; // x列
        int flw_xy_n_row2 = (flw_ymax_g - flw_ymin_g) / 1000; // y行
        Log.i(TAG, "----->>flw_xy_n，数量2:" + flw_xy_n_column2 + "," + flw_xy_n_row2);
        int flw_row2 = 0;
        int flw_row_column2 = 0;
        int flw_num2 = Integer.parseInt(flw_num.trim());
        // A remainder of 0 means the last column of a full row: 29 with 12 columns gives remainder
        // 5, row 29/12+1 = 3, column 5, while 24 gives row 2, column 12; the divisor must be
        // non-zero or % throws ArithmeticException.
        if (mFangLiWangRlue == 0) {// flw_xy_n，行数1，列数1
            int X = flw_num2 % flw_xy_n_column2;
            if (X == 0) {
                flw_row_column2 = flw_xy_n_column2;
                flw_row2 = flw_num2 / flw_xy_n_column2;
            } else {
                flw_row_column2 = X;
                flw_row2 = flw_num2 / flw_xy_n_column2 + 1;
            }
        } else {
            // Rule 1 mirrors this over rows: 83 with 20 rows gives remainder 3, so row 3 and
            // column 83/20+1 = 5, while 40 gives row 20, column 2.
            int X = flw_num2 % flw_xy_n_row2;
            if (X == 0) {

                flw_row_column2 = flw_num2 / flw_xy_n_row2;
                flw_row2 = flw_xy_n_row2;
            } else {
                flw_row_column2 = flw_num2 / flw_xy_n_row2 + 1;
                flw_row2 = X;
            }
        }
        if (flw_xy_n_column2 < 0 | flw_xy_n_row2 < 0 | flw_row2 < 0 | flw_row_column2 < 0) {
            mErrorInfo = "方里网行列计算不正确";
            Log.d(TAG, mErrorInfo);
            return null;

        }
        Log.i(TAG, "----->>flw_row column行列2：" + flw_row2 + "," + flw_row_column2);

        // Columns step right from xmin and rows step down from ymax, so row 3, column 5 with xmin
        // 20,345,000 and ymax 4,841,000 spans x 20,349,000-20,350,000 and y 4,838,000-4,839,000.
        double flw_xmin_g2 = flw_xmin_g + (flw_row_column2 - 1) * 1000;
        double flw_xmax_g2 = flw_xmin_g2 + 1000;
        double flw_ymax_g2 = flw_ymax_g - (flw_row2 - 1) * 1000;
        double flw_ymin_g2 = flw_ymax_g2 - 1000;
        // 经纬度坐标
        double[] smallFlw_leftTop_c = GaussAndLatlon.gaussToLatlon(flw_xmin_g2, flw_ymax_g2);
        double[] smallFlw_leftBottom_c = GaussAndLatlon.gaussToLatlon(flw_xmin_g2, flw_ymin_g2);
        double[] smallFlw_rightTop_c = GaussAndLatlon.gaussToLatlon(flw_xmax_g2, flw_ymax_g2);
        double[] smallFlw_rightBottom_c = GaussAndLatlon.gaussToLatlon(flw_xmax_g2, flw_ymin_g2);
        Log.i(TAG, "----->>小方里网四角点的经纬度坐标2 leftTop: " + smallFlw_leftTop_c[0] + "," + smallFlw_leftTop_c[1]);
        Log.i(TAG, "----->>小方里网四角点的经纬度坐标2 leftBottom: " + smallFlw_leftBottom_c[0] + "," + smallFlw_leftBottom_c[1]);
        Log.i(TAG, "----->>小方里网四角点的经纬度坐标2 rightTop: " + smallFlw_rightTop_c[0] + "," + smallFlw_rightTop_c[1]);
        Log.i(TAG, "----->>小方里网四角点的经纬度坐标2 rightBottom: " + smallFlw_rightBottom_c[0] + "," + smallFlw_rightBottom_c[1]);
        // Only the Gauss bounds are returned; the four converted corners above serve the log lines
        // alone.
        return new double[]{flw_xmin_g2, flw_xmax_g2, flw_ymin_g2, flw_ymax_g2};
    }


    /**
     * 根据九宫格尾号编码获取九宫格中心点经纬度坐标
     *
     * @param jgg_tail_num 九宫格尾号
     * @param tf_num       图幅编号
     * @param flw_num      方里网编号
     * @param lat          纬度
     * @return 中心点坐标
     */
    private double[] getPonitJggGauss(int jgg_tail_num, String tf_num, String flw_num, double lat) {
        // Finds the 1-based position n1 of the tail digit in mJiuGongGeRlue by linear search; a
        // repeated digit takes its last position and a missing digit leaves -1.
        double[] flwXYdatas = getPointFlwGauss(tf_num, flw_num, lat);
        double flw_xmin_g2 = flwXYdatas[0];
        double flw_xmax_g2 = flwXYdatas[1];
        double flw_ymin_g2 = flwXYdatas[2];
        double flw_ymax_g2 = flwXYdatas[3];
        int n1 = -1;
        for (int i = 0; i < 9; i++) {
            if (jgg_tail_num == Integer.parseInt(mJiuGongGeRlue[i])) {
                n1 = i + 1;
            }
        }
        Log.i(TAG, "----->>no2 " + n1);
        int jgg_row2 = 0;
        int jgg_row_column2 = 0;
        // m1 == 0 means the right column: n1 = 9 gives row 3, column 3 and n1 = 4 gives row 2,
        // column 1; n1 = -1 gives m1 = -1 through Java's signed remainder, so column -1 and the
        // check below returns null.
        int m1 = n1 % 3;
        if (m1 == 0) {
            jgg_row_column2 = 3;
            jgg_row2 = n1 / 3;

        } else {
            jgg_row_column2 = m1;
            jgg_row2 = n1 / 3 + 1;

        }
        Log.i(TAG, "----->>jgg_row column2 : " + jgg_row2 + "," + jgg_row_column2);
        if (jgg_row_column2 > 3 | jgg_row2 > 3 | jgg_row_column2 < 0 | jgg_row2 < 0) {
            mErrorInfo = "九宫格尾号计算不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }

        // Integer arithmetic before widening cuts the square into strips of 333, 333 and 334:
        // column 2 spans 333 to 666 and column 3 spans 666 to 1000 from flw_xmin_g2.
        double smallJgg_xmin_g2 = flw_xmin_g2 + (jgg_row_column2 - 1) * 1000 / 3;
        double smallJgg_xmax_g2 = flw_xmin_g2 + jgg_row_column2 * 1000 / 3;
        // Rows count from the top, so row 1 spans ymin+666 to ymin+1000 and row 3 spans ymin to
        // ymin+333.
        double smallJgg_ymin_g2 = flw_ymin_g2 + (3 - jgg_row2) * 1000 / 3;
        double smallJgg_ymax_g2 = flw_ymin_g2 + (3 - jgg_row2 + 1) * 1000 / 3;

        double[] leftTopGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmin_g2, smallJgg_ymax_g2);
        double[] leftBottomGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmin_g2, smallJgg_ymin_g2);
        double[] rightTopGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmax_g2, smallJgg_ymax_g2);
        double[] rightBottomGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmax_g2, smallJgg_ymin_g2);
        Log.i(TAG, "+++++++smallJgg_leftTop_c2: " + leftTopGaussCoordn[0] + "," + leftTopGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_leftBottom_c2: " + leftBottomGaussCoordn[0] + "," + leftBottomGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_rightTop_c2: " + rightTopGaussCoordn[0] + "," + rightTopGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_rightBottom_c2: " + rightBottomGaussCoordn[0] + "," + rightBottomGaussCoordn[1]);
        // The centre is the Gauss midpoint of the sub-square, converted once; the log line prints
        // its first component minus 180 without changing the returned array.
        double[] ponitCoordnLatlon = GaussAndLatlon.gaussToLatlon((smallJgg_xmin_g2 + smallJgg_xmax_g2) / 2, (smallJgg_ymin_g2 + smallJgg_ymax_g2) / 2);
        Log.i(TAG, "+++++++jggCenterCoordn2 " + (ponitCoordnLatlon[0] - 180) + "," + ponitCoordnLatlon[1]);
        return ponitCoordnLatlon;
    }

    /**
     * 根据九宫格尾号编码获取九宫格四个角位置经纬度坐标集合
     *
     * @param jgg_tail_num 九宫格尾号
     * @param tf_num       图幅编号
     * @param flw_num      方里网编号
     * @param lat          纬度
     * @return 四个角点坐标集合
     */
    private List<double[]> getJggPointCoordn(int jgg_tail_num, String tf_num, String flw_num, double lat) {
        // Uses the same digit search, 3x3 position and integer strip split as getPonitJggGauss,
        // then returns the four converted corners instead of the centre.
        double[] flwXYdatas = getPointFlwGauss(tf_num, flw_num, lat);
        double flw_xmin_g2 = flwXYdatas[0];
        double flw_xmax_g2 = flwXYdatas[1];
        double flw_ymin_g2 = flwXYdatas[2];
        double flw_ymax_g2 = flwXYdatas[3];
        int n1 = -1;
        for (int i = 0; i < 9; i++) {
            if (jgg_tail_num == Integer.parseInt(mJiuGongGeRlue[i])) {
                n1 = i + 1;
            }
        }
        Log.i(TAG, "----->>no2 " + n1);
        int jgg_row2 = 0;
        int jgg_row_column2 = 0;
        int m1 = n1 % 3;
        if (m1 == 0) {
            jgg_row_column2 = 3;
            jgg_row2 = n1 / 3;

        } else {
            jgg_row_column2 = m1;
            jgg_row2 = n1 / 3 + 1;

        }
        Log.i(TAG, "----->>jgg_row column2 : " + jgg_row2 + "," + jgg_row_column2);
        if (jgg_row_column2 > 3 | jgg_row2 > 3 | jgg_row_column2 < 0 | jgg_row2 < 0) {
            mErrorInfo = "九宫格尾号计算不正确";
            Log.d(TAG, mErrorInfo);
            return null;
        }
        double smallJgg_xmin_g2 = flw_xmin_g2 + (jgg_row_column2 - 1) * 1000 / 3;
        double smallJgg_xmax_g2 = flw_xmin_g2 + jgg_row_column2 * 1000 / 3;
        double smallJgg_ymin_g2 = flw_ymin_g2 + (3 - jgg_row2) * 1000 / 3;
        double smallJgg_ymax_g2 = flw_ymin_g2 + (3 - jgg_row2 + 1) * 1000 / 3;

        double[] leftTopGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmin_g2, smallJgg_ymax_g2);
        double[] leftBottomGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmin_g2, smallJgg_ymin_g2);
        double[] rightTopGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmax_g2, smallJgg_ymax_g2);
        double[] rightBottomGaussCoordn = GaussAndLatlon.gaussToLatlon(smallJgg_xmax_g2, smallJgg_ymin_g2);
        Log.i(TAG, "+++++++smallJgg_leftTop_c2: " + leftTopGaussCoordn[0] + "," + leftTopGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_leftBottom_c2: " + leftBottomGaussCoordn[0] + "," + leftBottomGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_rightTop_c2: " + rightTopGaussCoordn[0] + "," + rightTopGaussCoordn[1]);
        Log.i(TAG, "+++++++smallJgg_rightBottom_c2: " + rightBottomGaussCoordn[0] + "," + rightBottomGaussCoordn[1]);
        // List order is left-top, left-bottom, right-top, right-bottom; each entry is the array
        // gaussToLatlon returned for that corner.
        List<double[]> points = new ArrayList<>();
        points.add(leftTopGaussCoordn);
        points.add(leftBottomGaussCoordn);
        points.add(rightTopGaussCoordn);
        points.add(rightBottomGaussCoordn);
        return points;
    }

    /**
     * The min, max and flag show levels start at 0 and change only through these setters; the
     * configuration file does not set them.
     */
    public int getmMinShowLevel() {
        return mMinShowLevel;
    }

    public void setmMinShowLevel(int mMinShowLevel) {
        this.mMinShowLevel = mMinShowLevel;
    }

    public int getmMaxShowLevel() {
        return mMaxShowLevel;
    }

    public void setmMaxShowLevel(int mMaxShowLevel) {
        this.mMaxShowLevel = mMaxShowLevel;
    }

    public int getmFlagShowLevel() {
        return mFlagShowLevel;
    }

    public void setmFlagShowLevel(int mFlagShowLevel) {
        this.mFlagShowLevel = mFlagShowLevel;
    }
}
