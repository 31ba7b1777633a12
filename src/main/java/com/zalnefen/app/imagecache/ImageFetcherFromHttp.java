/*
 * Downloads images over HTTP for the ImageResizer-based cache: processBitmap turns the request key
 * into a URL string and hands it to downloadUrlToStream. That method sends a GET with ten-second
 * connect and read timeouts, buffers a 200 response body and decodes it into a Bitmap. Any other
 * status or any exception yields null. Each download builds its own client and shuts it down
 * afterwards, so no client is shared between calls.
 */
package com.zalnefen.app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ImageFetcherFromHttp extends ImageResizer {

	private static final String HTTP_CACHE_DIR = "http";
	private static final String TAG = "ImageFetcherFromHttp";
	/**
	 * Both timeouts are in milliseconds, as HttpConnectionParams expects, so 10000 allows ten
	 * seconds to connect and ten seconds for each socket read.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 10000;
	private static final int SET_SOCKET_TIMEOUT = 10000;

	public ImageFetcherFromHttp(Context context, int imageWidth,
			int imageHeight) {
		super(context, HTTP_CACHE_DIR, imageWidth, imageHeight);
		init(context);
	}

	public ImageFetcherFromHttp(Context context, int imageSize) {
		super(context, HTTP_CACHE_DIR, imageSize);
		init(context);
	}

	public ImageFetcherFromHttp(Context context) {
		super(context, HTTP_CACHE_DIR);
		init(context);
	}

	private void init(Context context) {
		checkConnection(context);
	}

	/**
	 * Returns true only when an active network exists and reports connected or connecting; a null
	 * NetworkInfo counts as offline.
	 */
	private boolean checkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// String.valueOf maps a null key to the text "null" instead of throwing here, so any
		// failure surfaces inside the download's catch block.
		return downloadUrlToStream(String.valueOf(data));
	}

	public Bitmap downloadUrlToStream(String urlString) {
		HttpClient client = null;
		InputStream inStream = null;
		HttpGet get = null;
		// The property is process-wide, so setting it before the client is built affects this and
		// every later connection.
		disableConnectionReuseIfNecessary();
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SET_SOCKET_TIMEOUT);
			client = new DefaultHttpClient(httpParams);
			get = new HttpGet(urlString);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// The body is read fully into memory first, so decoding works on a repeatable
				// buffered stream rather than the live socket.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				inStream = bufHttpEntity.getContent();
				// decodeStream returns null when the bytes are not a decodable image; the finally
				// block still runs before the value is returned.
				return BitmapFactory.decodeStream(inStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleanup runs after success, a non-200 status and an exception alike, releasing the
			// stream, the request and the client's connections in that order.
			try {
				if (inStream != null) {
					inStream.close();
				}
				if(get != null) {
					get.abort();
				}
				if(client != null && client.getConnectionManager() != null) {
					client.getConnectionManager().shutdown();;
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached for a non-200 status or after an exception has been caught.
		return null;
	}
	
	public static void disableConnectionReuseIfNecessary() {
		// Disable HTTP keep-alive on API levels before Froyo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

}
