// Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall). Its wake-up data comes from the
// maker's service, which this build cannot reach: there is never any wake-up data, so the adapter is
// not called.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public final class OpenInstall {
    private OpenInstall() {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }
}
