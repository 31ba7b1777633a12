/*
 * Declares the availability check and path getters for data that needs no thematic guid: base-map
 * layers, the address database and screenshots.
 */
package com.veldavel.app.model.thememap.utils;

public interface IGlobalDataSource {
    public boolean isAvailable();

    public String getDlgPath();

    public String getImagePath();

    public String getTopOrgaphicPath();

    public String getAddressDbPath();

    public String getSatelliteMapPath();

    public String getStreetMapPath();

    public String getTerrainMapPath();

    public String getScreenShotPath();
}
