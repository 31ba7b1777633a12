// Stand-in for the Matomo analytics SDK (org.matomo.sdk.Matomo). Analytics is not rebuilt: trackers
// made here record nothing and send nothing.
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;

    private Matomo() {
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo();
        }
        return instance;
    }
}
