/*
 * Declares the availability check and path getters for one thematic map, whose paths in
 * DataSourceBase depend on its guid.
 */
package com.veldavel.app.model.thememap.utils;

public interface IThematicDataSource {
    public boolean isAvailable();

    public String getTilesCachePath();

    public String getMapTilePath();

    public String getPtpTilePath();

    public String getMapProductJsonPath();

    public String getMapDescPath();

    public String getMapLegendPath();
}
