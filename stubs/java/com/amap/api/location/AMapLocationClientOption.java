// Stand-in for AMap's location settings (com.amap.api.location.AMapLocationClientOption): the mode
// picks the Android providers used; the language is kept, not applied (the place names of a fix
// are those the backend stand-in keeps).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    /** Milliseconds between updates asked of Android's LocationManager. */
    static final long INTERVAL = 2000;

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private GeoLanguage language = GeoLanguage.DEFAULT;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage language) {
        this.language = language;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return mode;
    }
}
