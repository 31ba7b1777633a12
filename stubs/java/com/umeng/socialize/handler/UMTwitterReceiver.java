// Stand-in for Umeng's Twitter share result receiver (com.umeng.socialize.handler.UMTwitterReceiver).
// No share goes out to Twitter from this build, so a broadcast it gets carries nothing to hand on.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UMTwitterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
