// Stand-in for the Mapbox Maps SDK (renderer): the options a MapView is built with (style URL,
// API base URL, local ideograph font family), kept and handed to the map.
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {

    private String styleUrl;
    private String apiBaseUrl;
    private String localIdeographFontFamily;

    public MapboxMapOptions styleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        return this;
    }

    public MapboxMapOptions apiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
        return this;
    }

    public MapboxMapOptions localIdeographFontFamily(String fontFamily) {
        this.localIdeographFontFamily = fontFamily;
        return this;
    }

    String getStyleUrl() {
        return styleUrl;
    }

    String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
