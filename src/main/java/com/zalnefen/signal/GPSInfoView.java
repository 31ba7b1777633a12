/*
 * Draws a polar sky plot of satellites over a globe bitmap, sized to a background bitmap plus
 * padding. The GPS and BeiDou setters each replace their own list and rebuild the merged
 * mSatelliteList, then request a redraw. Each draw pass repaints an offscreen bitmap. It calls
 * computeXY to turn every satellite's azimuth and elevation into a unit direction and a distance
 * from the zenith. drawSatellite then projects those onto the globe, and the finished bitmap is
 * copied onto the view canvas. The projection arrays and the fix bitmask are static, so every
 * instance shares them.
 */
package com.zalnefen.signal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsSatellite;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zalnefen.app.R;
import com.veldavel.common.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示卫星信息
 */
public class GPSInfoView extends View {

	/**
	 * Loaded once in the constructor: earth sets the offscreen bitmap size and the plot radius,
	 * and earthBackground sets the measured size.
	 */
	private Bitmap earthBackground = null;
	private Bitmap earth = null;
	private Bitmap BDSsatelliteImg = null;
	private Bitmap GPSsatelliteImg = null;
	Paint textpaint = new Paint();

	/**
	 * The bitmaps must be loaded before mBitmap is created, because its size is the earth bitmap
	 * plus PADDING on every side. Each drawable must be bitmap-backed, or the cast throws
	 * ClassCastException.
	 */
	public GPSInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取drawable背景
		earthBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.earth_background)).getBitmap();
		earth = ((BitmapDrawable) getResources().getDrawable(R.drawable.earth)).getBitmap();
		BDSsatelliteImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.zoom_cursor)).getBitmap();
		GPSsatelliteImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.gps_satellite_icon)).getBitmap();
		init();
		mBitmap = Bitmap.createBitmap(earth.getWidth() + PADDING * 2, earth.getHeight() + PADDING * 2, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size chosen by super is replaced regardless of the parent's constraints: a 400x400
		// background gives a 440x440 view.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 设置布局的宽和高
		setMeasuredDimension(earthBackground.getWidth() + PADDING * 2, earthBackground.getHeight() + PADDING * 2);
	}

	/**
	 * mTextPaint draws the background, the finished offscreen bitmap and the black, horizontally
	 * centred, 20-pixel PRN labels; textpaint draws the globe and the satellite icons.
	 */
	private void init() {
		// Font
		textpaint.setAntiAlias(true);
		textpaint.setStrokeCap(Paint.Cap.ROUND); // 画笔笔尖类型
		textpaint.setStrokeJoin(Paint.Join.ROUND); // 画笔风格
		// Line Paint
		mLinePaint = new Paint();
		mLinePaint.setColor(0xffdddddd);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(1);
		mThinLinePaint = new Paint(mLinePaint);
		mThinLinePaint.setStrokeWidth(0.5f);

		// Bar Paint

		mBarPaintUsed = new Paint();
		mBarPaintUsed.setColor(0xff00bb00);
		mBarPaintUsed.setAntiAlias(true);
		mBarPaintUsed.setStyle(Paint.Style.FILL);
		mBarPaintUsed.setStrokeWidth(1);

		mBarPaintUnused = new Paint(mBarPaintUsed);
		mBarPaintUnused.setColor(0xffffcc33);

		mBarPaintNoFix = new Paint(mBarPaintUsed);
		mBarPaintNoFix.setStyle(Paint.Style.STROKE);

		mBarOutlinePaint = new Paint();
		mBarOutlinePaint.setColor(Color.WHITE);
		mBarOutlinePaint.setAntiAlias(true);
		mBarOutlinePaint.setStyle(Paint.Style.STROKE);
		mBarOutlinePaint.setStrokeWidth(1);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(20);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * invalidate only schedules a later draw and belongs on the UI thread; other threads can send
	 * INVALIDATE to mHandler instead.
	 */
	public void reDraw() {
		this.invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawARGB(255, 245, 245, 245);

		// 画背景图
		canvas.drawBitmap(earthBackground, PADDING, PADDING, mTextPaint);
		// 画地球
		int ox = (earthBackground.getWidth() - this.earth.getWidth()) / 2;
		int oy = (earthBackground.getHeight() - this.earth.getHeight()) / 2;
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Filling the offscreen bitmap opaque on every pass wipes the previous frame's icons and
		// labels before they are drawn again.
		mCanvas.drawARGB(255, 245, 245, 245);
		int resolution = AndroidUtils.checkScreenResolution(getContext());// 获取屏幕分辨率做出不同的处理(高,中,低)

		if (resolution == AndroidUtils.SCREEN_RESOLUTION_HVGA) {
			textpaint.setTextSize(20);
		} else if (resolution == AndroidUtils.SCREEN_RESOLUTION_QVGA) {
			textpaint.setTextSize(15);
		} else {
			textpaint.setTextSize(25);
		}
		textpaint.setColor(0xfffffff0);
		if (this.earth != null) {
			mCanvas.drawBitmap(this.earth, PADDING, PADDING, textpaint);
			// centerX and centerY are the globe's centre in offscreen coordinates: a 300-pixel
			// globe gives 150 + 20 = 170.
			centerY = (this.earth.getHeight() / 2) + PADDING;
			centerX = (this.earth.getWidth() / 2) + PADDING;
		}

		// 3.画卫星
		drawSatellite(mCanvas, BDSsatelliteImg, GPSsatelliteImg);
		// Offsetting by ox, oy centres the globe on the background. With a 400-wide background and
		// a 300-wide globe, ox is 50, so the globe's centre lands at 50 + 20 + 150 = 220, which
		// matches the background's centre at 20 + 200.
		canvas.drawBitmap(mBitmap, ox, oy, mTextPaint);

	}

	float centerX;
	float centerY;

	// 绘制卫星
	private void drawSatellite(Canvas canvas, Bitmap szxz, Bitmap gps) {

		// r is half the globe height, so 90 degrees from the zenith reaches the globe's edge: r =
		// 150 gives about 1.67 pixels per degree.
		int r = earth.getHeight() / 2;
		Paint paint = textpaint;
		Paint text_paint = mTextPaint;
		double angle_to_pixels = r / 90.;
		// computeXY must run first, because it resizes mX, mY and mElevation_90 to the current
		// list, which the loop below indexes with the same i.
		computeXY();
		int nbSatellites = mSatelliteList.size();
		for (int i = 0; i < nbSatellites; i++) {

			GpsSatellite satellite = mSatelliteList.get(i);
			float azimuth = satellite.getAzimuth();
			int prn = satellite.getPrn();
			float snr = satellite.getSnr();
			GPSInfoView.GnssType gnsstype;

			// Skips satellites whose elevation is 0 or below (mElevation_90 of 90 or more), whose
			// azimuth is 0 or below, or whose PRN is not positive or maps to NULL. getGnssType
			// runs only when the earlier tests pass, and its result picks the icon.
			if (!(mElevation_90[i] >= 90 || azimuth <= 0) && prn > 0 && (gnsstype = getGnssType(prn)) != GPSInfoView.GnssType.NULL) {
				boolean usedInFix = false;
				Bitmap bmp = (gnsstype == GPSInfoView.GnssType.BEIDOU) ? szxz : gps;
				// Azimuth 90 gives mX 1 and mY 0, and elevation 30 gives 60 degrees from the
				// zenith. With centre 170 and 1.67 px/degree, x = 170 + 100 = 270 and y = 170.
				int x = (int) Math.round(centerX + mX[i] * (mElevation_90[i] * angle_to_pixels) - mBitmapAdjustment);
				int y = (int) Math.round(centerY + mY[i] * (mElevation_90[i] * angle_to_pixels) - mBitmapAdjustment);
				// cx and cy centre the icon on the projected point; the label is drawn at that
				// top-left corner.
				int cx = x - bmp.getWidth() / 2;
				int cy = y - bmp.getHeight() / 2;
				boolean fix = (0 != mUsedInFixMask);

				if (fix && !(snr <= 0)) {
					// Bit prn-1 marks PRN prn as used in a fix: PRN 3 tests bit 2 (value 4).
					usedInFix = (mUsedInFixMask & (1 << (prn - 1))) != 0;
					if (usedInFix) {
						canvas.drawBitmap(bmp, cx, cy, paint);
					} else {
						canvas.drawBitmap(bmp, cx, cy, paint);
					}
				} else {
					canvas.drawBitmap(bmp, cx, cy, paint);
				}
				String ss = (new Integer(prn)).toString();
				canvas.drawText(ss, (float) cx, (float) cy, text_paint);
			}
		}
	}

	/**
	 * PRN 205 gives BEIDOU, PRN 70 gives GPS, and PRN 40 or 0 gives NULL.
	 */
	public static GPSInfoView.GnssType getGnssType(int prn) {
		if (prn >= 201 && prn <= 237) {
			return GPSInfoView.GnssType.BEIDOU;// 北斗
		} else if ((prn >= 1 && prn <= 32) || (prn >= 65 && prn <= 96)) {
			return GPSInfoView.GnssType.GPS;// GPS
		} else {
			return GPSInfoView.GnssType.NULL;// 其他
		}
	}

	/**
	 * Azimuth 0 gives fi 90, so mX is 0 and mY is -1, pointing straight up. Azimuth 90 gives fi 0,
	 * so mX is 1 and mY is 0, pointing right. Elevation 90 gives distance 0, the plot centre.
	 */
	private void computeXY() {
		maxSatellites = mSatelliteList.size();
		mX = new float[maxSatellites];
		mY = new float[maxSatellites];

		mElevation_90 = new float[maxSatellites];
		for (int i = 0; i < maxSatellites; i++) {

			GpsSatellite satellite = mSatelliteList.get(i);
			float elevation = satellite.getElevation();
			float azimuth = satellite.getAzimuth();
			double fi = -(azimuth - 90); // rotate to get a North=0 view instead
											// of East=0
			double rad_angle = (fi * Math.PI) / 180;
			mX[i] = (float) Math.cos(rad_angle);
			mY[i] = -(float) Math.sin(rad_angle);
			mElevation_90[i] = (90 - elevation);

			/*
			 * "mUsedInFixMask" 是一个标志，表示GPS引擎收到卫星是否已经用于进行位置修正。 这里统计完成，后面画使用过和没使用过的并且信号强度不为0的卫星
			 */
			if (satellite.usedInFix()) {
				mUsedInFixMask |= (1 << (satellite.getPrn() - 1));
			}
		}
	}

	// 增加卫星变化（GPS）
	public void setatelliteList(List<GpsSatellite> satellites) {
		// A null list is ignored and keeps the previous GPS set, while an empty list clears it.
		// The merged list always puts the GPS satellites before the BeiDou ones, and computeXY and
		// drawSatellite index in that order.
		if (satellites == null) {
			return;
		}
		mGPSSatelliteList.clear();
		mGPSSatelliteList.addAll(satellites);
		mSatelliteList.clear();
		mSatelliteList.addAll(mGPSSatelliteList);
		mSatelliteList.addAll(mBeiDouSatelliteList);
		invalidate();
	}

	// 增加卫星变化（北斗）
	public void setBeiDouatelliteList(List<GpsSatellite> satellites) {
		// Works like the GPS setter but replaces only the BeiDou half; the GPS half is kept.
		if (satellites == null) {
			return;
		}
		mBeiDouSatelliteList.clear();
		mBeiDouSatelliteList.addAll(satellites);
		mSatelliteList.clear();
		mSatelliteList.addAll(mGPSSatelliteList);
		mSatelliteList.addAll(mBeiDouSatelliteList);
		invalidate();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view; only the
	 * INVALIDATE code triggers a redraw, and other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INVALIDATE:
				invalidate();
				break;
			}
		}
	};

	/**
	 * getGnssType returns only BEIDOU, GPS or NULL, and satellites typed NULL are not drawn.
	 */
	public enum GnssType {
		NAVSTAR, // GPS
		GLONASS, // 俄罗斯
		QZSS, // 日本
		BEIDOU, // 北斗
		GALILEO, // 欧罗巴
		GPS, NULL
	}

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private static final int PADDING = 20;// 画笔padding值

	/**
	 * This merged list is read by computeXY and drawSatellite; the two lists below hold the latest
	 * input for each system.
	 */
	private List<GpsSatellite> mSatelliteList = new ArrayList<GpsSatellite>();
	private List<GpsSatellite> mBeiDouSatelliteList = new ArrayList<GpsSatellite>();
	private List<GpsSatellite> mGPSSatelliteList = new ArrayList<GpsSatellite>();

	/**
	 * These arrays are static, so they are shared by all instances and reallocated on each
	 * computeXY call.
	 */
	public static float[] mX;
	public static float[] mY;
	public static float[] mElevation_90;
	public static int maxSatellites;
	private Paint mLinePaint;
	private Paint mThinLinePaint;
	private Paint mBarPaintUsed;
	private Paint mBarPaintUnused;
	private Paint mBarPaintNoFix;
	private Paint mBarOutlinePaint;
	private Paint mTextPaint;
	public static int mUsedInFixMask = 0;
	public static final int INVALIDATE = 8;

	public static float mBitmapAdjustment = 0; // to center if bitmap's center
												// is different from the center
												// of its real image

}
