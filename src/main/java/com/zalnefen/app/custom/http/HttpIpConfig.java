/*
 * Holds the app's service endpoints and map-style asset paths as mutable static fields, seeded
 * with defaults at class load. initIp rewrites most of them in one of two ways, chosen by a
 * BasicApplication flag. It either assigns fixed outer-network values or appends port and path
 * suffixes to two caller-supplied prefixes. Most getters then call getHttpIpBean, which re-reads
 * and parses a JSON file on external storage on every call. A non-empty value from that file is
 * written back into the field before it is returned, so the last file value persists. Plain
 * setters overwrite fields directly, and copyDBManager copies an asset database into the app's
 * databases directory once.
 */
package com.zalnefen.app.custom.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.http.bean.HttpIpBean;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 配置的IP
 */
public class HttpIpConfig {

	/**
	 * Every log key is built as "WARN_" + TAG + a method-specific suffix.
	 */
	private static final String TAG = HttpIpConfig.class.getSimpleName();
	/** 人机交互接口-域名-内网IP **/
	private static String DETAIL_DIMING_IP = "http://192.0.0.31:5040/";
	/////////////////////  地图配置参数  ///////////////////// 
	private static String midPath = "outter";
	private static String outdoors_json = "asset://map_styles/" + midPath + "/outdoors-v9-style.json";
	private static String terrain_json = "asset://map_styles/" + midPath + "/terrain_style.json";
	private static String satellite_json = "asset://map_styles/" + midPath + "/satellite_label_style.json";
	/**
	 * satellite_json points at the satellite_label_style file and satellite_label_json at the
	 * satellite_style file; initIp keeps the same pairing.
	 */
	private static String satellite_label_json = "asset://map_styles/" + midPath + "/satellite_style.json";
	/////////////////////   矢量瓦片接口域名    /////////////////////
	private static String apiBaseUrl = "http://192.0.0.32:10430";
	/////////////////////  矢量样式接口域名 /////////////////////
	private static String styleUrl = "http://192.0.0.32:10430/v1.0/styles/land-and-sea/style.json";
	/////////////////////   瓦片图接口域名    /////////////////////
	private static String imageNetpath_app = "http://192.0.0.31:5060/v1.0/gr?x=%d&y=%d&l=%d"; 
	private static String demNetpath_app = "http://192.0.0.31:5060/v1.0/dem?x=%d&y=%d&l=%d";
	private static String markerNetpath_app= "http://192.0.0.31:5060/v1.0/name?x=%d&y=%d&z=%d";  
	/** 是否走外网 **/
	private static boolean searchIsOut = true;
	private static boolean surroundIsOut = false;
	//////////////////////  内网IP配置 - 域名  //////////////////////
	/** 经纬度切换接口域名 **/
	private static String JINGDU_IP = "http://192.0.0.31:10005";
	/** 在线搜索接口域名 **/
	private static String ONLINE_SEARCHIP = "http://192.0.0.31:5040/";
	/** 航线管理接口域名 **/
	private static String profileCalculatorIp ="http://192.0.0.31:5110";
	/** Osm在线地图**/
	private static String OSM_SEARCHIP = "http://nominatim.openstreetmap.org/";
	/**
	 * SERVER_URL and USER_URL are the bases for the login, register and user-info URLs built
	 * further down.
	 */
	private static String SERVER_URL = "http://192.0.0.31:3010/";
	private static String USER_URL = "http://192.0.0.31:5030/";
	private static String GCMS_URL = "http://192.0.0.31:5500/";
	private static String APP_STORE_URL = "http://192.0.0.31:10120/";
	private static String PATH_PLAN_URL = "http://192.0.0.31:5002/";
	private static String MAP_URL = "http://192.0.0.31:5090/";
	private static String MAP_SOURCE_URL = "http://192.0.0.31:5060/v1.0/";
	private static String RECOMMENT_MAP_URL = "http://192.0.0.31:5090/";
	private static String NavInfoSearchUrl = "http://203.0.113.1:6001/";
	private static String ReverseGeocoderUrl = "http://203.0.113.2:8205/search/?";
	/////////////////////  文件下载的存放路径   /////////////////////
	/** 默认存储文件路径 **/
	public static  String mAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/mapboom";	
	/** 下载地图列表url  **/
	private static String DOWNLOADMAP_JSON_URL = "http://203.0.113.3:12311/v1/file/json/mapAreaTile.json";
	/** md5值获取 下载地图json url  **/
	public static  String DOWNLOAD_MAP_MBTILES_URL = "http://203.0.113.3:12311/";
	/** acra 用于收集日志的url  **/
	private static String ACRA_FORMURI = "http://203.0.113.3:10250/record";
    /** "写实/产品采集" 接口域名-外网 **/
	private static String COLLECTIONBASEURL = "http://203.0.113.4:5070/";
	/** 登录 登出模块 **/
	public static String USER_GCMS_AUTH = HttpIpConfig.SERVER_URL + "v1.0/user/gcms/auth";
	/**
	 * The user URLs are composed at class load from whatever SERVER_URL and USER_URL hold at that
	 * moment, which works because those fields are declared and initialised above. initIp and
	 * setServerUrl do not rebuild them, so the getUserGcms* getters compute fresh strings instead.
	 */
	public static String USER_GCMS_INFO = HttpIpConfig.USER_URL + "v1.0/user/current_user?ticket=";
	public static String USER_GCMS_REGISTER = HttpIpConfig.SERVER_URL + "v1.0/user";
	
	//////////////////////    内网图层动态下载地址	////////////////////
	/** 卫星图带标注 **/
	public static String satelliteTmpStyleUrl = "http://192.168.6.102:10430/v1.0/styles/land-and-sea/style.json";
	/** 交通流量图层 **/
	public static String MapTrafficUrl = "http://203.0.113.5:10410/v1.0/rtic/tilejson.json";
	/** 下载地图列表 **/
	public static String NaviDownLoadListUrl= "http://203.0.113.5:81/offline_data/datastore.json";
	
	 /**
	 * 新文件初始化网络ip
	 * @param serviceIp 服务ip/域名
	 * @param dataServiceIp 数据服务ip
	 */
	public static void initIp(String serviceIp,String dataServiceIp){
		// Logs both prefixes before branching, even though the first branch ignores them.
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_initIp", "baseUrl:"+serviceIp+",baseUrlMap:"+dataServiceIp );
		// When the flag is true, neither parameter is used and every field gets a fixed value.
		if (BasicApplication.getInstance().isIsOuterNetIP()){
			DETAIL_DIMING_IP = "http://203.0.113.6:5040/";
			apiBaseUrl="http://203.0.113.5:10430";
			styleUrl="http://203.0.113.5:10430/v1.0/styles/CASmap_style_D2_v4_3D_1/style.json";
			searchIsOut= true;
			surroundIsOut=false;
			JINGDU_IP="http://203.0.113.7:10005/";
			ONLINE_SEARCHIP="http://203.0.113.7:5040/";
			profileCalculatorIp="http://203.0.113.7:5110";
			SERVER_URL = "http://203.0.113.8:3010/";
			USER_URL = "http://203.0.113.8:5030/";
			GCMS_URL = "http://203.0.113.9:5500/";
			APP_STORE_URL = "http://203.0.113.10:10120/";
			PATH_PLAN_URL  = "http://203.0.113.11:5002/";
			MAP_URL = "http://pd.maps.example/";
			MAP_SOURCE_URL="http://mt1.maps.example/";
			RECOMMENT_MAP_URL="http://203.0.113.10:5090/";
			NavInfoSearchUrl = "http://203.0.113.1:6001/";
			ReverseGeocoderUrl = "http://203.0.113.2:8205/search/?";
			DOWNLOADMAP_JSON_URL = "http://203.0.113.3:12311/v1/file/json/mapAreaTile.json";
			DOWNLOAD_MAP_MBTILES_URL = "http://203.0.113.3:12311/";
			ACRA_FORMURI = "http://203.0.113.3:10250/record";
			// getLayerMidPath re-reads the config file and may update midPath. The next line uses
			// midPath directly and relies on this call having refreshed it first, so swapping the
			// two lines would mix folders.
			satellite_json =  "asset://map_styles/"+getLayerMidPath()+"/satellite_label_style.json";
			satellite_label_json =  "asset://map_styles/"+midPath+"/satellite_style.json";
			COLLECTIONBASEURL = "http://203.0.113.4:5070/";
		}else{
			// Each value is the prefix with a port and path appended directly, with no separator,
			// so serviceIp must already end where a port belongs. For example, a prefix P gives P
			// + "5040/". apiBaseUrl and profileCalculatorIp get no trailing slash, while most of
			// the others do.
			DETAIL_DIMING_IP = serviceIp + "5040/";
			// The data-service prefix feeds the vector tile, style, map-download and crash-report
			// endpoints; all the others use serviceIp.
			apiBaseUrl= dataServiceIp + "10430";
			styleUrl= dataServiceIp+ "10430/v1.0/styles/land-and-sea/style.json";
			searchIsOut= true;
			surroundIsOut= false;
			JINGDU_IP=serviceIp+"10005/";
			ONLINE_SEARCHIP=serviceIp + "5040/";
			profileCalculatorIp=serviceIp+"5110";
			SERVER_URL = serviceIp +"3010/";
			USER_URL = serviceIp +"5030/";
			GCMS_URL = serviceIp +"5500/";
			APP_STORE_URL = serviceIp +"10120/";
			PATH_PLAN_URL  = serviceIp+"5002/";
			MAP_URL = serviceIp+"5090/";
			MAP_SOURCE_URL=serviceIp+"5160/"+"v1.0/";
			RECOMMENT_MAP_URL=serviceIp+"5090/";
			NavInfoSearchUrl = serviceIp + "6001/";
			ReverseGeocoderUrl = serviceIp + "8205/search/?"; 
			DOWNLOADMAP_JSON_URL = dataServiceIp+"12311/v1/file/json/mapAreaTile.json";
			DOWNLOAD_MAP_MBTILES_URL = dataServiceIp+"12311/";
			ACRA_FORMURI = dataServiceIp+"10250/record";
			// Each getLayerMidPath call reads and parses the config file again, so this branch
			// reads it twice.
			satellite_json =  "asset://map_styles/"+getLayerMidPath()+"/satellite_label_style.json";
			satellite_label_json =  "asset://map_styles/"+getLayerMidPath()+"/satellite_style.json";
			COLLECTIONBASEURL = serviceIp + "5070/";
		}
	}
	
	/**
	 * @功能 设置卫星图层URL
	 */
	public static void setSatellite_jsonUrl(String satellite_json){
		// Holds only until the next initIp call, which recomputes satellite_json from the layer
		// folder.
		HttpIpConfig.satellite_json = satellite_json;
	}
	
	/**
	 * @功能 设置卫星带标签图层URL
	 */
	public static void setSatelliteLabel_jsonUrl(String satellite_label_json){
		HttpIpConfig.satellite_label_json = satellite_label_json;
	}
	/**
	 * 获取从文件读取的地址ip
	 * @return
	 */
    public static HttpIpBean getHttpIpBean(){
    	// No caching: every getter that calls this hits the file system and Gson on each
    	// invocation.
    	HttpIpBean httpIpBean = null;
    	// The path is fixed and independent of mAppPath, so changing mAppPath does not move the
    	// config file.
    	String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/app/DigitEarth.json";
    	File file = new File(filePath);
    	// A missing file gives null, and every caller then keeps its field's current value.
    	if (!file.exists()){
    		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getHttpIpBean", "/dratevan/app/DigitEarth.json文件不存在");
    		return null;
    	}
    	
    	// The file's contents go straight to Gson; an exception thrown by Gson is caught below.
    	String returnString = FileUtils.readFile(file);
		try {
			// Any exception during parsing, such as malformed JSON, is logged and turned into a
			// null return, so a broken file behaves like an absent one.
			httpIpBean = new Gson().fromJson(returnString, HttpIpBean.class);
		} catch (Exception e) {
			e.getMessage();
			LogUtils.e(LogUtils.FROM_XQ,"WARN_" + TAG+"_getHttpIpBean_Exception", e.getMessage());
			return null;
		}
		
		return httpIpBean;
    }
	
	/**
	 * 获取文件中配置的航线ip
	 * @return
	 */
	public static String getProfileCalculatorIp() {
		// The same pattern is used by most getters below. A non-empty file value replaces the
		// field and stays there even after the file is removed, until initIp or a setter changes
		// it. An empty or missing entry leaves the field unchanged.
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getProfileCalculatorIp())){
				profileCalculatorIp = httpIpBean.getProfileCalculatorIp();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getProfileCalculatorIp",profileCalculatorIp);
		return profileCalculatorIp;
	}
	/**
	 * 获取人机交互导航搜索服务IP
	 * @return
	 */
	public static String getOnlinesearchIp() {
		// Returns ONLINE_SEARCHIP, which initIp sets to the same value as DETAIL_DIMING_IP in both
		// branches; only the file or the setters can make them differ.
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getOnlineSearchIp())){
				ONLINE_SEARCHIP = httpIpBean.getOnlineSearchIp();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getOnlinesearchIp",ONLINE_SEARCHIP);
		return ONLINE_SEARCHIP;
	}
	/**
	 * 获取经纬度坐标转换接口Ip
	 * @return
	 */
	public static String getJingduIp() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getJingDuIp())){
				JINGDU_IP = httpIpBean.getJingDuIp();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getJingduIp",JINGDU_IP);
		return JINGDU_IP;
	}
	
	 /**
	  * 获取dimingDetail页面或者其他页面获取相关信息接口IP
	  * @return
	  */
	 public static String getDiMingIp(){
		// The file key here is the detail URL, and it overrides whatever initIp or
		// setDetailDimingIp stored.
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null) {
			if (!TextUtils.isEmpty(httpIpBean.getDetailDimingUrl())) {
				DETAIL_DIMING_IP = httpIpBean.getDetailDimingUrl();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getDiMingIp",DETAIL_DIMING_IP);
		return DETAIL_DIMING_IP; 
	 }
	 /**
	 * 根据layerTag匹配对应图层文件夹
     */
	private static String getLayerMidPath() {
		// Maps the file's layer tag to a folder: 0 gives "outter", 1 gives "inner/nw110", 2 gives
		// "inner/nw70", and any other value gives "outter". Without a parsable file, midPath keeps
		// its previous value (initially "outter", or whatever setMidPath stored).
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			int tag = httpIpBean.getLayerTag();
			if (tag == 0) {
				//外网
				midPath = "outter";
			} else if (tag == 1) {
				//内网
				midPath = "inner/nw110";
			} else if (tag == 2) {
				//内网
				midPath = "inner/nw70";
			} else {
				midPath = "outter";
			}
		}
		// Logged on every call, so each style-path getter that uses this also produces this log
		// line.
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getLayerMidPath", midPath);
		return midPath;
	}
	/**
     * 获取矢量底图名称
     */
    public static String getLayerTrafficPath() {
		// Rebuilt on every call from the current layer folder, so a value given to
		// setOutdoors_json is overwritten the next time this runs.
		outdoors_json = "asset://map_styles/" + getLayerMidPath() + "/outdoors-v9-style.json";
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getLayerTrafficPath", outdoors_json);
        return outdoors_json;
    }

    /**
     * 获取地形风格路径
     * @return
     */
    public static String getLayerTerrainPath() {
		// Like the vector style path, this is recomputed each call, which discards any value from
		// setTerrain_json.
		terrain_json = "asset://map_styles/" + getLayerMidPath() + "/terrain_style.json";
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getLayerTerrainPath", terrain_json);
        return terrain_json;
    }

    /**
     * 获取卫星风格路径
     * @return
     */
    public static String getLayerSatellitePath() {
        // Unlike its neighbours, this returns the stored field without reading the file. It
        // reflects initIp or the two satellite setters, and is also the fallback for
        // getSatelliteUrl.
        return satellite_json;
    }

    /**
     * 获取卫星带标签的风格路径
     * @return
     */
    public static String getLayerSatelliteLabelPath() {
		// satellite_label_json may have been replaced by the file's satellite style URL in
		// getSatelliteLabelUrl, in which case this returns that URL rather than an asset path.
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getLayerSatelliteLabelPath", satellite_label_json);
        return satellite_label_json;
    }
    
    /**
	 * 获取矢量瓦片域名IP
	 * 
	 * @return
	 */
	public static String getApiBaseUrl() {

		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getBaseUrl();
			if (!TextUtils.isEmpty(url)) {
				apiBaseUrl = url;
			}
		}

		// The log also appends the bean itself via string concatenation, which gives "null" when
		// the file is absent.
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getApiBaseUrl", apiBaseUrl + ",httpIpBean:" + httpIpBean);
		return apiBaseUrl;
	}
	
	 /**
	 * 获取矢量地图样式URL
	 * @return
	 */
	public static String getStyleUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getStyleUrl();
			if (!TextUtils.isEmpty(url)) {
				styleUrl = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getStyleUrl", styleUrl);
		return styleUrl;
	}

	/**
	 * Unlike the string getters, there is no emptiness check: whenever the file parses, its
	 * boolean replaces the field. A value from setSearchIsOut or initIp therefore only survives
	 * while the file is absent or unparsable.
	 */
	public static boolean searchIsOut(){
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			searchIsOut = httpIpBean.isSearchIsOut();
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_searchIsOut", searchIsOut+"");
		return searchIsOut;
	}
	
	/**
	 * Same rule as searchIsOut(): a parsed file always wins over setSurroundIsOut and initIp.
	 */
	public static boolean surroundIsOut() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			surroundIsOut = httpIpBean.isSurroundIsOut();
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_surroundIsOut", surroundIsOut+"");
		return surroundIsOut;
	}

	/**
	 * 获取瓦片图服务地址路径
	 * @return
	 */
	public static String getImageNetpath(){
		// The file value replaces the whole template and is returned as is, so it should keep the
		// same three-placeholder layout as the default.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null){
			String url = httpIpBean.getImageNetpath();
			if (!TextUtils.isEmpty(url)){
				imageNetpath_app = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getImageNetpath", imageNetpath_app+"");
		return imageNetpath_app;
	}

	/**
	 * 获取dem服务地址路径
	 * @return
     */
	public static String getDemNetpath() {
		// Same replacement rule as the image tile template; the DEM template also needs three
		// integer placeholders.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getDemNetpath();
			if (!TextUtils.isEmpty(url)) {
				demNetpath_app = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getDemNetpath", demNetpath_app+"");
		return demNetpath_app;
	}

	/**
	 * 获取注记图层地址路径
	 * @return
     */
	public static  String getMarkerNetpath() {
		// The marker template's third placeholder is named z rather than l, but the order remains
		// x, y, then level.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getMarkerNetpath();
			if (!TextUtils.isEmpty(url)) {
				markerNetpath_app = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMarkerNetpath", markerNetpath_app+"");
		return markerNetpath_app;
	}
	
	
	 /**
     * 复制数据库到data/data，并返回权限操作数据库
     *
     * @param packageName 数据库所在项目的包名
     * @param dbName 数据库名
     * @param context 数据库上下文本
     * @return
     * */
    public static SQLiteDatabase copyDBManager(String packageName, String dbName, Context context) {

        // The database lives under /data/data/<packageName>/databases/<dbName>. An existing file
        // is opened as it is, so a newer copy in assets is never recopied over it.
        String dbPath = "/data/data/" + packageName + "/databases/" + dbName;
        //数据库文件已存在时直接打开
        if (new File(dbPath).exists()) {
            return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
        if (!new File(dbPath).exists()) {
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                // The output file is opened before the asset. If the asset name is wrong or the
                // databases directory is missing, an IOException occurs (FileNotFoundException is
                // a subclass), and the catch block cleans up.
                outputStream = new FileOutputStream(dbPath);
                inputStream = context.getAssets().open(dbName);
                // Copies in 1024-byte chunks, writing only the len bytes actually read. For
                // example, a 2500-byte asset is written as 1024, 1024 and 452 bytes, and read
                // returns -1 after that.
                byte[] buffer = new byte[1024];
                int len = -1;

                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial file matters because the next call would otherwise find it
                // through the exists check and open a truncated database.
                new File(dbPath).delete();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after a successful copy; it uses the default cursor factory (null).
        return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    }
    
	/**
	 * 获取地图下载的IP
	 * @return
     */
	public static String getMapUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getMAP_URL();
			if (!TextUtils.isEmpty(url)) {
				MAP_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMapUrl", MAP_URL+"");
		return MAP_URL;
	}
	
	/**
	 * 获取矢量地图数据服务IP
	 * @return
     */
	public static String getMapSourceUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getMAP_SOURCE_URL();
			if (!TextUtils.isEmpty(url)) {
				MAP_SOURCE_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMapSourceUrl", MAP_SOURCE_URL+"");
		return MAP_SOURCE_URL;
	}

	/**
	 * The GCMS base URL follows the same override pattern, with the file's GCMS_URL entry as the
	 * key.
	 */
	public static String getGCMSUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getGCMS_URL();
			if (!TextUtils.isEmpty(url)) {
				GCMS_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getGCMSUrl", GCMS_URL+"");
		return GCMS_URL;
	}
	
	/**
	 * This updates SERVER_URL from the file. The auth and register getters read the file's server
	 * entry themselves, so they do not depend on this having run.
	 */
	public static String getServerUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getSERVER_URL();
			if (!TextUtils.isEmpty(url)) {
				SERVER_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getServerUrl", SERVER_URL+"");
		return SERVER_URL;
	}

	public static String getUserUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getUSER_URL();
			if (!TextUtils.isEmpty(url)) {
				USER_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserUrl", USER_URL+"");
		return USER_URL;
	}

	public static String getAppStoreUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getAPP_STORE_URL();
			if (!TextUtils.isEmpty(url)) {
				APP_STORE_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getAppStoreUrl", APP_STORE_URL+"");
		return APP_STORE_URL;
	}

	public static String getPathPlanUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getPATH_PLAN_URL();
			if (!TextUtils.isEmpty(url)) {
				PATH_PLAN_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getPathPlanUrl", PATH_PLAN_URL+"");
		return PATH_PLAN_URL;
	}

	public static String getRecommentMapUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getRECOMMENT_MAP_URL();
			if (!TextUtils.isEmpty(url)) {
				RECOMMENT_MAP_URL = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getRecommentMapUrl", RECOMMENT_MAP_URL+"");
		return RECOMMENT_MAP_URL;
	}
	/**
	 * 获取反向地名匹配地址
	 * @return
     */
	public static String getReverseGeocoderUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getReverseGeocoderUrl();
			if (!TextUtils.isEmpty(url)) {
				ReverseGeocoderUrl = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_ReverseGeocoderUrl", ReverseGeocoderUrl+"");
		return ReverseGeocoderUrl;
	}

	/**
	 * 获取导航搜索地址
	 * @return
     */
	public static String getNavInfoSearchUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			String url = httpIpBean.getNavInfoSearchUrl();
			if(!TextUtils.isEmpty(url)){
				NavInfoSearchUrl = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_NavInfoSearchUrl", NavInfoSearchUrl + "");
		return NavInfoSearchUrl;
	}

	/**
	 * The map list URL comes from the data-service prefix in initIp, but a file entry overrides it
	 * here.
	 */
	public static String getDownloadMapJsonUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getDOWNLOADMAP_JSON_URL())){
				DOWNLOADMAP_JSON_URL = httpIpBean.getDOWNLOADMAP_JSON_URL();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getDownloadMapJsonUrl", DOWNLOADMAP_JSON_URL + "");
		return DOWNLOADMAP_JSON_URL;
	}
	
	public static String getDownload_map_mbtiles_url() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getDOWNLOAD_MAP_MBTILES_URL())){
				DOWNLOAD_MAP_MBTILES_URL = httpIpBean.getDOWNLOAD_MAP_MBTILES_URL();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getDownload_map_mbtiles_url", DOWNLOAD_MAP_MBTILES_URL + "");
		return DOWNLOAD_MAP_MBTILES_URL;
	}

	/**
	 * The crash-report endpoint follows the same file override rule; callers get whichever value
	 * is current at the time of the call.
	 */
	public static String getAcraFormuri() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getACRA_FORMURI())){
				ACRA_FORMURI = httpIpBean.getACRA_FORMURI();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getAcraFormuri", ACRA_FORMURI + "");
		return ACRA_FORMURI;
	}

	public static String getCollectionBaseUrl() {
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			if(!TextUtils.isEmpty(httpIpBean.getCOLLECTIONBASEURL())){
				COLLECTIONBASEURL = httpIpBean.getCOLLECTIONBASEURL();
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getCollectionBaseUrl", COLLECTIONBASEURL + "");
		return COLLECTIONBASEURL;
	}
	/**
     * 获取用户登录IP
     * @return
     */
	public static String getUserGcmsAuth() {
		// With a file server URL, the auth URL is built from it and stored in USER_GCMS_AUTH.
		// Otherwise it is built from SERVER_URL and returned without being stored, so the public
		// field can lag behind.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String serviceUrl = httpIpBean.getSERVER_URL();
			if (!TextUtils.isEmpty(serviceUrl)) {
				USER_GCMS_AUTH = serviceUrl + "v1.0/user/gcms/auth";
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsAuth", USER_GCMS_AUTH + "");
				return USER_GCMS_AUTH;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsAuth", SERVER_URL + "v1.0/user/gcms/auth");
		return SERVER_URL + "v1.0/user/gcms/auth"; 
	}
	/**
     * 获取用户注册IP
     * @return
     */
	public static String getUserGcmsRegister() {
		// Same two paths as the auth getter: only the file branch writes USER_GCMS_REGISTER; the
		// fallback uses the current SERVER_URL.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String serviceUrl = httpIpBean.getSERVER_URL();
			if (!TextUtils.isEmpty(serviceUrl)) {
				USER_GCMS_REGISTER= serviceUrl + "v1.0/user";
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsRegister", USER_GCMS_REGISTER);
				return USER_GCMS_REGISTER;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsRegister", SERVER_URL + "v1.0/user");
		return SERVER_URL + "v1.0/user"; 
	}
	/**
     * 获取当前登录用户信息IP
     * @return
     */
	public static String getUserGcmsInfo() {
		// Built from the file's user entry or from USER_URL. The result ends with "ticket=", so
		// the caller appends the ticket value.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String serviceUrl = httpIpBean.getUSER_URL();
			if (!TextUtils.isEmpty(serviceUrl)) {
				USER_GCMS_INFO= serviceUrl + "v1.0/user/current_user?ticket=";
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsInfo", USER_GCMS_INFO);
				return USER_GCMS_INFO;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsInfo", USER_URL + "v1.0/user/current_user?ticket=");
		return USER_URL + "v1.0/user/current_user?ticket=";
	}

	/**
	 * 获取用户登录IP
	 * @return
	 */
	public static String getUserGcmsAuthToken() {
		// This writes a different path into the same USER_GCMS_AUTH field as getUserGcmsAuth.
		// Reading the public field directly therefore returns whichever of the two getters last
		// took its file branch.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String serviceUrl = httpIpBean.getSERVER_URL();
			if (!TextUtils.isEmpty(serviceUrl)) {
				USER_GCMS_AUTH = serviceUrl + "v1.0/account/auth";
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsAuth", USER_GCMS_AUTH + "");
				return USER_GCMS_AUTH;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsAuthToken", SERVER_URL + "v1.0/account/auth");
		return SERVER_URL + "v1.0/account/auth";
	}

	public static String getUserGcmsInfoToken() {
		// Shares USER_GCMS_INFO with getUserGcmsInfo in the same way, storing the "me" path
		// instead of the ticket path.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String serviceUrl = httpIpBean.getUSER_URL();
			if (!TextUtils.isEmpty(serviceUrl)) {
				USER_GCMS_INFO= serviceUrl + "v1.0/user/me";
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsInfo", USER_GCMS_INFO);
				return USER_GCMS_INFO;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getUserGcmsInfoToken", USER_URL + "v1.0/user/me");
		return USER_URL + "v1.0/user/me";
	}
    /**
     * 获取卫星图带标注路径IP
     * @return
     */
	public static String getSatelliteUrl(){
		// The fallback is the satellite asset path from getLayerSatellitePath, not the stored
		// satelliteTmpStyleUrl field. A value from setSatelliteTmpStyleUrl is therefore only
		// returned when the file supplies one.
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			String url = httpIpBean.getSatelliteTmpStyleUrl();
			if(!TextUtils.isEmpty(url)){
				satelliteTmpStyleUrl = url;
				LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getSatelliteUrl",satelliteTmpStyleUrl);
				return satelliteTmpStyleUrl;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getSatelliteUrl",getLayerSatellitePath());
		return getLayerSatellitePath();
	}
	/**
     * 获取卫星图带标注路径IP
     * @return
     */
	public static String getSatelliteLabelUrl(){
		// Reads the same file key as getSatelliteUrl but stores it in satellite_label_json. After
		// a file hit, getLayerSatelliteLabelPath returns this URL instead of the asset path.
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			String url = httpIpBean.getSatelliteTmpStyleUrl();
			if(!TextUtils.isEmpty(url)){
				satellite_label_json = url;
				LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getSatelliteLabelUrl",satellite_label_json);
				return satellite_label_json;
			}
		}
		// The fallback calls getLayerSatelliteLabelPath twice, once for this log and once for the
		// return, and each call writes its own log line.
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getSatelliteUrl",getLayerSatelliteLabelPath());
		return  getLayerSatelliteLabelPath();
	}

	/**
	 * Only lasts until getStyleUrl finds a non-empty style URL in the file or initIp runs.
	 */
	public static void setStyleUrl(String styleUrl) {
		HttpIpConfig.styleUrl = styleUrl;
	}

	/**
	 * 设置地图数据服务IP
	 * @param mapSourceUrl
     */
	public static void setMapSourceUrl(String mapSourceUrl) {
		HttpIpConfig.MAP_SOURCE_URL = mapSourceUrl;
	}

	/**
	 * The fallback goes through getTrafficUrl, which returns the stored field, so setMapTrafficUrl
	 * values are used whenever the file has no entry.
	 */
	public static String getMapTrafficUrl(){
		HttpIpBean httpIpBean = getHttpIpBean();
		if(httpIpBean != null){
			String url = httpIpBean.getMapTrafficUrl();
			if(!TextUtils.isEmpty(url)){
				MapTrafficUrl = url;
				LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getMapTrafficUrl",MapTrafficUrl);
				return MapTrafficUrl;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG+"_getMapTrafficUrl",getTrafficUrl());
		return getTrafficUrl();
	}

	/**
	 * Returns the field without consulting the file, unlike getMapTrafficUrl.
	 */
	public static String getTrafficUrl() {
		return MapTrafficUrl;
	}

	public static void setMapTrafficUrl(String mapTrafficUrl) {
		MapTrafficUrl = mapTrafficUrl;
	}
	/**
	 * 获取导航离线地图列表的IP
	 * @return
     */
	public static String getNaviDownLoadListUrl() {
		// The file key is read through getNaviDownloadListUrl, with a lowercase "l", while the
		// field name differs in case; the stored value is otherwise handled like the other URLs.
		HttpIpBean httpIpBean = getHttpIpBean();
		if (httpIpBean != null) {
			String url = httpIpBean.getNaviDownloadListUrl();
			if (!TextUtils.isEmpty(url)) {
				NaviDownLoadListUrl = url;
			}
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getNaviDownLoadListUrl", NaviDownLoadListUrl);
		return NaviDownLoadListUrl;
	}

	/**
	 * 获取在线搜索地址
     */
	public static String getOsmSearchip() {
		// Neither initIp nor the file touches this value; only setOsmSearchip changes it.
		return OSM_SEARCHIP;
	}
	/**
	 * 设置在线搜索地址
	 */
	public static void setOsmSearchip(String osmSearchip) {
		OSM_SEARCHIP = osmSearchip;
	}

	/**
	 * The setters below assign directly. For fields that have a file-backed getter, the file value
	 * still wins on the next getter call, and a later initIp call overwrites most of them.
	 */
	public static void setDetailDimingIp(String detailDimingIp) {
		DETAIL_DIMING_IP = detailDimingIp;
	}

	/**
	 * Affects style paths only through initIp and getLayerSatellitePath; getLayerMidPath
	 * overwrites midPath whenever the file parses.
	 */
	public static void setMidPath(String midPath) {
		HttpIpConfig.midPath = midPath;
	}

	public static void setOutdoors_json(String outdoors_json) {
		HttpIpConfig.outdoors_json = outdoors_json;
	}

	public static void setTerrain_json(String terrain_json) {
		HttpIpConfig.terrain_json = terrain_json;
	}

	public static void setSatellite_json(String satellite_json) {
		HttpIpConfig.satellite_json = satellite_json;
	}

	public static void setSatellite_label_json(String satellite_label_json) {
		HttpIpConfig.satellite_label_json = satellite_label_json;
	}

	public static void setApiBaseUrl(String apiBaseUrl) {
		HttpIpConfig.apiBaseUrl = apiBaseUrl;
	}


	public static void setImageNetpath_app(String imageNetpath_app) {
		HttpIpConfig.imageNetpath_app = imageNetpath_app;
	}

	public static void setDemNetpath_app(String demNetpath_app) {
		HttpIpConfig.demNetpath_app = demNetpath_app;
	}

	public static void setMarkerNetpath_app(String markerNetpath_app) {
		HttpIpConfig.markerNetpath_app = markerNetpath_app;
	}

	/**
	 * Effective only while the config file is absent or unparsable, because searchIsOut() copies
	 * the file's flag unconditionally.
	 */
	public static void setSearchIsOut(boolean searchIsOut) {
		HttpIpConfig.searchIsOut = searchIsOut;
	}

	public static void setSurroundIsOut(boolean surroundIsOut) {
		HttpIpConfig.surroundIsOut = surroundIsOut;
	}

	public static void setJingduIp(String jingduIp) {
		JINGDU_IP = jingduIp;
	}

	public static void setOnlineSearchip(String onlineSearchip) {
		ONLINE_SEARCHIP = onlineSearchip;
	}

	public static void setProfileCalculatorIp(String profileCalculatorIp) {
		HttpIpConfig.profileCalculatorIp = profileCalculatorIp;
	}

	public static void setServerUrl(String serverUrl) {
		SERVER_URL = serverUrl;
	}

	public static void setUserUrl(String userUrl) {
		USER_URL = userUrl;
	}

	public static void setGcmsUrl(String gcmsUrl) {
		GCMS_URL = gcmsUrl;
	}

	public static void setAppStoreUrl(String appStoreUrl) {
		APP_STORE_URL = appStoreUrl;
	}

	public static void setPathPlanUrl(String pathPlanUrl) {
		PATH_PLAN_URL = pathPlanUrl;
	}

	public static void setMapUrl(String mapUrl) {
		MAP_URL = mapUrl;
	}

	public static void setRecommentMapUrl(String recommentMapUrl) {
		RECOMMENT_MAP_URL = recommentMapUrl;
	}

	public static void setNavInfoSearchUrl(String navInfoSearchUrl) {
		NavInfoSearchUrl = navInfoSearchUrl;
	}

	public static void setReverseGeocoderUrl(String reverseGeocoderUrl) {
		ReverseGeocoderUrl = reverseGeocoderUrl;
	}

	/**
	 * mAppPath has no getter and is public, so code that reads it directly sees this value at
	 * once.
	 */
	public static void setmAppPath(String mAppPath) {
		HttpIpConfig.mAppPath = mAppPath;
	}

	public static void setDownloadmapJsonUrl(String downloadmapJsonUrl) {
		DOWNLOADMAP_JSON_URL = downloadmapJsonUrl;
	}

 	public static void setDownloadMapMbtilesUrl(String downloadMapMbtilesUrl) {
		DOWNLOAD_MAP_MBTILES_URL = downloadMapMbtilesUrl;
	}

	public static void setAcraFormuri(String acraFormuri) {
		ACRA_FORMURI = acraFormuri;
	}

	public static void setCOLLECTIONBASEURL(String COLLECTIONBASEURL) {
		HttpIpConfig.COLLECTIONBASEURL = COLLECTIONBASEURL;
	}

	/**
	 * The three user-URL setters change the public fields only. The getUserGcms* getters build
	 * their own strings and ignore these values unless the file branch is skipped, and even then
	 * they use SERVER_URL or USER_URL rather than the stored URL.
	 */
	public static void setUserGcmsAuth(String userGcmsAuth) {
		USER_GCMS_AUTH = userGcmsAuth;
	}

	public static void setUserGcmsInfo(String userGcmsInfo) {
		USER_GCMS_INFO = userGcmsInfo;
	}

	public static void setUserGcmsRegister(String userGcmsRegister) {
		USER_GCMS_REGISTER = userGcmsRegister;
	}

	/**
	 * This value is never returned by getSatelliteUrl's fallback; it is only exposed through the
	 * public field.
	 */
	public static void setSatelliteTmpStyleUrl(String satelliteTmpStyleUrl) {
		HttpIpConfig.satelliteTmpStyleUrl = satelliteTmpStyleUrl;
	}

	public static void setNaviDownLoadListUrl(String naviDownLoadListUrl) {
		NaviDownLoadListUrl = naviDownLoadListUrl;
	}
}
