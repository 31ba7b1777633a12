/*
 * Holds the server addresses and two switches the app reads its endpoints from, as a plain bean of
 * private fields with paired getters and setters. Nothing is validated or derived: each getter
 * returns whatever its setter last stored. Unset fields keep Java defaults, so strings are null,
 * layerTag is 0 and both booleans are false. toString renders most of the fields as a JSON-shaped
 * string.
 */
package com.zalnefen.app.custom.http.bean;

public class HttpIpBean {
	
	private String detailDimingUrl;
	/**
	 * Plain int with no range check; 0 until setLayerTag is called.
	 */
	private int layerTag;
	/**
	 * False until setSearchIsOut runs, like surroundIsOut below.
	 */
	private boolean searchIsOut;
	private boolean surroundIsOut;// 周边Ip是否处于第三方
	
	private String imageNetpath;
	private String demNetpath;
	
	private String markerNetpath;
	
	private String onlineSearchIp;
	private String jingDuIp;
	
	private String styleUrl;
	private String baseUrl;
	private String profileCalculatorIp;
	
	/**
	 * Upper-case fields keep their names exactly in their accessors (getSERVER_URL,
	 * setSERVER_URL). Renaming one of these fields therefore means renaming its getter and setter
	 * as well wherever callers use them.
	 */
	private String SERVER_URL;
	
	
	private String USER_URL;

	private String GCMS_URL;

	private String APP_STORE_URL;
	private String PATH_PLAN_URL;
	private String MAP_URL;
	private String MAP_SOURCE_URL;
	private String RECOMMENT_MAP_URL;//推荐地图下载页面
	
	private String NavInfoSearchUrl;
	private String ReverseGeocoderUrl;
	private String DOWNLOADMAP_JSON_URL;
	private String DOWNLOAD_MAP_MBTILES_URL;

	private String ACRA_FORMURI;
	private String satelliteTmpStyleUrl;
	private String COLLECTIONBASEURL;
	
	private String satelliteLabelStyleUrl;
	
	//合入交通数据url
	private String mapTrafficUrl;
	
	//导航离线地图下载列表url
	private String naviDownloadListUrl;
	
	/**
	 * Returns the stored reference as is. Null means the setter was never called or was given
	 * null, and no getter here supplies a fallback.
	 */
	public String getDetailDimingUrl() {
		return detailDimingUrl;
	}
	
	public void setDetailDimingUrl(String detailDimingUrl) {
		this.detailDimingUrl = detailDimingUrl;
	}
	
	public int getLayerTag() {
		return layerTag;
	}
	public void setLayerTag(int layerTag) {
		this.layerTag = layerTag;
	}
	public boolean isSearchIsOut() {
		return searchIsOut;
	}
	public void setSearchIsOut(boolean searchIsOut) {
		this.searchIsOut = searchIsOut;
	}
	public boolean isSurroundIsOut() {
		return surroundIsOut;
	}
	public void setSurroundIsOut(boolean surroundIsOut) {
		this.surroundIsOut = surroundIsOut;
	}
	public String getImageNetpath() {
		return imageNetpath;
	}
	public void setImageNetpath(String imageNetpath) {
		this.imageNetpath = imageNetpath;
	}
	public String getDemNetpath() {
		return demNetpath;
	}
	public void setDemNetpath(String demNetpath) {
		this.demNetpath = demNetpath;
	} 
	public String getMarkerNetpath() {
		return markerNetpath;
	}
	public void setMarkerNetpath(String markerNetpath) {
		this.markerNetpath = markerNetpath;
	}
	
	public String getOnlineSearchIp() {
		return onlineSearchIp;
	}
	public void setOnlineSearchIp(String onlineSearchIp) {
		this.onlineSearchIp = onlineSearchIp;
	}
	public String getJingDuIp() {
		return jingDuIp;
	}
	public void setJingDuIp(String jingDuIp) {
		this.jingDuIp = jingDuIp;
	}
	public String getStyleUrl() {
		return styleUrl;
	}
	public void setStyleUrl(String styleUrl) {
		this.styleUrl = styleUrl;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public String getProfileCalculatorIp() {
		return profileCalculatorIp;
	}
	public void setProfileCalculatorIp(String profileCalculatorIp) {
		this.profileCalculatorIp = profileCalculatorIp;
	}
	
	public String getSERVER_URL() {
		return SERVER_URL;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, which Java treats
	 * as a different name. The plain assignment therefore reaches the field without needing this.
	 */
	public void setSERVER_URL(String sERVER_URL) {
		SERVER_URL = sERVER_URL;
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
	public String getRECOMMENT_MAP_URL() {
		return RECOMMENT_MAP_URL;
	}

	public void setRECOMMENT_MAP_URL(String rECOMMENT_MAP_URL) {
		RECOMMENT_MAP_URL = rECOMMENT_MAP_URL;
	}

	public String getNavInfoSearchUrl() {
		return NavInfoSearchUrl;
	}
	public void setNavInfoSearchUrl(String navInfoSearchUrl) {
		NavInfoSearchUrl = navInfoSearchUrl;
	}
	public String getReverseGeocoderUrl() {
		return ReverseGeocoderUrl;
	}
	public void setReverseGeocoderUrl(String reverseGeocoderUrl) {
		ReverseGeocoderUrl = reverseGeocoderUrl;
	}
	
	public String getDOWNLOADMAP_JSON_URL() {
		return DOWNLOADMAP_JSON_URL;
	}
	public void setDOWNLOADMAP_JSON_URL(String dOWNLOADMAP_JSON_URL) {
		DOWNLOADMAP_JSON_URL = dOWNLOADMAP_JSON_URL;
	}
	public String getDOWNLOAD_MAP_MBTILES_URL() {
		return DOWNLOAD_MAP_MBTILES_URL;
	}
	public void setDOWNLOAD_MAP_MBTILES_URL(String dOWNLOAD_MAP_MBTILES_URL) {
		DOWNLOAD_MAP_MBTILES_URL = dOWNLOAD_MAP_MBTILES_URL;
	}
	/**
	 * No default is supplied, so callers get null until setACRA_FORMURI has been called.
	 */
	public String getACRA_FORMURI() {
		return ACRA_FORMURI;
	}
	public void setACRA_FORMURI(String aCRA_FORMURI) {
		ACRA_FORMURI = aCRA_FORMURI;
	}
	public String getSatelliteTmpStyleUrl() {
		return satelliteTmpStyleUrl;
	}
	public void setSatelliteTmpStyleUrl(String satelliteTmpStyleUrl) {
		this.satelliteTmpStyleUrl = satelliteTmpStyleUrl;
	}
	public String getCOLLECTIONBASEURL() {
		return COLLECTIONBASEURL;
	}
	public void setCOLLECTIONBASEURL(String cOLLECTIONBASEURL) {
		COLLECTIONBASEURL = cOLLECTIONBASEURL;
	}
	public String getSatelliteLabelStyleUrl() {
		return satelliteLabelStyleUrl;
	}

	public void setSatelliteLabelStyleUrl(String satelliteLabelStyleUrl) {
		this.satelliteLabelStyleUrl = satelliteLabelStyleUrl;
	}
	
	public String getMapTrafficUrl() {
		return mapTrafficUrl;
	}
	public void setMapTrafficUrl(String mapTrafficUrl) {
		this.mapTrafficUrl = mapTrafficUrl;
	}
	public String getNaviDownloadListUrl() {
		return naviDownloadListUrl;
	}
	public void setNaviDownloadListUrl(String naviDownloadListUrl) {
		this.naviDownloadListUrl = naviDownloadListUrl;
	}

	/**
	 * The output stops at COLLECTIONBASEURL, so satelliteLabelStyleUrl, mapTrafficUrl and
	 * naviDownloadListUrl do not appear in it.
	 */
	@Override
	public String toString() {
		// Built by plain concatenation with no escaping. String fields are wrapped in quotes,
		// while layerTag and the booleans are not. A null string prints as the quoted text "null".
		// For example, layerTag 3, searchIsOut true and baseUrl unset give
		// "layerTag":3,"searchIsOut":true and "baseUrl":"null".
		return "{\"detailDimingUrl\":\""
				+ detailDimingUrl + "\",\"layerTag\":"
				+ layerTag + ",\"searchIsOut\":" + searchIsOut
				+ ",\"surroundIsOut\":" + surroundIsOut
				+ ",\"imageNetpath\":\"" + imageNetpath + "\",\"demNetpath\":\""
				+ demNetpath + "\",\"markerNetpath\":\"" + markerNetpath
				+ "\",\"onlineSearchIp\":\"" + onlineSearchIp
				+ "\",\"jingDuIp\":\"" + jingDuIp + "\",\"styleUrl\":\""
				+ styleUrl + "\",\"baseUrl\":\"" + baseUrl
				+ "\",\"profileCalculatorIp\":\"" + profileCalculatorIp
				+ "\",\"SERVER_URL\":\"" + SERVER_URL + "\",\"USER_URL\":\""
				+ USER_URL + "\",\"GCMS_URL\":\"" + GCMS_URL
				+ "\",\"APP_STORE_URL\":\"" + APP_STORE_URL
				+ "\",\"PATH_PLAN_URL\":\"" + PATH_PLAN_URL + "\",\"MAP_URL\":\""
				+ MAP_URL + "\",\"MAP_SOURCE_URL\":\"" + MAP_SOURCE_URL
				+ "\",\"RECOMMENT_MAP_URL\":\"" + RECOMMENT_MAP_URL + "\",\"NavInfoSearchUrl\":\"" + NavInfoSearchUrl
				+ "\",\"ReverseGeocoderUrl\":\"" + ReverseGeocoderUrl
				+ "\",\"DOWNLOADMAP_JSON_URL\":\"" + DOWNLOADMAP_JSON_URL
				+ "\",\"DOWNLOAD_MAP_MBTILES_URL\":\"" + DOWNLOAD_MAP_MBTILES_URL
				+ "\",\"ACRA_FORMURI\":\"" + ACRA_FORMURI
				+ "\",\"satelliteTmpStyleUrl\":\"" + satelliteTmpStyleUrl
				+ "\",\"COLLECTIONBASEURL\":\"" + COLLECTIONBASEURL + "\"}";
	}

	
}
