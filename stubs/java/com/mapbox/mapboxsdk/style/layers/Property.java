// Stand-in for the Mapbox Maps SDK (renderer): the constant values of layer properties
// (visibility, line cap/join, symbol placement, text anchor) as style-spec strings.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {

    public static final String VISIBLE = "visible";
    public static final String NONE = "none";

    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_JOIN_ROUND = "round";

    public static final String SYMBOL_PLACEMENT_POINT = "point";
    public static final String SYMBOL_PLACEMENT_LINE = "line";

    public static final String TEXT_ANCHOR_CENTER = "center";
    public static final String TEXT_ANCHOR_BOTTOM_LEFT = "bottom-left";
    public static final String TEXT_ANCHOR_BOTTOM_RIGHT = "bottom-right";

    private Property() {
    }
}
