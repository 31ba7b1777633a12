package com.zentalix.worldmap.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录回调界面
 */

public class WXEntryActivity extends WXCallbackActivity{
}
