package com.zentalix.worldmap;

import com.zalnefen.app.custom.BasicApplication;

/**
 * The app's Application (named in the manifest); the map framework's BasicApplication does the
 * process-wide set-up.
 */
public class WorldMapApp extends BasicApplication {

    private static WorldMapApp app;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }

    public static WorldMapApp getInstance() {
        return app;
    }
}
