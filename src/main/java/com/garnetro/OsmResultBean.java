package com.garnetro;

import java.io.Serializable;
import java.util.List;

/**
 * One place of an OSM Nominatim search reply (format=json, namedetails=1, polygon=1): its full
 * name, position as text, its own name and, for areas, the outline as [lon, lat] pairs.
 */
public class OsmResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String display_name;
    private String lat;
    private String lon;
    private NamedetailsBean namedetails;
    private List<List<Double>> polygonpoints;

    public String getDisplay_name() {
        return display_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public NamedetailsBean getNamedetails() {
        return namedetails;
    }

    public List<List<Double>> getPolygonpoints() {
        return polygonpoints;
    }

    public static class NamedetailsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }
    }
}
