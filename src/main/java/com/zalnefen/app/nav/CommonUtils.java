/*
 * Groups static helpers for hex and MD5 encoding, device and network queries, default
 * SharedPreferences access, screen size and density conversion, coordinate and date formatting,
 * byte-order conversion, and literal string splitting and joining. A few helpers build on others:
 * getMD5Str uses byte2hex, getSDCardRootPath uses isSDCardExist, replace joins the pieces from
 * split, and getLocalMacAddr uses replace to strip colons. Every call to getDate and
 * getFullDateTime shares the two static SimpleDateFormat fields. Several helpers catch exceptions
 * and return an empty or unchanged value instead of throwing.
 */
package com.zalnefen.app.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public final class CommonUtils {
    /**
     * Constructing an instance sets up nothing. It throws an exception and catches it at once,
     * only to print its stack trace.
     */
    @SuppressWarnings({"unused", "deprecation"})
    public CommonUtils() {
        try {
            Exception e = new Exception("CommonUtils init error");

            throw e;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, with a leading zero for single digits.
     * Masking with 0xFF keeps negative bytes positive, so 0x0A gives "0a" and -1 gives "ff". An
     * empty array gives an empty string.
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
                sb.append(tmp);
            } else {
                sb.append(tmp);
            }

        }

        return sb.toString().toLowerCase();
    }

    /**
     * getDate formats with this minute-precision pattern and getFullDateTime with the seconds
     * pattern below, both in the default time zone.
     */
    public static final SimpleDateFormat simpleFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Hashes the UTF-8 bytes of str with MD5 and returns 32 lowercase hex digits. On any
     * exception, including a null str, it prints the trace and returns an empty string.
     */
    public static String getMD5Str(String str) {
        String tmpStr = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] md5Byte = messagedigest.digest(str.getBytes("UTF-8"));
            tmpStr = byte2hex(md5Byte);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tmpStr;
    }

    /**
     * Returns the telephony device ID, or a fresh random UUID when that ID is null. The fallback
     * differs on every call, so it does not identify the device across calls.
     */
    public static String getUUID(Context ctx) {
        String str = ((TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (str == null)
            str = UUID.randomUUID().toString();

        return str;
    }

    /**
     * True only when the storage state equals MEDIA_MOUNTED, so a read-only mount counts as
     * absent.
     */
    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns an empty string, not null, when no storage is mounted.
     */
    public static String getSDCardRootPath() {
        if (isSDCardExist())
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            return "";
    }

    /**
     * Multiplies the value by the display density factor, e.g. 10 on a density of 2.0 gives 20.
     */
    public static float getCurrentPixel(float density, Context ctx) {
        return density * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * The factor is densityDpi divided by the default density of 160, so at 320 dpi, 10 dp gives
     * 20 px. convertPixelsToDp divides by the same factor and undoes this.
     */
    public static float convertDpToPixel(float dp, Context context) {
        // get device pixel density
        float emu = context.getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT;
        // calculate equivalenet device specific pixels
        return dp * emu;
    }

    public static float convertPixelsToDp(float px, Context context) {
        // get device pixel density
        float emu = context.getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT;

        // calculate equivalent dps for device
        return px / emu;
    }

    /**
     * 检查网络状况
     *
     * @param context
     * @return boolean true 网络正常， false 网络异常
     */
    public static boolean checkNetworkAvaliable(Context context) {
        // Stays false when there is no connectivity service or no active network. A network that
        // is still connecting already counts as available.
        boolean netStatus = false;

        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            return false;
        }
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting())
            netStatus = true;

        return netStatus;
    }

    /**
     * These three setters write through commit, which saves synchronously and returns a success
     * flag that is ignored here.
     */
    public static void setSharedPreferencesData(Context context, String key,
                                                String value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setSharedPreferencesData(Context context, String key,
                                                int value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setSharedPreferencesData(Context context, String key,
                                                boolean value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys give "", 0 and false in these three getters, so an absent key looks the same as
     * a stored default.
     */
    public static String getSharedPreferencesData(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, "");
    }

    public static int getSharedPreferencesIntData(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, 0);
    }

    public static boolean getSharedPreferencesBooleanData(Context context,
                                                          String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, false);
    }

    /**
     * Removing a key that is not present still commits and changes nothing.
     */
    public static void removeSharedPreferencesData(Context context, String key) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        // Returns the default display size in pixels through the deprecated Display getters.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 将整形纬度转化为字符串(北緯31°25′6″)
     *
     * @param lattitude
     * @return
     */
    public static String formatLatitude(int lattitude) {
        // Input is degrees times 1,000,000. Each part is truncated, not rounded, e.g. 31500000
        // gives 31º30′0″. A latitude above zero gets the northern label, otherwise absolute
        // values get the southern label.
        int a = lattitude / 1000000;
        // A negative input truncates toward zero in every part, e.g. -31500000 gives a = -31, b =
        // -30 and c = 0. The absolute values then yield the southern label with 31º30′0″. Zero
        // also gets the southern label.
        int b = (int) (((double) lattitude / 1E6 - (double) a) * 60);
        int c = (int) ((((double) lattitude / 1E6 - (double) a) * 60 - b) * 60);
        return lattitude > 0 ? "北纬: " + a + "\u00ba" + b + "\u2032" + c + "\u2033"
                : "南纬: " + Math.abs(a) + "\u00ba" + Math.abs(b) + "\u2032"
                + Math.abs(c) + "\u2033";
    }

    /**
     * 将整形经度转化为字符串(東經102°59′32″)
     *
     * @param longitude
     * @return
     */
    public static String formatLongitude(int longitude) {
        // Input is degrees times 1,000,000, truncated part by part, so 120250000 gives 120º15′0″.
        // A longitude above zero gets the eastern label; zero and negative values get the western
        // label with absolute values.
        int a = longitude / 1000000;
        int b = (int) (((double) longitude / 1E6 - (double) a) * 60);
        int c = (int) ((((double) longitude / 1E6 - (double) a) * 60 - b) * 60);
        return longitude > 0 ? "东经: " + a + "\u00ba" + b + "\u2032" + c + "\u2033"
                : "西经: " + Math.abs(a) + "\u00ba" + Math.abs(b) + "\u2032"
                + Math.abs(c) + "\u2033";
    }

    /**
     * Only the four listed names are translated. Any other name comes back unchanged, and null
     * gives an empty string.
     */
    public static String ENMapName2CN(String mapName) {
        if (mapName == null)
            return "";

        if (mapName.equals("street"))
            mapName = "线划图";
        else if (mapName.equals("satellite"))
            mapName = "影像图";
        else if (mapName.equals("terrain"))
            mapName = "地形图";
        else if (mapName.equals("zc_street")) {
            mapName = "测绘局图";
        }

        return mapName;
    }

    /**
     * 将四位的byte数组转换成int
     *
     * @param b
     * @return
     */
    public static int convert4BytetoInt(byte b[]) {
        // Reads little-endian, b[0] lowest, so {1, 2, 0, 0} gives 513. The masks strip sign
        // extension, and a set top bit in b[3] makes the result negative. An array shorter than
        // four elements throws.
        int a = 0;
        a = (b[0] & 0xff) | (b[1] << 8 & 0xff00) | (b[2] << 16 & 0xff0000)
                | (b[3] << 24 & 0xff000000);
        return a;
    }

    /**
     * 将二个的byte数组转换成int
     *
     * @param b
     * @return
     */
    public static int convert2BytetoInt(byte b[]) {
        int a = 0;
        // Little-endian: b[0] is the low byte, so the result always lies in 0..65535, and {1, 2}
        // gives 513.
        a = (b[0] & 0xff) | (b[1] << 8 & 0xff00);
        return a;
    }

    /**
     * @功能 字符串连接数组，以指定的字符串连接
     * @param str   需要连接的多个字符串
     * @param begin 前缀字符串
     * @param split 以指定字符串分割
     * @return String
     */
    public static String connectString(String[] str, String begin, String split) {
        // Puts begin before each element and split after it, so {"a","b"} with "x" and "," first
        // builds "xa,xb,".
        if (str == null || str.length == 0)
            return "";
        StringBuffer tmpStr = new StringBuffer();
        for (String s : str) {
            if (begin != null) {
                tmpStr.append(begin);
            }
            tmpStr.append(s + split);
        }
        // Deletes only one trailing character. That is the whole separator only when split is one
        // character long.
        if (tmpStr.toString().length() > 0) {
            tmpStr.deleteCharAt(tmpStr.length() - 1);
        }
        return tmpStr.toString();
    }

    public static String connectString(String[] str, String split) {
        return connectString(str, null, split);
    }

    /**
     * Formats with minute precision in the default time zone, e.g. yyyy-MM-dd HH:mm, and returns
     * an empty string if formatting throws.
     */
    public static String getDate(long milliseconds) {
        String strDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            strDate = simpleFormat.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Same as getDate, but for the current time and with seconds.
     */
    public static String getFullDateTime() {
        String strDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            long milliseconds = System.currentTimeMillis();
            calendar.setTimeInMillis(milliseconds);
            strDate = simpleDateFormat.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * 计算ListView的总高度
     *
     * @param listView
     * @return
     */
    public static int getListViewOverallHeight(ListView listView) {
        // A list with no adapter measures as 0.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int overallHeight = 0;
        // Builds every row afresh with no recycled view and measures it with 0, 0, which means
        // unspecified, so each row reports its natural height. For example, three rows of 40 px
        // with a 2 px divider give 120 + 2 × 2 = 124.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            overallHeight += listItem.getMeasuredHeight();
        }

        // There is one divider between each pair of rows, hence count - 1, and none without rows.
        return overallHeight + listView.getDividerHeight()
                * Math.max(listAdapter.getCount() - 1, 0);
    }

    /**
     * 去除字符串前面的零
     *
     * @param simStr
     * @return
     */
    public static String specficNumber(String simStr) {
        // Null or empty input gives null. Otherwise leading zeros are stripped, so "007" gives "7"
        // and "000" gives an empty string.
        if (TextUtils.isEmpty(simStr))
            return null;

        return simStr.replaceAll("^0*", "");
    }

    /**
     * 去除字符串中的空格
     *
     * @param srcString
     * @return
     */
    public static String TrimSpace(String srcString) {
        // Removes only the space character, not tabs or other whitespace, so "a b c" gives "abc".
        // Null or empty input gives null.
        if (srcString == null || srcString.equals(""))
            return null;
        char[] srcChar = null;
        try {
            srcChar = new char[srcString.length()];
            int indx = 0;
            for (int i = 0; i < srcString.length(); i++) {
                if (srcString.charAt(i) != ' ') {
                    srcChar[indx] = srcString.charAt(i);
                    indx++;
                }
            }

            // Keeps only the filled prefix of the work buffer, so input made only of spaces gives
            // an empty string.
            char[] newSrc = new char[indx];
            System.arraycopy(srcChar, 0, newSrc, 0, indx);

            srcString = new String(newSrc);
        } catch (Exception err) {
            srcString = srcString;
        }

        return srcString;
    }

    /**
     * 获取手机MAC地址
     *
     * @return
     */
    public static String getLocalMacAddr(Context ctx) {
        // Reads the MAC of the current Wi-Fi connection and removes its colons through replace.
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        mac = CommonUtils.replace(mac, ":", "");

        return mac;
    }

    /**
     * 替换字符串
     *
     * @param source
     * @param from
     * @param to
     * @return
     */
    public static String replace(String source, String from, String to) {
        // Splits on the literal text from and rejoins with to, so replace("a:b:c", ":", "") gives
        // "abc". The result is trimmed. On any exception, such as a null source, it prints the
        // trace and returns source unchanged.
        String result = null;
        try {
            String[] substr = split(source, from);
            int n = substr.length;
            if (substr != null && n > 0) {
                result = substr[0];
                for (int i = 0; i < (n - 1); i++)
                    result = result + to + substr[(i + 1)];
            }
            return result.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return source;
    }

    /**
     * 字符串分拆
     *
     * @param original
     * @param regex
     * @return
     */
    public static String[] split(String original, String regex) {
        return split(original, regex, false);
    }

    /**
     * 字符串分拆
     *
     * @param original
     * @param regex
     * @param containdelimiter 是否包含分割符
     * @return
     */
    public static String[] split(String original, String regex,
                                 boolean containdelimiter) {
        // The delimiter is matched as plain text with indexOf, not as a regular expression. Input
        // without it comes back as a one-element array.
        if (original.indexOf(regex) < 0)
            return new String[]{original};

        ArrayList<String> list = new ArrayList<String>();
        int offset = 0;
        int current;
        while (offset < original.length()) {
            // Each piece before a delimiter is collected, and offset jumps past the delimiter. A
            // leading delimiter therefore gives an empty first piece, e.g. ":a" gives {"", "a"}.
            current = original.indexOf(regex, offset);
            if (current != -1) {
                list.add(original.substring(offset, current));
                offset = current + regex.length();
            } else {
                break;
            }
        }

        // The tail after the last delimiter is added only when the text does not end with the
        // delimiter, so "a:b:" gives {"a","b"}. With containdelimiter, only this tail gets the
        // delimiter prefixed: "a:b" gives {"a", ":b"}.
        if (original.indexOf(regex, original.length() - regex.length()) < 0) {
            String token = original.substring(offset);
            if (containdelimiter)
                token = regex + token;

            list.add(token);

        }

        String[] s = new String[list.size()];
        for (int i = 0; i < s.length; i++)
            s[i] = list.get(i);
        return s;
    }

    // unicode转成中文字符串
    public static String unicode2Str(String unicode) {

        StringBuffer string = new StringBuffer();

        // The pattern matches a literal backslash followed by u. The loop starts at 1, so any text
        // before the first escape is dropped.
        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i].substring(0, 4), 16);

            // 追加成string
            string.append((char) data);

            string.append(hex[i].substring(4));
        }

        return string.toString();
    }

    /**
     * 将整型转换为两个字节，顺序为：高-低。
     *
     * @return
     */
    public static byte[] convertIntTo2Byte(int b) {
        // Writes high byte first, the opposite of convert2BytetoInt, so 513 gives {2, 1}. Bits
        // above the low 16 are dropped.
        byte[] btInt = new byte[2];
        btInt[1] = (byte) (b & 0xFF);
        btInt[0] = (byte) ((b >> 8) & 0xFF);
        return btInt;
    }

    /**
     * 将整型转换为四个字节，顺序为：低-高。
     *
     * @return
     */
    public static byte[] convertIntTo4Byte(int bRefArr) {
        // Writes low byte first, matching convert4BytetoInt, which reads these four bytes back to
        // the same int.
        byte[] lbuf = new byte[4];
        lbuf[0] = (byte) (bRefArr & 0xFF);
        lbuf[1] = (byte) ((bRefArr >> 8) & 0xFF);
        lbuf[2] = (byte) ((bRefArr >> 16) & 0xFF);
        lbuf[3] = (byte) ((bRefArr >> 24) & 0xFF);
        return lbuf;
    }
}
