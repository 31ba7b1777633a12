// Stand-in for the Mapbox Maps SDK (renderer): renders a map region to a bitmap. With no native
// renderer the bitmap is a plain one of the requested size (filled with a light background);
// it is handed to the ready callback, or the error handler hears why none could be made.
package com.mapbox.mapboxsdk.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class MapSnapshotter {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private LatLngBounds region;
    private String styleUrl;

    public MapSnapshotter(Context context, Options options) {
        this.width = options.width;
        this.height = options.height;
        this.region = options.region;
        this.styleUrl = options.styleUrl;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRegion(LatLngBounds region) {
        this.region = region;
    }

    public void start(final SnapshotReadyCallback callback, final ErrorHandler errorHandler) {
        final int width = this.width;
        final int height = this.height;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (width <= 0 || height <= 0) {
                    if (errorHandler != null) {
                        errorHandler.onError("Snapshot size is empty: " + width + "x" + height);
                    }
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(242, 239, 233));
                callback.onSnapshotReady(new MapSnapshot(bitmap));
            }
        });
    }

    /** Size, region, style and logo of a snapshot. */
    public static class Options {

        private final int width;
        private final int height;
        private LatLngBounds region;
        private String styleUrl;
        private boolean showLogo = true;

        public Options(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Options withRegion(LatLngBounds region) {
            this.region = region;
            return this;
        }

        public Options withStyle(String styleUrl) {
            this.styleUrl = styleUrl;
            return this;
        }

        public Options withLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(MapSnapshot snapshot);
    }

    public interface ErrorHandler {
        void onError(String error);
    }
}
