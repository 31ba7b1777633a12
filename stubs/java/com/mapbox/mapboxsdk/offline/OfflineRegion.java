// Stand-in for the Mapbox Maps SDK (renderer): an offline region record (id, definition,
// metadata, download state). No tile source can be reached from the stand-in, so starting its
// download reports an error to the observer and the region goes back to inactive.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private final long id;
    private final OfflineTilePyramidRegionDefinition definition;
    private final byte[] metadata;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;

    OfflineRegion(long id, OfflineTilePyramidRegionDefinition definition, byte[] metadata) {
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public long getID() {
        return id;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        this.state = state;
        if (state != STATE_ACTIVE) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OfflineRegion.this.state = STATE_INACTIVE;
                if (observer != null) {
                    observer.onError(new OfflineRegionError("REASON_CONNECTION",
                            "No tile source can be reached for " + definition.getBounds() + " (offline download unavailable)"));
                }
            }
        });
    }

    /** Hears the progress and errors of the region's download. */
    public interface OfflineRegionObserver {

        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }
}
