/*
 * Turns a click into a location request and reports how it ended. A click while SignalManager's
 * follow state is on switches follow off. Otherwise the click sets isClicked, shows the spinner
 * and calls getLastKnownLocation. The observer callbacks then hide the spinner and pick the icon.
 * Only when isClicked is set do they turn follow on, show the position overlay and move the map,
 * and then clear the flag. Three optional listener interfaces carry each outcome out to callers.
 */
package com.zalnefen.signal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.utils.LogUtils;

/**
 * An icon filling the layout with a progress spinner centred over it. Location results arrive
 * through an observer registered with SignalManager while the button is attached to a window.
 */
public class LocationButton extends RelativeLayout implements View.OnClickListener {
	private final static String TAG = LocationButton.class.getSimpleName();
	private ImageView mButton;
	private ProgressBar mProgressBar;

	private ClickLocationListener clickLocationListener;
	private LocationInvalidListener invalidListener;

	/**
	 * isClicked marks a pending request started by a click; the observer reads it to decide
	 * whether to move the map and turn follow on, and clears it.
	 */
	private boolean isClicked = false;
	private LocationListener mLocationListener;
	private int mNormalDrawableResID;
	private int mFixDrawableResID;
	private int mLocationDrawableResID;

	private String locationFailed = "";
	/**
	 * Each callback first hides the spinner, so a finished request stops the spinning whatever its
	 * outcome.
	 */
	private SignalManager.LocationChangedObserver mLocationChangedObserver = new SignalManager.LocationChangedObserver() {
		// Resets the normal icon and clears isClicked, then notifies every listener that is set.
		// clickLocationError fires here even when no click started the request.
		@Override
		public void onInvalid() {
			LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_LocationChangedObserver", "onInvalid:定位无效不可用");
			mProgressBar.setVisibility(View.GONE);
			mButton.setBackgroundResource(mNormalDrawableResID);
			if (isClicked) {
				isClicked = false;
			}
			if (mLocationListener != null)
				mLocationListener.invalid();
			if (invalidListener != null) {
				invalidListener.clickLocationInvalid();
			}
			if (clickLocationListener != null) {
				clickLocationListener.clickLocationError();
			}
		}

		// Both branches show the failure toast and reset the icon. Only a click-started request
		// with a non-null prelocation moves the map to that location.
		@Override
		public void onError(Location prelocation) {
			mProgressBar.setVisibility(View.GONE);
			if (null == prelocation) {
				Toast.makeText(getContext(), locationFailed, Toast.LENGTH_SHORT).show();
				mButton.setBackgroundResource(mNormalDrawableResID);
				if (isClicked) {
					isClicked = false;
				}
				LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_LocationChangedObserver", "onError:prelocation = null");
			} else {
				Toast.makeText(getContext(), locationFailed, Toast.LENGTH_SHORT).show();
				mButton.setBackgroundResource(mNormalDrawableResID);
				if (isClicked) {
					SignalManager.getInstance().mapviewFlyMapbox(prelocation);
					isClicked = false;
				}
				LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_LocationChangedObserver", "onError:" + prelocation.getLongitude() + "," + prelocation.getLatitude());
			}
			// error receives prelocation as given, which may be null.
			if (mLocationListener != null)
				mLocationListener.error(prelocation);
			if (clickLocationListener != null) {
				clickLocationListener.clickLocationError();
			}
		}

		@Override
		public void onLocationChanged(Location prelocation) {
			mProgressBar.setVisibility(View.GONE);
			// For a null location, only a click-started request notifies clickLocationError.
			if (null == prelocation) {
				LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_LocationChangedObserver", "onLocationChanged:location==null");
				Toast.makeText(getContext(), locationFailed, Toast.LENGTH_SHORT).show();
				mButton.setBackgroundResource(mNormalDrawableResID);
				if (isClicked) {
					isClicked = false;
					if (clickLocationListener != null) {
						clickLocationListener.clickLocationError();
					}
				}
			} else {

				SignalManager manager = SignalManager.getInstance();
				if (manager != null) {
					// Handles a click-initiated success: fix icon, follow mode on, position
					// overlay, fly to the location, notify, then clear isClicked (the toggle flips
					// true to false).
					if (isClicked) {
						mButton.setBackgroundResource(mFixDrawableResID);
						SignalManager.getInstance().setGenSuiStateMapbox(true);
						SignalManager.getInstance().showCurrPositionOverlayMapbox(prelocation);
						SignalManager.getInstance().mapviewFlyMapbox(prelocation);
						if (clickLocationListener != null) {
							clickLocationListener.clickLocation(prelocation);
						}
						isClicked = !isClicked;
					} else {
						// A location that arrives without a pending click turns follow off through
						// setGenSui and shows the normal icon.
						SignalManager.getInstance().setGenSui(false);
						mButton.setBackgroundResource(mNormalDrawableResID);
					}
				} else {
					mButton.setBackgroundResource(mNormalDrawableResID);
				}

				LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_LocationChangedObserver", "onLocationChanged:" + prelocation.getLongitude() + "," + prelocation.getLatitude());
			}
			// success is called for every outcome of this callback, including a null location.
			if (mLocationListener != null)
				mLocationListener.success(prelocation);
		}
	};

	boolean isExt = false;// 天线状态
	/**
	 * Default icons apply when attrs is null or an attribute is missing. The failure text shown in
	 * every toast is read here.
	 */
	public LocationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		locationFailed = context.getString(R.string.phone_only_supports_satellite);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocationButton, 0, 0);
			if (typedArray != null) {
				mNormalDrawableResID = typedArray.getResourceId(R.styleable.LocationButton_drawable_normal, R.mipmap.beidou_location);
				mFixDrawableResID = typedArray.getResourceId(R.styleable.LocationButton_drawable_fix, R.drawable.ft_loc_fixed);
				mLocationDrawableResID = typedArray.getResourceId(R.styleable.LocationButton_drawable_location, R.drawable.ft_location);
			}
			typedArray.recycle();
		}

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The icon is added first, so the spinner added after it is drawn on top.
		mButton = new ImageView(getContext());
		mButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);

		addView(mButton, lp);

		RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp0.addRule(CENTER_IN_PARENT);

		mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
		mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.location_progress_bar_style));

		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(mProgressBar, lp);
		// The spinner starts hidden, and onClickLocation shows it while a request is pending.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window: attach adds the observer and detach removes it, so a
		// detached button gets no callbacks.
		SignalManager.getInstance().registerLocationChangedObserver(mLocationChangedObserver);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SignalManager.getInstance().removeLocationChangedObserver(mLocationChangedObserver);
	}

	/**
	 * 控件点击事件
	 */
	@Override
	protected void onFinishInflate() {
		// onFinishInflate runs only after inflation from XML, so a button built in code gets
		// neither the click listener nor the initial icon.
		super.onFinishInflate();
		mButton.setOnClickListener(this);
		mButton.setBackgroundResource(mNormalDrawableResID);
	}

	/**
	 * 点击定位回调
	 */
	public void setClickLocationListener(ClickLocationListener listener) {
		clickLocationListener = listener;
	}

	/**
	 * 定位失败回调
	 */
	public void setClickLocationInvalidListener(LocationInvalidListener listener) {
		invalidListener = listener;
	}

	/**
	 * When no location request is running, resets the spinner and icon. If follow is on, it also
	 * turns follow off and clears isClicked. It then returns true; during a request it changes
	 * nothing and returns false.
	 */
	private boolean touchChanged() {
		if (!com.zalnefen.signal.SignalManager.getInstance().isLocationDuring()) {
			mProgressBar.setVisibility(View.GONE);

			mButton.setBackgroundResource(mNormalDrawableResID);
			if (SignalManager.getInstance() != null) {
				if (SignalManager.getInstance().getGenSuiState()) {
					SignalManager.getInstance().setGenSuiStateMapbox(false);
					isClicked = false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		onClickLocation();
	}

	/**
	 * 定位成功/失败回调
	 */
	public void setLocationListener(LocationListener listener) {
		this.mLocationListener = listener;
	}

	/**
	 * Acts as a toggle on the follow state: a second click while following turns follow off
	 * without a new request. From a non-following state it starts a request, whose result comes
	 * back through mLocationChangedObserver.
	 */
	public void onClickLocation() {
		if (SignalManager.getInstance().getGenSuiState()) {
			isClicked = false;
			SignalManager.getInstance().setGenSuiStateMapbox(false);
			mButton.setBackgroundResource(mNormalDrawableResID);
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onClickLocation", "跟随true");
		} else {
			isClicked = true;
			mButton.setBackgroundResource(mLocationDrawableResID);
			mProgressBar.setVisibility(View.VISIBLE);
			// The result arrives later through the observer, which reads isClicked to tell that
			// this click started the request.
			SignalManager.getInstance().getLastKnownLocation(getContext());
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onClickLocation", "跟随false");
		}
	}

	/**
	 * Receives every observer outcome, whether or not a click started the request.
	 */
	public interface LocationListener {
		void success(Location location);

		void error(Location location);

		void invalid();
	}

	/**
	 * clickLocation fires only for a click-started success, while clickLocationError also fires
	 * from onInvalid and onError without a click.
	 */
	public interface ClickLocationListener {
		void clickLocation(Location location);

		void clickLocationError();
	}

	/**
	 * Notified only from onInvalid.
	 */
	public interface LocationInvalidListener {
		void clickLocationInvalid();
	}

	public boolean isExt() {
		return isExt;
	}

	public void setExt(boolean ext) {
		isExt = ext;
	}
}
