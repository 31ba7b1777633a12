/*
 * Computes terrain elevation profiles along a polyline or at a single point, either from local DEM
 * tile files in a dtt_dem folder or from a server reply string. isNativeSupport picks the mode: it
 * checks for the native library and for .dtp/.ptp files on internal storage, then on external
 * storage, and records in the shared isNet flag whether network measurement is needed. The local
 * calculate overloads return null while isNet is true, so isNativeSupport should run first. Each
 * profile row is a seven-element array holding distance in kilometres, elevation and five zeros;
 * optional vertex rows hold distance, elevation, longitude and latitude.
 */
package com.app.lib.measuretools.profile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.utils.LogUtils;
import com.veldavel.common.AndroidUtils;
import com.veldavel.common.NetworkUtils;
import com.veldavel.common.STMapViewNativeLib;
import com.veldavel.common.TerrainProfileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ProfileCalculator {
	private static final String TAG = ProfileCalculator.class.getName();

	/**
	 * Shared by all callers; only isNativeSupport sets it, and the local calculate overloads read
	 * it.
	 */
	public static boolean isNet = false;//默认使用本地量算，除非符合条件才使用网络量算
	public static final String DTP_DIR_NAME = "dtt_dem";
	public static final String DATA_FILE_SUFFIX_DTP = ".dtp";
	public static final String DATA_FILE_SUFFIX_PTP = ".ptp";
	public static final String DTP_DIR_PARENT = "/mapdatabase/mapproduct_tile/basemap";
	public static final String DTT = "/dratevan";
	public static final String INNER_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();//初始化路径
	/**
	 * Cached data folder. getDTPDir sets it once a folder with data is found and leaves it null
	 * otherwise, so later calls search again.
	 */
	public static File CURRENT_DTP_DIR;
	public static final int MAX_DEM_ZOOM = 14;
	private static final int PIXEL = 512;

	/**
	 * 是否支持量算
	 */
	public synchronized static boolean isNativeSupport(Context context) {
		boolean isSatisfyAppSo = STMapViewNativeLib.isNativeSupport();//库文件满足情况
		File dtpDir = new File(INNER_SDCARD + DTT + DTP_DIR_PARENT + "/" + DTP_DIR_NAME);
		boolean isSatisfyAppDtp = isDataFileExists(dtpDir);//dtp文件满足情况
		// Falls back to the external card only when the internal folder has no .dtp or .ptp file.
		if (!isSatisfyAppDtp) {//检查是否存在外卡数据
			dtpDir = new File(AndroidUtils.getExternalSDCardPath(context) + DTP_DIR_PARENT + "/" + DTP_DIR_NAME);
			isSatisfyAppDtp = isDataFileExists(dtpDir);//外卡有对应数据
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_isNativeSupport", "外卡数据存在，使用外卡数据");
		}
		// Local mode needs both the native library and data files; otherwise it tries network
		// mode, which also needs a connection.
		if (isSatisfyAppSo && isSatisfyAppDtp) {//本地量算
			isNet = false;
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_isNativeSupport", "使用本地量算");
			return true;
		} else {//网络量算
			isNet = true;
			NetworkUtils instance = NetworkUtils.getInstance(context);
			// With neither local data nor a connection, isNet is reset to false and the method
			// reports no support.
			if (!instance.isNetworkAvailable()) {
				isNet = false;
				return false;
			}
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_isNativeSupport", "使用网络量算");
			return true;
		}
	}

	/**
	 * 检查数据文件是否存在
	 */
	public synchronized static boolean isDataFileExists(File dtpDir) {
		// True only when the path is an existing directory holding at least one name ending in
		// .dtp or .ptp; the suffix check is case-sensitive.
		boolean exists = false;
		if (dtpDir.exists() && dtpDir.isDirectory()) {
			String[] names = dtpDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".dtp") || filename.endsWith(".ptp")) {
						return true;
					}
					return false;
				}
			});
			if (names != null && names.length > 0) {
				exists = true;
			}
		}
		return exists;
	}


	/**
	 * Searches internal storage, then external storage, in the same order as isNativeSupport, but
	 * caches a hit; returns null when neither location has data.
	 */
	public synchronized static File getDTPDir(Context context) {
		if (CURRENT_DTP_DIR == null) {
			/*内置卡空间*/
			File workDir = new File(INNER_SDCARD + DTT + DTP_DIR_PARENT + "/" + DTP_DIR_NAME);
			if (!isDataFileExists(workDir)) {//内置卡无数据
				/*调用方法获取外卡路径*/
				workDir = new File(AndroidUtils.getExternalSDCardPath(context) + DTP_DIR_PARENT + "/" + DTP_DIR_NAME);
				if (isDataFileExists(workDir)) {//外卡检测可用
				} else {//外部扩展存储也不可用
					workDir = null;
				}
			}
			if (workDir != null) {
				CURRENT_DTP_DIR = workDir;
			}
		}

		return CURRENT_DTP_DIR;
	}

	/**
	 * Builds profile rows only, with no vertex matching. Returns null in network mode, for an
	 * empty polyline or empty zoom strings, or when the native result is null or not a multiple of
	 * four long. On an exception it logs and returns whatever rows were built, or null.
	 */
	public synchronized static ArrayList<double[]> calculate(Context context, List<CustomPoint> lineXys, int minZoom, int maxZoom, String startZoom, String endZoom) {
		if (isNet) {
			//net
			return null;
		}
		ArrayList<double[]> profile = null;

		if (lineXys == null || lineXys.size() == 0 || TextUtils.isEmpty(startZoom) || TextUtils.isEmpty(endZoom))
			return null;
		try {
			// Flattens the vertices into longitude/latitude pairs: two points give {lon0, lat0,
			// lon1, lat1}.
			double[] dxys = new double[lineXys.size() * 2];
			int count = 0;
			for (int i = 0, size = lineXys.size(); i < size; i++) {
				dxys[count++] = lineXys.get(i).getLongitude();
				dxys[count++] = lineXys.get(i).getLatitude();
			}
			// The parent of the data folder and the folder name are passed separately.
			double[] terrain = TerrainProfileUtils.getTerrainProfile(startZoom, endZoom,
																	 getDTPDir(context).getParent(),
																	 DTP_DIR_NAME,
																	 dxys, PIXEL,
																	 minZoom,
																	 maxZoom);
			if (terrain == null || terrain.length % 4 != 0) {
				return null;
			}
			profile = new ArrayList<>();
			double distance, elevation;
			double[] tmp;
			// Native output comes in groups of four values per sample (distance, elevation,
			// longitude, latitude), and only the first two are used here. For example, {1500,
			// 42.0, x, y} becomes the row {1.5, 42.0, 0, 0, 0, 0, 0}.
			for (int i = 0; i < terrain.length; i += 4) {
				distance = terrain[i];
				elevation = terrain[i + 1];
				tmp = new double[]{distance / 1000.0, elevation, 0.0, 0.0, 0.0, 0.0, 0.0};
				profile.add(tmp);
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate_Exception", e.getMessage());
		}


		return profile;
	}

	/**
	 * 计算剖面,并返回剖面线和每个点对应对应剖面线的x值
	 */
	public synchronized static List<ArrayList<double[]>> calculate(Context context, List<CustomPoint> lineXys, int minZoom, int maxZoom, String startZoom, String endZoom, boolean isReturnPoints) {
		// Runs the same query as the previous overload and also rejects a negative minZoom. When
		// isReturnPoints is set, the result's second list holds one row for each input vertex
		// found among the samples.
		if (isNet) {
			//net
			return null;
		}
		ArrayList<double[]> profile = null;
		ArrayList<double[]> pPoints = new ArrayList<>();

		if (lineXys == null || lineXys.size() == 0 || TextUtils.isEmpty(startZoom)
				|| TextUtils.isEmpty(endZoom) || minZoom < 0)
			return null;
		try {
			double[] dxys = new double[lineXys.size() * 2];
			int count = 0;
			for (int i = 0, size = lineXys.size(); i < size; i++) {
				dxys[count++] = lineXys.get(i).getLongitude();
				dxys[count++] = lineXys.get(i).getLatitude();
			}
			double[] terrain = TerrainProfileUtils.getTerrainProfile(startZoom, endZoom,
																	 getDTPDir(context).getParent(),
																	 DTP_DIR_NAME,
																	 dxys, PIXEL,
																	 minZoom,
																	 maxZoom);
			// A length not divisible by four leaves profile null, so the result then holds a null
			// first element rather than being null itself.
			if (terrain.length % 4 == 0) {
				profile = new ArrayList<>();

				double distance, elevation, lon, lat;
				double[] tmp;
				int allPointCount = lineXys.size();
				int count2 = 0;
				for (int i = 0; i < terrain.length; i += 4) {
					distance = terrain[i] / 1000.0; // 返回的距离单位是米
					elevation = terrain[i + 1];
					lon = terrain[i + 2];
					lat = terrain[i + 3];
					tmp = new double[]{distance, elevation, 0.0, 0.0, 0.0, 0.0, 0.0};
					profile.add(tmp);
					// Vertices are matched in order by exact double equality. For vertices A and B
					// and samples A, s1, B, A matches the first sample, s1 is passed over while
					// the search waits for B, and B then matches. A vertex that never appears
					// exactly stops all later matching.
					if (count2 < allPointCount && isReturnPoints) {
						CustomPoint customPoint = lineXys.get(count2);
						if (customPoint.getLongitude() == lon && customPoint.getLatitude() == lat) {
							LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate", "point lon=" + lon + "   lat=" + lat);
							LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate", "return point count=" + profile.size());
							pPoints.add(new double[]{distance, elevation, lon, lat});
							count2++;
						}
					}
				}
			}
		} catch (Exception e) {
			// Unlike the first overload, any exception here makes the whole result null.
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate_Exception", e.getMessage());
			return null;
		}

		List<ArrayList<double[]>> result = new ArrayList<>();
		result.add(profile);
		if (isReturnPoints) {
			result.add(pPoints);
		}
		return result;
	}


	/**
	 * Single-point variant: asks the native library for the elevation at one coordinate and wraps
	 * it as a one-row profile at distance zero, plus a vertex row when isPointStart is set.
	 */
	public synchronized static List<ArrayList<double[]>> calculate(Context context, double lon, double lat, int min, int max,
																   String startLevel, String endLevel, boolean isPointStart) {
		if (isNet) {
			//net
			return null;
		}
		ArrayList<double[]> profile;
		ArrayList<double[]> pPoints = new ArrayList<>();
		if (TextUtils.isEmpty(startLevel) || TextUtils.isEmpty(endLevel) || min < 0)
			return null;
		try {
			double terrain = TerrainProfileUtils.getTerrainElevation(startLevel, endLevel,
																	 getDTPDir(context).getParent(),
																	 DTP_DIR_NAME,
																	 lon, lat,
																	 min,
																	 max);
			profile = new ArrayList<double[]>();
			double[] tmp = new double[]{0.0, terrain, 0.0, 0.0, 0.0, 0.0, 0.0};
			profile.add(tmp);
			if (isPointStart) {
				pPoints.add(new double[]{0.0, terrain, lon, lat});
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate_Exception", e.getMessage());
			return null;
		}

		List<ArrayList<double[]>> result = new ArrayList<>();
		result.add(profile);
		if (isPointStart) {
			result.add(pPoints);
		}
		return result;
	}

	; //获取指定坐标经纬度的高程


	/**
	 * Builds the same one-point structure as the previous overload from an elevation the caller
	 * already has, without reading any data or checking isNet.
	 */
	public synchronized static List<ArrayList<double[]>> calculate(double startZ, double lon, double lat, boolean isPointStart) {
		ArrayList<double[]> profile;
		ArrayList<double[]> pPoints = new ArrayList<double[]>();

		try {
			profile = new ArrayList<double[]>();
			double[] tmp = new double[]{0.0, startZ, 0.0, 0.0, 0.0, 0.0, 0.0};
			profile.add(tmp);
			if (isPointStart) {
				pPoints.add(new double[]{0.0, startZ, lon, lat});
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate_Exception", e.getMessage());
			return null;
		}

		List<ArrayList<double[]>> result = new ArrayList<ArrayList<double[]>>();
		result.add(profile);
		if (isPointStart) {
			result.add(pPoints);
		}
		return result;
	}

	; //获取网络量算高程

	/**
	 * Parses a profile delivered as text into the same structure as the local polyline overload;
	 * it does not check isNet.
	 */
	public static List<ArrayList<double[]>> calculate(String profilePoints, List<CustomPoint> lineXys, boolean isReturnPoints) {
		// A string under two characters is rejected; "[]" passes this check but leaves the profile
		// empty.
		if (TextUtils.isEmpty(profilePoints) || profilePoints.length() < 2)
			return null;

		if (lineXys == null || lineXys.size() == 0)
			return null;

		ArrayList<double[]> profile = new ArrayList<double[]>();
		ArrayList<double[]> pPoints = new ArrayList<double[]>();

		try {
			double[] dxys = new double[lineXys.size() * 2];
			int count = 0;
			for (int i = 0, size = lineXys.size(); i < size; i++) {
				dxys[count++] = lineXys.get(i).getLongitude();
				dxys[count++] = lineXys.get(i).getLatitude();
			}

			// Brackets are stripped and the text is split on commas, so "[0,12.5,116.1,39.9]"
			// gives four strings and one row {0.0, 12.5, 0, 0, 0, 0, 0}. A count not divisible by
			// four leaves both lists empty, and a non-numeric value throws, so the method returns
			// null.
			String[] values = profilePoints.replace("[", "").replace("]", "").split(",");
			if (values.length % 4 == 0) {
				double distance, elevation, lon, lat;
				double[] tmp;
				int allPointCount = lineXys.size();
				int count2 = 0;
				for (int i = 0; i < values.length; i += 4) {
					distance = Double.parseDouble(values[i]) / 1000.0; // 返回的距离单位是米
					elevation = Double.parseDouble(values[i + 1]);
					lon = Double.parseDouble(values[i + 2]);
					lat = Double.parseDouble(values[i + 3]);
					tmp = new double[]{distance, elevation, 0.0, 0.0, 0.0, 0.0, 0.0};
					profile.add(tmp);
					// Vertex matching follows the same in-order, exact-equality rule as the local
					// polyline overload.
					if (count2 < allPointCount && isReturnPoints) {
						CustomPoint customPoint = lineXys.get(count2);
						if (customPoint.getLongitude() == lon && customPoint.getLatitude() == lat) {
							LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate", "point lon=" + lon + "   lat=" + lat);
							LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate", "return point count=" + profile.size());
							pPoints.add(new double[]{distance, elevation, lon, lat});
							count2++;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_calculate_Exception", e.getMessage());
			return null;
		}

		List<ArrayList<double[]>> result = new ArrayList<ArrayList<double[]>>();
		result.add(profile);
		if (isReturnPoints) {
			result.add(pPoints);
		}
		return result;
	}

	; //管控平台返回的剖面数据的格式化
}
