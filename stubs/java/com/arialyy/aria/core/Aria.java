// Stand-in for the Aria downloader (com.arialyy.aria.core.Aria) in the pre-3.7 API this tree calls:
// Aria.download(obj) registers obj's committed *$$DownloadListenerProxy and starts, stops, resumes and
// cancels downloads, done for real over OkHttp (com.arialyy.aria.core.download.Downloader);
// Aria.get(obj) holds the settings.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.Downloader;

public class Aria {
    private Aria() {
    }

    public static DownloadReceiver download(Object obj) {
        remember(obj);
        return new DownloadReceiver(obj);
    }

    public static AriaManager get(Object obj) {
        remember(obj);
        return AriaManager.get();
    }

    /** The first Context seen tells the downloader where to keep its task records. */
    private static void remember(Object obj) {
        if (obj instanceof Context) {
            Downloader.get().attach((Context) obj);
        }
    }
}
