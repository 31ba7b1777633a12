// Stand-in for Umeng's share platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// this app names. Sign-in and share are not rebuilt here; see UMShareAPI and ShareAction.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
