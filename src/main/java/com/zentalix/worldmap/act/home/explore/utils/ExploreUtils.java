/*
 * Static helpers for the explore screens: turning drawables into bitmaps, building and parsing
 * date strings, checking and escaping strings, showing or hiding the soft keyboard, and mapping
 * AMap search results or search-history entries into POIObject lists. get84LatLng shifts an AMap
 * point back by the offset the AMap converter adds. getPublishTagStr maps tag numbers to fixed
 * labels. The one piece of shared state is the static localeUtils, which the first getAppLanguage
 * call creates and later calls reuse.
 */
package com.zentalix.worldmap.act.home.explore.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zentalix.worldmap.act.home.search.SearchMapHistoryObject;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;
import com.zalvatro.common.POIObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ExploreUtils {

    /**
     * Null until the first getAppLanguage call builds it; after that every call reuses the
     * instance made from that first context, whatever context later calls pass.
     */
    public static LocaleUtils localeUtils;

    /**
     * Drawable转Bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Only two kinds give a bitmap: a BitmapDrawable returns the one it holds and a
        // NinePatchDrawable is rendered into a new one. Any other kind, such as a vector or color
        // drawable, yields null, so callers must check the result.
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Non-opaque drawables get ARGB_8888 to keep their transparency; fully opaque ones use
            // RGB_565, which takes two bytes per pixel instead of four.
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                                    : Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Without these bounds, draw paints into whatever bounds the drawable already had;
            // note that this changes the caller's drawable itself.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 在指定目录下准备图片文件并获取其Uri
     *
     * @param context
     * @param dirPath 图片文件所在目录
     */
    public static void getUri(Context context, String dirPath) {
        // 应用内部图片目录 "/data/data/<package>/files/images"
        String path;
                path = context.getFilesDir().getAbsolutePath()
                        + File.separator + "images" + File.separator;

        File file = new File(dirPath, "test.jpg");

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Android 7.0及以上禁止在应用间暴露 file:// URI，需通过FileProvider获取
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.zentalix.worldmap.ExploreFgOverView", file);
        } else {
            uri = Uri.fromFile(file);
        }
    }

    /**
     * 格式化时间
     *
     * @return
     */
    public static String getDate() {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
        // state; the time is in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // 获取当前时间
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 判断字符串是否为自然数
     *
     * @param str
     * @return
     */
    public static boolean isNonnegInt(String str) {
        try {
            // Accepts one or more ASCII digits and nothing else: "0" and "007" match, while "",
            // "-1" and "1.5" do not. There is no length limit, so a match can still overflow an
            // int. A null str throws in matcher and the catch returns false.
            String reg = "^[0-9]+$";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将Head信息中的非ascii可见字符转义为\\uXXXX形式
     *
     * @param str
     * @return
     */
    public static String encodeHeadInfo(String str) {
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c > 31 && c < 127) {    // ascii可见字符不处理
                sb.append(c);
            } else {                    // ascii不可见字符值进行转换
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static void showKeyboard(Activity context, final boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (isShow) {
            // Without a focused view there is no window token, so the fallback toggles the
            // keyboard, which flips whatever state it is in.
            if (context.getCurrentFocus() != null) {
                imm.showSoftInput(context.getCurrentFocus(), 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            // HIDE_NOT_ALWAYS leaves on screen a keyboard opened with SHOW_FORCED, as the show
            // fallback does. The no-focus branch uses the decor view's token and passes no flags.
            if (context.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                //隐藏键盘
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * 将 高德地图 PoiResult 转换为统一的 POIObject 对象
     *
     * @param result
     * @return
     */
    public static List<POIObject> poiResult2POIObject(PoiResult result) {
        // result and its getPois() list must be non-null. Items without coordinates are skipped,
        // so the output may be shorter than the input but keeps its order.
        List<POIObject> result_list = new ArrayList<POIObject>();

        // 获得poi list
        List<PoiItem> poiList = result.getPois();
        for (PoiItem item : poiList) {
            LatLonPoint latLng = item.getLatLonPoint();

            if (latLng != null) {
                POIObject poiObject = new POIObject(item.getTitle(),
                        latLng.getLatitude(), latLng.getLongitude(), 0);

                // 位置信息整理
                String province = item.getProvinceName();
                String city = item.getCityName();
                String ad = item.getAdName();
                String snippet = item.getSnippet();

                // Names are joined without separators and repeats are skipped: province "A", city
                // "B", ad "C", snippet "D" give "ABCD", and province and city both "B" give "BCD".
                // When ad equals snippet, the snippet is added once. A null province, ad or city
                // throws in equals.
                String region = "";
                if (province.equals(city))
                    region = city;
                else
                    region = province + city;

                if (ad.equals(snippet))
                    region = region + snippet;
                else
                    region = region + ad + snippet;

                // A POI that is the city itself, with its title equal to the city name, shows only
                // the province, "A" in the example above.
                if (city.equals(item.getTitle()))
                    poiObject.setRegion(province);
                else
                    poiObject.setRegion(region);

                result_list.add(poiObject);
            }
        }

        return result_list;
    }

    /**
     * 将 历史搜索的查询 SearchMapHistoryObject 转换为 POIObject 对象列表
     *
     * @param list
     * @return
     */
    public static List<POIObject> searchMapHistoryObject2POIObject(List<SearchMapHistoryObject> list) {
        // Keeps only the name; the latitude and longitude slots, which poiResult2POIObject fills
        // from LatLonPoint, and the last argument are all -1. The output has one entry per history
        // item, in the same order.
        List<POIObject> result_list = new ArrayList<POIObject>();

        for (SearchMapHistoryObject localObject : list) {
            result_list.add(new POIObject(localObject.getName(), -1,
                    -1, -1));
        }

        return result_list;
    }

    /**
     * @param context
     * @param lat
     * @param lon
     * @return
     * @discription 将高德地图得到的坐标转换为84坐标系的坐标
     * <p>
     * 如果使用的是gcj-02坐标系，则得到的就是实际的84坐标系坐标
     */
    public static LatLng get84LatLng(Context context, double lat, double lon) {
        double oldLat = lat;
        double oldLon = lon;
        try {
            CoordinateConverter converter = new CoordinateConverter(
                    context);
            // The AMap converter moves a WGS-84 GPS point to GCJ-02 by adding an offset, and
            // subtracting that offset from the input approximates the reverse. For example,
            // latitude 30.000 converted to 30.002 gives 30.000 - 0.002 = 29.998. The offset is
            // measured at the input point, so the result is approximate. If conversion throws, the
            // original point is returned.
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(new DPoint(lat, lon));
            DPoint convertPoint = converter.convert();

            // 反向减去转换产生的偏移量
            lon = oldLon - (convertPoint.getLongitude() - oldLon);
            lat = oldLat - (convertPoint.getLatitude() - oldLat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(lat, lon);
    }

    /**
     * @param context
     * @return
     * @discription 获取App的语言
     */
    public static String getAppLanguage(Context context) {
        if (localeUtils == null) {
            localeUtils = new LocaleUtils(context);
        }
        return localeUtils.getUserLocale().getLanguage();
    }

    /**
     * @param timeStr yyyy-MM-dd HH:mm:ss[.毫秒]
     * @return yyyy-MM-dd HH:mm:ss，+8 hours
     */
    public static String parseDate(String timeStr) {
        // Everything from the first dot on is dropped, so "12:30:45.678" keeps "12:30:45". Adding
        // 8 hours may roll into the next day, as 23:30:00 becomes 07:30:00. Text that does not
        // match the pattern throws IllegalArgumentException to the caller.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        //去掉毫秒部分后加8小时
        return DateTime.parse(timeStr.split("\\.")[0], formatter).plusHours(8).toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将日期转为时间戳
     *
     * @param time
     * @param format 如yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String date2TimeStamp(String time, String format) {
        // Parses in the default time zone and returns whole seconds, truncating milliseconds, so
        // 1,500 ms gives "1". A null or unparsable time, or a bad pattern, is caught and gives an
        // empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long stamp = sdf.parse(time).getTime();
            return String.valueOf(stamp / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     * @param lightMode  是否黑色字体,适用于miui
     */
    public static void setBar(Activity activity, int color, boolean lightMode) {
        //设置状态栏颜色
        StatusBarUtil.setColor(activity, color, 0);
        //设置状态栏字体,适用于miui
        StatusBarUtil.MIUISetStatusBarLightMode(activity, lightMode);
    }

    /**
     * 获取分享的Tag String
     *
     * @param tag
     * @return
     */
    public static String getPublishTagStr(int tag) {
        // Tags 0 to 10 each have their own label, 11 to 15 all give "未知", and any other value,
        // such as -1 or 16, gives the empty string; for example, 4 gives "交通". At most one if
        // matches, since each tests a different value.
        String str = "";
        if (tag == 0) {
            str = "其他";
        }
        if (tag == 1) {
            str = "地质";
        }
        if (tag == 2) {
            str = "自然";
        }
        if (tag == 3) {
            str = "政区";
        }
        if (tag == 4) {
            str = "交通";
        }
        if (tag == 5) {
            str = "旅游";
        }
        if (tag == 6) {
            str = "人口";
        }
        if (tag == 7) {
            str = "经济";
        }
        if (tag == 8) {
            str = "社会";
        }
        if (tag == 9) {
            str = "生活";
        }
        if (tag == 10) {
            str = "历史";
        }
        if (tag == 11 ||
                tag == 12 ||
                tag == 13 ||
                tag == 14 ||
                tag == 15) {
            str = "未知";
        }
        return str;
    }

}
