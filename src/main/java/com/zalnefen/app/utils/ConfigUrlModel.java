/*
 * Gson target for the server.json file that ConstantUrl reads: seven public base-URL fields with
 * defaults, each with a getter and setter. The fields have initializers and the class has a
 * no-argument constructor, so a key missing from the JSON leaves its field at the default.
 */
package com.zalnefen.app.utils;

public class ConfigUrlModel {

	/**
	 * These defaults equal the outer-network set assigned in ConstantUrl.initIp.
	 */
	public String AUTH_URL = "http://203.0.113.40:3010/";
	public String USER_URL = "http://203.0.113.41:5030/";
	public String GCMS_URL = "http://203.0.113.41:5500/";
	public String APP_STORE_URL = "http://203.0.113.40:10120/";
	public String PATH_PLAN_URL = "http://203.0.113.41:5002/";
	public String MAP_URL = "http://pd.mapservice.example/";
	public String MAP_SOURCE_URL = "http://mt1.mapservice.example/";

	public String getAUTH_URL() {
		return AUTH_URL;
	}

	public void setAUTH_URL(String aUTH_URL) {
		AUTH_URL = aUTH_URL;
	}

	public String getUSER_URL() {
		return USER_URL;
	}

	public void setUSER_URL(String uSER_URL) {
		USER_URL = uSER_URL;
	}

	public String getGCMS_URL() {
		return GCMS_URL;
	}

	public void setGCMS_URL(String gCMS_URL) {
		GCMS_URL = gCMS_URL;
	}

	public String getAPP_STORE_URL() {
		return APP_STORE_URL;
	}

	public void setAPP_STORE_URL(String aPP_STORE_URL) {
		APP_STORE_URL = aPP_STORE_URL;
	}

	public String getPATH_PLAN_URL() {
		return PATH_PLAN_URL;
	}

	public void setPATH_PLAN_URL(String pATH_PLAN_URL) {
		PATH_PLAN_URL = pATH_PLAN_URL;
	}

	public String getMAP_URL() {
		return MAP_URL;
	}

	public void setMAP_URL(String mAP_URL) {
		MAP_URL = mAP_URL;
	}

	public String getMAP_SOURCE_URL() {
		return MAP_SOURCE_URL;
	}

	public void setMAP_SOURCE_URL(String mAP_SOURCE_URL) {
		MAP_SOURCE_URL = mAP_SOURCE_URL;
	}

}
