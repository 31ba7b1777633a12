/*
 * Holds the service base URLs that Gson reads from server.json. Each field is filled from the JSON
 * key of the same name and stays null when that key is absent. RetrofitManager copies a value over
 * its default only when it is non-empty, so a missing or blank entry keeps the built-in address.
 */
package com.galmevik;

public class ServerModel {
    private String authUrl;
    private String userUrl;
    private String appStoreUrl;
    private String gcmsUrl;
    private String pathPlanUrl;
    private String mapUrl;
    private String mapSourceUrl;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getGcmsUrl() {
        return gcmsUrl;
    }

    public void setGcmsUrl(String gcmsUrl) {
        this.gcmsUrl = gcmsUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getPathPlanUrl() {
        return pathPlanUrl;
    }

    public void setPathPlanUrl(String pathPlanUrl) {
        this.pathPlanUrl = pathPlanUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapSourceUrl() {

        return mapSourceUrl;
    }

    public void setMapSourceUrl(String mapSourceUrl) {
        this.mapSourceUrl = mapSourceUrl;
    }

    /**
     * Gson matches this field only under the exact key SW_ROUTE_BASE_URL, capitals included.
     */
    private String SW_ROUTE_BASE_URL;

    public String getSW_ROUTE_BASE_URL(){return SW_ROUTE_BASE_URL;}

    public void setSW_ROUTE_BASE_URL(String sw_route_base_url){this.SW_ROUTE_BASE_URL = sw_route_base_url;}
}
