/*
 * Static helpers for the map-compare screens: storage path constants, pixel/dp and pixel/longitude
 * conversions, a cached screen size, and parsers that turn map product JSON into MapProductInfo.
 * Metadata arrives by two routes. readJsonFromNetwork fetches it by guid, and that shape is read
 * by parseNetProductInfo. parseProductInfo pulls it from a VFS package and passes it to
 * parseLocalProductInfo, which expects explicit bounds and longer zoom entries. Both parsers
 * return null on empty input or on a JSONException, and the screen size is shared static state
 * that initScreen fills lazily.
 */
package com.zentalix.worldmap.act.home.compare.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalnefen.app.basic.MapInfoUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.act.home.compare.MapProductInfo;
import com.veldavel.app.model.thememap.utils.DataSourceBasic;
import com.veldavel.common.vfs.IVFSPackage;
import com.veldavel.common.vfs.IVFSPackageManager;
import com.veldavel.common.vfs.VFSPackageManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Degrees of longitude per metre, used by pixelLength2longtitude to turn a metre length into a
	 * longitude span.
	 */
	public static final double LONGTITUDE_PER_METERS = 8.983152842445679e-06;

	public static final String FILE_SUF_MAP_TILE = ".map";

	private static final String TAG = "Utils";

	/**
	 * Query template with one string slot followed by three integer slots, so String.format must
	 * get its arguments in that order.
	 */
	public static String BASE_MAP_URL_PARAM = "g=%s&x=%d&y=%d&l=%d";

	/**
	 * Evaluated once at class load, and APP_ROOT_PATH below is derived from it at the same moment,
	 * so reassigning this field later does not change that path.
	 */
	public static File APP_ROOT_FILE = Environment.getExternalStorageDirectory();

	public static String APP_ROOT_PATH = APP_ROOT_FILE.getAbsolutePath();

	public final static File APP_ROOT_EXT_FILE = new File("/mnt/extSdCard");

	/**
	 * Relative directory meant to sit under a storage root; the DIR_ constants below extend it,
	 * e.g. DIR_META_PRODUCT becomes /mapdatabase/mapproduct_meta/map with a '/' separator.
	 */
	public static final String DIR_ROOT = File.separator + "mapdatabase";

	public final static String DIR_DATABASE = DIR_ROOT + File.separator + "db";

	public final static String DIR_META = DIR_ROOT + File.separator + "mapproduct_meta";

	public final static String DIR_META_PRODUCT = DIR_META + File.separator + "map";

	public static final String APP_ROOT_EXT_PATH = "/mnt/extSdCard";

	public static final String DIR_TILE_BASE = DIR_ROOT + File.separator + "mapproduct_tile";

	public static final String DIR_MAP_TILE_SRC = DIR_TILE_BASE + File.separator + "thematicmap";

	/**
	 * True for null, empty or whitespace-only text, e.g. "  " trims to "" and counts as blank.
	 */
	public static boolean isBlank(String str) {
		return null == str || "".equalsIgnoreCase(str.trim()) ? true : false;
	}

	/**
	 * Logs and checks each path in turn, stopping at the first one that does not exist; a null or
	 * empty varargs array yields true.
	 */
	public static boolean fileExists(String... paths) {
		if (null != paths) {
			for (String path : paths) {
				File f = new File(path);
				Log.d(TAG, f.getAbsolutePath());
				if (!f.exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 将像素长度转换为经度
	 *
	 * @param pxLength 像素长度
	 * @param zoom 层级
	 * @return 长度对应的经度
	 */
	public static double pixelLength2longtitude(float pxLength, int zoom) {

		// Converts pixels to metres at this zoom, then metres to degrees. For example, if
		// metersPerPixel returned 10, then 100 px gives 1000 m, which is about 0.00898 degrees.
		return CoordinateSystemTransformationUtil.metersPerPixel(zoom) * pxLength * LONGTITUDE_PER_METERS;
	}

	public static HashMap<String, String> readMetaData(String metafile) {
		return MapInfoUtils.readMetaData(metafile);
	}

	/**
	 * Midpoint of the product's zoom range with integer division, so min 3 and max 8 give 5.
	 */
	public static int getZoomLevel(MapProductInfo map){
		return ( map.maxZoomLevel() + map.minZoomLevel() ) / 2;
	}

	public  static String readJsonFromNetwork(String guid){
		// A null or empty guid returns null without building a URL.
		if( TextUtils.isEmpty(guid)){
			return null;
		}
		try {
			// The guid replaces the #guid# placeholder; a MalformedURLException is logged and
			// turned into null.
			URL url = new URL( "http://publish.maps.example/map/detail?production_id=#guid#".replace("#guid#", guid) );

			Log.i(TAG, "----->>readJsonFromNetwork: " + url);
			LogUtils.i(LogUtils.FROM_XQ, "WARN_Utils_readJsonFromNetwork","url:"+url);
			return MapInfoUtils.readJsonFromNetwork( url );

		} catch (MalformedURLException e) {
			Log.e(TAG,e.getMessage(),e);
			return null;
		}
	}
	/**
	 * 获取屏幕的宽度
	 */
	public static int getScreenW(Activity activity){
		// Zero means not yet measured, so the first call measures both dimensions; after that the
		// cached value is returned without measuring again.
		if( screenW == 0 ){
			initScreen(activity);
		}
		return screenW;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenH(Activity activity){
		if( screenH == 0 ){
			initScreen(activity);
		}
		return screenH;
	}

	/**
	 * Filled only by initScreen and zero until then; they are public, so direct readers may see
	 * zero if no getter or initScreen has run.
	 */
	public static int screenW,screenH;
	private static float screenDensity;

	/**
	 * 初始化屏幕的宽和高
	 */
	public static void initScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the activity's default display, giving its width and height in pixels and
		// its density.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		screenDensity = dm.density;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to nearest, e.g. 11 dp at density
		// 1.5 is 16.5, plus 0.5 gives 17.
		return (int)(dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse, e.g. 25 px at density 2 is 12.5, plus 0.5 gives 13.
		return (int)(pxValue / scale + 0.5f);
	}
	/**
	 * 解析网络返回的地图产品json数据，解析失败时返回null
	 */
	public static MapProductInfo parseNetProductInfo(String jsonStr ){
		Log.e("Utils","jsonStr:===" + jsonStr);
		MapProductInfo map = null;

		// Null or empty input skips parsing and returns null.
		if( !TextUtils.isEmpty( jsonStr )){
			try {
				final JSONObject json = new JSONObject( jsonStr );
				// Keys read with get* throw JSONException when absent, while map_theme_id uses
				// optString, so a missing theme becomes an empty string instead.
				map = new MapProductInfo();
				map.map_image_id = json.getString("map_image_id");
				map.interest_type_id = json.getInt("interest_type_id");

				map.theme_type_id = json.optString("map_theme_id");

				map.map_name = json.getString("map_name");
				map.guid = json.getString("guid");
				map.region_scale_id = json.getInt("region_scale_id");
				map.publication_date= json.getString("publication_date");
				map.region_name = json.getString("region_name_id");

				map.bl_lat = json.getDouble("bl_lat");
				map.bl_lon = json.getDouble("bl_lon");
				map.br_lat = json.getDouble("br_lat");
				map.br_lon= json.getDouble("br_lon");
				map.tl_lat= json.getDouble("tl_lat");
				map.tl_lon= json.getDouble("tl_lon");
				map.tr_lat= json.getDouble("tr_lat");
				map.tr_lon= json.getDouble("tr_lon");
				// Takes the outermost value from each pair of corners so a skewed quadrilateral
				// fits inside the box, e.g. tl_lat 40.2 and tr_lat 40.1 give a top of 40.2.
				double top_lat = Math.max(map.tl_lat, map.tr_lat);
				double right_lon = Math.max( map.tr_lon, map.br_lon );
				double bottom_lat = Math.min( map.bl_lat, map.br_lat );
				double left_lon = Math.min( map.bl_lon, map.tl_lon );
				map.bounding_box_E6 = new BoundingBoxE6( top_lat, right_lon, bottom_lat, left_lon );

				map.tr_y= json.getDouble("tr_y");
				map.tr_x= json.getDouble("tr_x");
				map.tl_y= json.getDouble("tl_y");
				map.tl_x= json.getDouble("tl_x");
				map.br_y= json.getDouble("br_y");
				map.br_x= json.getDouble("br_x");
				map.bl_y= json.getDouble("bl_y");
				map.bl_x= json.getDouble("bl_x");
				map.ocs_a = json.getDouble("ocs_a");
				map.ocs_b = json.getDouble("ocs_b");
				map.ocs_c = json.getDouble("ocs_c");
				map.ocs_d = json.getDouble("ocs_d");
				map.ocs_e = json.getDouble("ocs_e");
				map.ocs_f = json.getDouble("ocs_f");

				map.scan_dpi = json.getInt("scan_dpi");
				map.printing_date = json.getString("printing_date");
				map.printing_width = json.getDouble("printing_width");

				map.projcs_wkt_str = json.getString("projcs");
				map.scale_denominator = json.getInt("scale_denominator");
				map.author = json.getString("author");
				map.data_version = json.getInt("data_version");
				map.original_page = json.getString("original_page");
				map.printing_length = json.getDouble("printing_length");
				map.data_date = json.getString("data_date");
				map.publisher = json.getString("publisher");
				map.coordinate_system = json.getString("coordinate_system");

				map.original_atlas = json.getString("original_atlas");

				// Read as doubles and truncated to int, so 1024.7 becomes 1024.
				map.map_image_width = (int)json.getDouble("map_image_width");
				map.map_image_height = (int)json.getDouble("map_image_height");

				// Each entry is an array [level, offsetX, offsetY]; the list is cleared first so
				// it holds only the parsed entries.
				JSONArray zoom_info_list_json =	json.getJSONArray("zoom_info_list");
				map.zoom_info_list.clear();
				for( int i = 0 ; i < zoom_info_list_json.length(); i++ ){
					// An element that is not a JSONArray fails this cast with ClassCastException,
					// which the JSONException handler below does not catch.
					JSONArray item = (JSONArray)zoom_info_list_json.get(i);
					MapProductInfo.ZoomInfo zoom_info = new MapProductInfo.ZoomInfo();
					zoom_info.level = item.getInt(0);
					zoom_info.offsetX = item.getDouble(1);
					zoom_info.offsetY = item.getDouble(2);
					map.zoom_info_list.add( zoom_info );
				}
				// map_type arrives as text here, and Integer.valueOf throws NumberFormatException
				// for non-numeric text, which also escapes the JSONException handler.
				String map_type = ""+json.getString("map_type");
				map.map_type = Integer.valueOf(map_type);

			} catch (JSONException e) {
				// Any missing or mistyped key discards the partly filled object, so callers get
				// either a fully parsed product or null.
				map = null;
				Log.e(TAG,"parse MapProductJson error",e);
			}
		}
		return map;
	}

	/**
	 * @Descripton 解析json数据
	 */
	public static MapProductInfo parseLocalProductInfo(String jsonStr ){
		MapProductInfo map = null;
		if( !TextUtils.isEmpty( jsonStr )){
			try {
				final JSONObject json = new JSONObject( jsonStr );
				map = new MapProductInfo();
				map.theme_type_id = json.optString("map_theme_id");

				map.map_name = json.getString("map_name");
				map.guid = json.getString("guid");
				map.region_scale_id = json.getInt("region_scale_id");
				// Unlike the network parser, publication_date, printing_date, printing_width,
				// author, data_version and publisher are optional here; optDouble yields NaN and
				// optInt yields 0 when the key is absent.
				map.publication_date= json.optString("publication_date");
				map.region_name = json.getString("region_name_id");

				map.bl_lat = json.getDouble("bl_lat");
				map.bl_lon = json.getDouble("bl_lon");
				map.br_lat = json.getDouble("br_lat");
				map.br_lon= json.getDouble("br_lon");
				map.tl_lat= json.getDouble("tl_lat");
				map.tl_lon= json.getDouble("tl_lon");
				map.tr_lat= json.getDouble("tr_lat");
				map.tr_lon= json.getDouble("tr_lon");
				// The box comes from bounds ordered [left lon, bottom lat, right lon, top lat]
				// rather than from the corners, and it is reordered into the constructor's top,
				// right, bottom, left order.
				JSONArray bounds = json.getJSONArray( "bounds" );
				double left_lon = bounds.getDouble(0);
				double bottom_lat =bounds.getDouble(1);
				double right_lon =bounds.getDouble(2);
				double top_lat = bounds.getDouble(3);
				map.bounding_box_E6 = new BoundingBoxE6(top_lat, right_lon, bottom_lat, left_lon);


				map.tr_y= json.getDouble("tr_y");
				map.tr_x= json.getDouble("tr_x");
				map.tl_y= json.getDouble("tl_y");
				map.tl_x= json.getDouble("tl_x");
				map.br_y= json.getDouble("br_y");
				map.br_x= json.getDouble("br_x");
				map.bl_y= json.getDouble("bl_y");
				map.bl_x= json.getDouble("bl_x");
				map.ocs_a = json.getDouble("ocs_a");
				map.ocs_b = json.getDouble("ocs_b");
				map.ocs_c = json.getDouble("ocs_c");
				map.ocs_d = json.getDouble("ocs_d");
				map.ocs_e = json.getDouble("ocs_e");
				map.ocs_f = json.getDouble("ocs_f");

				map.scan_dpi = json.getInt("scan_dpi");
				map.printing_date = json.optString("printing_date");
				map.printing_width = json.optDouble("printing_width");

				map.projcs_wkt_str = json.getString("projcs");
				map.scale_denominator = json.getInt("scale_denominator");
				map.author = json.optString("author");
				map.data_version = json.optInt("data_version");
				map.original_page = json.getString("original_page");
				map.printing_length = json.getDouble("printing_length");
				map.data_date = json.getString("data_date");
				map.publisher = json.optString("publisher");
				map.coordinate_system = json.getString("coordinate_system");

				map.original_atlas = json.getString("original_atlas");

				// The list is read as text and parsed again into an array before its entries are
				// walked.
				String zoom_info_list_str = json.getString("zoom_info_list");
				JSONArray zoom_info_list_json = new JSONArray(zoom_info_list_str);
				map.zoom_info_list.clear();
				for (int i = 0; i < zoom_info_list_json.length(); i++) {
					JSONArray item = (JSONArray) zoom_info_list_json.get(i);
					MapProductInfo.ZoomInfo zoom_info = new MapProductInfo.ZoomInfo();

					// Local entries carry nine values: level, tile x and y, pixel offsets, then
					// top-left and bottom-right lon/lat at that level.
					zoom_info.level = item.getInt(0);
					zoom_info.tileX = item.getInt(1);
					zoom_info.tileY = item.getInt(2);
					zoom_info.offsetX = item.getDouble(3);
					zoom_info.offsetY = item.getDouble(4);
					zoom_info.tlLonZoom = item.getDouble(5);
					zoom_info.tlLatZoom = item.getDouble(6);
					zoom_info.brLonZoom = item.getDouble(7);
					zoom_info.brLatZoom = item.getDouble(8);

					map.zoom_info_list.add(zoom_info);
				}
				// 按层级升序排序（冒泡排序）
				for (int x = 0; x < map.zoom_info_list.size() - 1; x++) {
					for (int y = 1; y < map.zoom_info_list.size() - x; y++) {
						if (map.zoom_info_list.get(y - 1).level > map.zoom_info_list.get(y).level) {
							MapProductInfo.ZoomInfo temp = map.zoom_info_list.get(y - 1);
							map.zoom_info_list.set(y - 1, map.zoom_info_list.get(y));
							map.zoom_info_list.set(y, temp);
						}
					}
				}
				// Unlike the network format, map_type is read directly as an int here.
				map.map_type = json.getInt("map_type");

				map.map_image_width = json.getInt("map_image_width");
				map.map_image_height = json.getInt("map_image_height");
				// The JSON key is production_type, although the field is product_type.
				map.product_type = json.getInt("production_type");
				map.centre_lon = json.getDouble("centre_lon");
				map.centre_lat = json.getDouble("centre_lat");
				map.centre_pixel_x = json.getDouble("centre_pixel_x");
				map.centre_pixel_y = json.getDouble("centre_pixel_y");

				JSONArray desc_id_list = json.getJSONArray("desc_id_list");
				// Sized to the JSON array, so an empty list yields a zero-length array rather than
				// null.
				String[] descs = new String[desc_id_list.length()];
				for (int i = 0; i < descs.length; i++) {
					descs[i] = desc_id_list.getString(i);
				}
				map.desc_id_list = descs;
				JSONArray legend_id_list = json.getJSONArray("legend_id_list");
				String[] legends = new String[legend_id_list.length()];
				for (int i = 0; i < legends.length; i++) {
					legends[i] = legend_id_list.getString(i);
				}
				map.legend_id_list = legends;
			} catch (JSONException e) {
				map = null;
				Log.e(TAG, "parse MapProductJson error", e);
			}
		}
		return map;
	}

	/**
	 * 通过dataSource解析生成MapProductInfo
	 */
	public static MapProductInfo parseProductInfo(DataSourceBasic ds) {
		// Looks up the package for the data source's root path and guid and reads its stored
		// metadata; this returns null when there is no manager, no package or no metadata.
		IVFSPackageManager pkgMgr = VFSPackageManager.getInstance();
		MapProductInfo mapProductInfo = null;
		String strJson = null;
		if (pkgMgr != null) {

			IVFSPackage pkg = pkgMgr.getVFSPackage(ds.getRootPath(),
					ds.getGuid(), 1,
					1);

			if (pkg != null) {

				strJson = pkg.getMetadata();

			}
		}
		// Empty metadata is skipped here, and parseLocalProductInfo would also return null for it.
		if(!TextUtils.isEmpty(strJson)) {
			mapProductInfo = parseLocalProductInfo(strJson);
		}
		return mapProductInfo;
	}
}
