package com.zentalix.worldmap.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

/**
 * @Description: 回调
 */

public class TwitterShareReceiver extends UMTwitterReceiver {
}
