/*
 * Tracks network connectivity through one shared instance. The first getInstance call keeps its
 * Context, fetches the ConnectivityManager and registers a receiver for connectivity-change
 * broadcasts, and each broadcast then calls stateChanged on every listener in the set. The three
 * is...Available methods query the manager on demand. destroy unregisters the receiver, empties
 * the set and clears the shared instance, so the next getInstance builds a fresh one.
 */
package com.veldavel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

public class NetworkUtils
{
	private Context mContext = null;
	private ConnectivityManager mConnectivityManager = null;
	private NetworkStateReceiver mReceiver = null;
	private IntentFilter mFilter = null;
	private static NetworkUtils mInstance = null;
	/**
	 * A set, so a listener added twice keeps one entry and is notified once per broadcast.
	 */
	private final Set<INetworkStateListener> mListenerSet = new HashSet<INetworkStateListener>(3);

	private NetworkUtils(Context context)
	{
		mContext = context;
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.setPriority(1000);
		mReceiver = new NetworkStateReceiver();
		mContext.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Only the first caller's Context is used; later Context arguments are ignored until destroy
	 * clears mInstance.
	 */
	public static NetworkUtils getInstance(Context context)
	{
		if (null == mInstance)
		{
			mInstance = new NetworkUtils(context);
		}
		return mInstance;
	}

	/**
	 * Leaves the old reference with null fields, so callers must get a new instance through
	 * getInstance instead of reusing this one.
	 */
	public void destroy()
	{
		removeListeners();
		if (null != mReceiver)
		{
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		mContext = null;
		mConnectivityManager = null;
		mInstance = null;
	}

	public boolean isNetworkAvailable()
	{
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (null == info)
		{
			return false;
		}
		return info.isConnected();
	}

	public boolean isWifiAvailable()
	{
		NetworkInfo info = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (null == info)
		{
			return false;
		}
		return info.isConnected();
	}

	public boolean isMobileAvailable()
	{
		NetworkInfo info = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (null == info)
		{
			return false;
		}
		return info.isConnected();
	}

	public void addListener(INetworkStateListener listener)
	{
		if (null != listener)
		{
			mListenerSet.add(listener);
		}
	}

	public void removeListener(INetworkStateListener listener)
	{
		if (null != listener)
		{
			mListenerSet.remove(listener);
		}
	}

	public void removeListeners()
	{
		mListenerSet.clear();
	}

	private class NetworkStateReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The intent is not passed on, so listeners query the is...Available methods
			// themselves. Listeners must not add or remove listeners from stateChanged while this
			// loop walks the set.
			for (INetworkStateListener listener : mListenerSet)
			{
				if (null != listener)
				{
					listener.stateChanged();
				}
			}
		}
	}

	public static interface INetworkStateListener
	{
		public void stateChanged();
	}
}
