/*
 * Converts a tile's x and y indices at a zoom level into latitude/longitude bounds on a spherical
 * Mercator grid of 256-pixel tiles. The public bounds method works in three steps: tile indices
 * become pixel corners, pixel corners become meters from the projection origin, and meters become
 * degrees. A single shared instance holds the two constants derived from the 6378137 m Earth
 * radius.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.utils;

public class TileLatLonBoundsUtils {
    private double initialResolution;
    private double originShift;
    private static TileLatLonBoundsUtils mInstance;
    private int tileSize = 256;

    private TileLatLonBoundsUtils() {
        initialResolution = 2 * Math.PI * 6378137 / tileSize;
        // 156543.03392804062 for tileSize 256 pixels
        originShift = 2 * Math.PI * 6378137 / 2.0;
        // 20037508.342789244
    }

    public static TileLatLonBoundsUtils getInstance(){
        if (mInstance == null){
            mInstance = new TileLatLonBoundsUtils();
        }
        return mInstance;
    }

    public double[] TileLatLonBounds(double tx, double ty, int zoom) {
        //   "Returns bounds of the given tile in latitude/longitude using WGS84 datum"
        double[] bounds = TileBounds(tx, ty, zoom);
        // The first pair comes from the tile's top-left pixel corner, which lies at the larger
        // latitude.
        double minLat = MetersToLatLon(bounds[0],bounds[1])[0];
        double minLon = MetersToLatLon(bounds[0],bounds[1])[1];
        double maxLat = MetersToLatLon(bounds[2],bounds[3])[0];
        double maxLon = MetersToLatLon(bounds[2],bounds[3])[1];

        return new double[]{minLat, minLon, maxLat, maxLon};
    }

    private double[] MetersToLatLon(double mx, double my) {
        //   "Converts XY point from Spherical Mercator EPSG:900913 to lat/lon in WGS84 Datum"
        double lon = (mx / originShift) * 180.0;
        double lat = (my / originShift) * 180.0;
        // The inverse Mercator step turns the linear y in degrees back into a latitude, so y =
        // originShift gives about 85.0511 degrees rather than 180.
        lat = 180 / Math.PI *
                (2 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - Math.PI / 2.0);
        return new double[]{lat, lon};
    }

    private double[] TileBounds(double tx, double ty, int zoom) {
        //   "Returns bounds of the given tile in EPSG:900913 coordinates"
        double tileSize = this.tileSize;
        double[] bounds1 = PixelsToMeters(tx * tileSize, ty * tileSize, zoom);
        double minx = bounds1[0];
        double miny = bounds1[1];
        double[] bounds2 = PixelsToMeters(tx * tileSize + tileSize, ty * tileSize + tileSize, zoom);
        double maxx = bounds2[0];
        double maxy = bounds2[1];
        return new double[]{minx, miny, maxx, maxy};
    }

    private double[] PixelsToMeters(double px, double py, int zoom) {
        // "Converts pyramid pixel coordinates in given zoom level to EPSG:900913"
        double originShift = this.originShift;
        // Resolution halves with each zoom level: one pixel spans about 156543 m at zoom 0 and
        // about 78272 m at zoom 1.
        double res = this.initialResolution / Math.pow(2, zoom);
        double mx = px * res - originShift;
        // Pixel y grows southward while meters grow northward, so pixel row 0 maps to the top
        // edge, +originShift.
        double my = originShift - py * res;
        return new double[]{mx, my};
    }
}
