// Stand-in for the Mapbox Maps SDK (renderer): the offline database of regions. Regions are
// recorded (id, definition, metadata) and handed back through the callback; their downloads
// fail, as the stand-in reaches no tile source.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {

    private static OfflineManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OfflineRegion> regions = new ArrayList<>();
    private long tileCountLimit = 6000;
    private long nextId = 1;

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    public void setOfflineMapboxTileCountLimit(long limit) {
        tileCountLimit = limit;
    }

    public void createOfflineRegion(final OfflineTilePyramidRegionDefinition definition, final byte[] metadata,
                                    final CreateOfflineRegionCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (definition.getBounds() == null) {
                    callback.onError("Offline region has no bounds");
                    return;
                }
                OfflineRegion region;
                synchronized (OfflineManager.this) {
                    region = new OfflineRegion(nextId++, definition, metadata);
                    regions.add(region);
                }
                callback.onCreate(region);
            }
        });
    }

    /** Hears whether a region was recorded. */
    public interface CreateOfflineRegionCallback {

        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
