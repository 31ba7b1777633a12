/*
 * Holds the server base URLs in public static fields that other code reads directly. Loading the
 * class assigns the built-in defaults and then creates the single instance, whose constructor
 * overwrites all seven fields from server.json on external storage when it parses. initIp
 * overwrites them again with one of two fixed sets chosen by BasicApplication.isIsOuterNetIP(), so
 * values from the file last only until initIp runs.
 */
package com.zalnefen.app.utils;

import android.os.Environment;

import com.zalnefen.app.custom.BasicApplication;
import com.google.gson.Gson;

import java.io.File;

public class ConstantUrl {
	// 用户认证服务器
	public static String AUTH_URL ="http://192.0.0.31:3010/";
	// 用户信息服务器
	public static String USER_URL = "http://192.0.0.31:5030/";
	
	// 地图资源热更热点配置服务器
	public static String GCMS_URL =  "http://192.0.0.31:5500/";
	
	//应用商店资源服务器
	public static String APP_STORE_URL = "http://192.0.0.31:10120/";
	
	//路径规划服务器
	public static String PATH_PLAN_URL ="http://192.0.0.31:5002/";
	
	//初始地图配置服务器
	public static String MAP_URL = "http://192.0.0.31:5090/";
	
	//图源地址
	public static String MAP_SOURCE_URL = "http://192.0.0.31:5060/v1.0/";
	
	/**
	 * Static initializers run in textual order, so this runs after the URL defaults above and its
	 * file values replace them.
	 */
	private static ConstantUrl constantUrl = new ConstantUrl();
	
	public static void initIp(){
		BasicApplication.getInstance();
		if(BasicApplication.isIsOuterNetIP()){
			AUTH_URL = "http://203.0.113.40:3010/";
			USER_URL = "http://203.0.113.41:5030/";
			GCMS_URL = "http://203.0.113.41:5500/";
			APP_STORE_URL = "http://203.0.113.40:10120/";
			PATH_PLAN_URL = "http://203.0.113.41:5002/";
			MAP_URL = "http://pd.mapservice.example/";
			MAP_SOURCE_URL = "http://mt1.mapservice.example/";
		}else {
			AUTH_URL = "http://10.102.2.220:3010/";
			USER_URL = "http://10.102.2.220:5030/";
			GCMS_URL = "http://10.102.2.220:5500/";
			APP_STORE_URL = "http://10.102.2.220:10120/";
			PATH_PLAN_URL = "http://10.102.2.220:5002/";
			MAP_URL = "http://10.102.2.220:5090/";
			MAP_SOURCE_URL = "http://10.102.2.220:5060/v1.0/";
		}
	}
	/**
	 * Any exception from parsing is swallowed and the statics keep their current values; a
	 * non-null model replaces all seven.
	 */
	private ConstantUrl(){
		File configFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/dratevan/worldonemap/server.json");
		String result = FileUtils.readFile(configFile);
		try {
		ConfigUrlModel configUrlModel = new Gson().fromJson(result,
				ConfigUrlModel.class);
			if (configUrlModel != null) {
	        AUTH_URL = configUrlModel.getAUTH_URL();
	        USER_URL = configUrlModel.getUSER_URL();
	        GCMS_URL = configUrlModel.getGCMS_URL();
	        APP_STORE_URL = configUrlModel.getAPP_STORE_URL();
	        PATH_PLAN_URL = configUrlModel.getPATH_PLAN_URL();
	        MAP_URL = configUrlModel.getMAP_URL();
	        MAP_SOURCE_URL = configUrlModel.getMAP_SOURCE_URL();
		}
		} catch (Exception e) {

		}
	}
	/**
	 * constantUrl is already set during class loading, so this normally returns that instance
	 * without building a new one.
	 */
	public static synchronized ConstantUrl getInstance(){
		if (constantUrl == null) {
			constantUrl = new ConstantUrl();
		}
		return constantUrl;
	}
	
}
