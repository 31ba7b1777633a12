package com.zentalix.worldmap;

import com.zalnefen.app.custom.BasicApplication;

import org.matomo.sdk.TrackerBuilder;

import timber.log.Timber;

/**
 * The app's Application (named in the manifest); the map framework's BasicApplication does the
 * process-wide set-up, this adds the log tree the screens write to and the tracker's config.
 */
public class WorldMapApp extends BasicApplication {

    private static WorldMapApp app;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }

    public static WorldMapApp getInstance() {
        return app;
    }

    /** The usage tracker BasicApplication.getTracker() builds (its stand-in records nothing). */
    @Override
    public TrackerBuilder onCreateTrackerConfig() {
        return new TrackerBuilder("http://analytics.example/matomo.php", 1);
    }
}
