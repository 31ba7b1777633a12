/*
 * Answers connectivity queries through one shared ConnectivityManager and forwards
 * connectivity-change broadcasts to a single listener. newInstance must be called first. It
 * creates the one shared instance and the manager, each only if it does not exist yet. Add a
 * listener with addNetWorkChangedListener and end with removeListener, on the instance's stored
 * context.
 */
package com.zentalix.worldmap.act.home.compare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkUtils {
    private static CheckNetworkUtils mCheckNetWork;

    private static ConnectivityManager mCM;

    private Context mContext;
    private IntentFilter mFilter;
    private NetWorkChangedReceiver mReceiver;
    private NetWorkChangedListener changedListener;

    private CheckNetworkUtils(Context context) {
        mContext = context;
    }

    /**
     * Keeps the context from the very first call. Later calls return the same instance and ignore
     * their context.
     */
    public static CheckNetworkUtils newInstance(Context context) {
        if (mCheckNetWork == null) {
            mCheckNetWork = new CheckNetworkUtils(context);
        }
        if (null == mCM) {
            mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mCheckNetWork;
    }

    /**
     * Returns false when the system reports no active network.
     */
    public boolean isNetWorkAvailable() {
        NetworkInfo networkInfo = mCM.getActiveNetworkInfo();
        if (null == networkInfo) {
            return false;
        }
        return networkInfo.isConnected();
    }

    public boolean isWifiAvailable() {
        NetworkInfo networkInfo = mCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null == networkInfo) {
            return false;
        }
        return networkInfo.isConnected();
    }

    public boolean isMobileAvailable() {
        NetworkInfo networkInfo = mCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null == networkInfo) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * Replaces any earlier listener. The receiver object is created once and reused, but it is
     * registered again on every call.
     */
    public void addNetWorkChangedListener(NetWorkChangedListener listener) {
        this.changedListener = listener;
        mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.setPriority(1000);
        if (mReceiver == null) {
            mReceiver = new NetWorkChangedReceiver();
        }
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Leaves both the listener and the receiver reference in place, so a later add call reuses the
     * same receiver.
     */
    public void removeListener() {
        if (null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
        }
    }


    /**
     * Reads changedListener each time a broadcast arrives, so a listener set later takes effect
     * without registering again.
     */
    private class NetWorkChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != changedListener) {
                changedListener.netWorkChanged();
            }
        }
    }

    public interface NetWorkChangedListener {
        public void netWorkChanged();
    }
}
