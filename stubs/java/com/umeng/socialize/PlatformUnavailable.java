// Part of the Umeng share/sign-in stand-in: no third-party platform (WeChat, QQ, Weibo, Facebook)
// can be reached from this build, so every request ends in an error that says so, on the main thread.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class PlatformUnavailable {
    /** Error code reported with every refused request. */
    static final int CODE = 2008;

    private PlatformUnavailable() {
    }

    /** Text split by "：" as the app's share listeners read it: code, platform, reason. */
    static Throwable error(SHARE_MEDIA platform) {
        return new IllegalStateException("错误码：" + CODE + "：" + platform.getName()
                + " is not available on this device (平台不可用)");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
