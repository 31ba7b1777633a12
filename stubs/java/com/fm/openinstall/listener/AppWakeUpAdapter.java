// Stand-in for OpenInstall's wake-up callback (com.fm.openinstall.listener.AppWakeUpAdapter).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
