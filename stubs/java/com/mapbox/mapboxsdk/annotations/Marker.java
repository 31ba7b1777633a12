// Stand-in for the Mapbox Maps SDK (renderer): a point annotation (position, icon, title,
// snippet) that the map keeps; the map hit-tests it on taps and shows its info window view.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

    private LatLng position;
    private Icon icon;
    private String title;
    private String snippet;

    Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getSnippet() {
        return snippet;
    }
}
