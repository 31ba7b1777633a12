/*
 * Central table of string constants for service base URLs, file and image endpoints, map style
 * documents and the user agreement page; each is a compile-time constant with no logic, so a
 * changed value reaches other classes that read it only after they are recompiled.
 */
package com.zentalix.worldmap.net;

public class IpConfig {

    //GCMS IP
    public static final String XDC_GCMS = "http://content.example/";
    public static final String GCMS_THUMBNAILURL = "http://content.example/file";

    //业务鉴权服务
    public static final String NAV_BIZ_AUTH = "http://login.example/";

    //地图更新服务
    public static final String WORDMAP_BASEURL = "http://updates.example";

    //阅读页地址
    public static final String APP_MAP_READ = "http://reader.example";

    //画图台栅格地址服务
    public static final String MAP_BASE_URL ="http://203.0.113.10:";

    /**
     * Same value as MAP_BASE_URL, which ends in a colon, so a port must be appended before any
     * path, e.g. MAP_BASE_URL + "8080/".
     */
    public static final String ZENTALIX_BASE_URL = MAP_BASE_URL;

    //在线地图线上图层地址
    public static final String BASE_MAP_URL = "http://tiles.example/";

    //MAPBOOM_APPSTORE
    public static final String MAPBOOM_APPSTORE = "http://store.example";

    //画图台地址序列化发布地址
    public static final String MAPBOOM_PUBLISH = "http://release.example";

    //加载图片的地址
    public static final String MAPBOOM_SIMG = "http://images.example";

    //地图服务IP
    public static final String XDC_GCMS_MANAGE_UI = "http://content-admin.example";
    public static final String GCMS_FILE_URL = "http://content-admin.example/proxy_gcms/file";

    //行业套件api
    public static final String RECOMMEND_ITEMCF = "http://recommend.example/";

    /**
     * Ends with releaseid=, so callers append the release id to form a share link.
     */
    public static final String SHAREURL ="http://reader.example/?share=true&releaseid=";

    //地图服务分层渲染style样式
    public static final String MAP_STYLE_URL = "http://style-server.example/v1.0/styles/Android_CASmap_style_D2_v4/style.json";
    public static final String MAP_STYLE_SATELLITE_URL = "http://style-server.example/v1.0/styles/Android_CASmap_style_D2_satelite_v4/style.json";

    //用户协议
    public static final String APP_USER_AGREEMENT = "http://about-page.example/userAgreement.html";

}
