// Stand-in for the Mapbox Maps SDK (renderer): a background layer (no source); it keeps its
// properties and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
