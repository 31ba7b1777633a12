/*
 * Custom view that draws a signal-to-noise bar chart for one satellite list. refresh stores the
 * list and its type and invalidates the view. onDraw then draws a vertical label, the axis lines
 * and one column per satellite, with the PRN rotated under each column. Each column is split into
 * ten slots of equal height and holds one box per 5 units of SNR, rounded up. drawGPSCZBox draws
 * each box, filled with the BeiDou or GPS colour by type, or only outlined when SNR is zero.
 */
package com.zalnefen.signal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.view.View;

import com.zalnefen.app.R;

import java.util.List;

public class CNView extends View {
    // 长条 水平方向padding
    private static float BOX_HORIZENTOL_PADDING = 5f;
    // 长条 竖直方向padding
    private static float BOX_VIRTICAL_PADDING = 2.5f;
    // 长条的宽度
    private static float BOX_WIDTH = 10f;
    // 长条类型GPS
    private static final int BOX_TYPE_GPS = 0;
    // 类型 北斗
    private static final int BOX_TYPE_BDS = 1;
    // 空格类型
    private static final int BOX_TYPE_NULL = 2;
    // 文字画笔
    private Paint mTextPaint;
    private Paint mBoxPaint;
    // 默认的padding
    private static float PADDING = 5f;
    // 卫星列表
    private List<GpsSatellite> mSatelliteList;
    /**
     * Column colour type: 0 draws BeiDou-coloured boxes and 1 GPS-coloured ones; any other value
     * draws only the outlined boxes for zero SNR.
     */
    private int mSatelliteType;

    public CNView(Context context) {
        super(context);
        init();
    }

    public CNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    // 初始化
    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_gps_xzb));
        // These static sizes are replaced by resource dimensions in every init, so all instances
        // share the values loaded last; PADDING stays fixed at 5.
        BOX_WIDTH = getResources().getDimension(R.dimen.box_width);
        BOX_VIRTICAL_PADDING = getResources().getDimension(R.dimen.box_virtical_padding);
        BOX_HORIZENTOL_PADDING = getResources().getDimension(R.dimen.box_horizentol_padding);
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no list or an empty one nothing is drawn, not even the axes.
        if (mSatelliteList != null && mSatelliteList.size() > 0) {
            String text = "比";
            float w = mTextPaint.measureText(text);
            String numberStr = "999";
            // The width of "999" is reserved at the bottom for the rotated PRN labels, and the
            // rest is split into ten slots: with height 300, label width 30 and PADDING 5, each
            // slot is (300-30-10)/10 = 26, minus a vertical padding of e.g. 2.5, giving 23.5.
            float width = mTextPaint.measureText(numberStr);
            // 每一格长条的高度
            float h = (getHeight() - width - PADDING * 2) / 10 - BOX_VIRTICAL_PADDING;
            //绘制比
            canvas.drawText(text, PADDING, getHeight() - PADDING - width, mTextPaint);
            // 绘制噪
            canvas.drawText("噪", PADDING, getHeight() - PADDING - width - w, mTextPaint);
            // 绘制信
            canvas.drawText("信", PADDING, getHeight() - PADDING - width - w * 2, mTextPaint);
            // 绘制标尺
            canvas.drawLine(PADDING + w, PADDING, PADDING * 3 + w, PADDING, mTextPaint);
            // 绘制竖线
            canvas.drawLine(PADDING * 2 + w, PADDING, PADDING * 2 + w, getHeight() - width - PADDING, mTextPaint);
            // 绘制中间横线
            canvas.drawLine(PADDING * 2 + w, (getHeight() - width - PADDING) / 2, PADDING * 3 + w, (getHeight() - width - PADDING) / 2, mTextPaint);
            // 绘制最底层横线
            canvas.drawLine(PADDING * 2 + w, getHeight() - width - PADDING, PADDING * 2 + w + (BOX_WIDTH + BOX_HORIZENTOL_PADDING) * mSatelliteList.size() + BOX_HORIZENTOL_PADDING, getHeight() - width - PADDING, mTextPaint);
            // Columns step by box width plus horizontal padding: with PADDING 5, w 20, box width
            // 10 and padding 5, column 0 starts at x 35 and column 1 at x 50.
            for (int i = 0, count = mSatelliteList.size(); i < count; i++) {
                GpsSatellite satellite = mSatelliteList.get(i);
                int prn = satellite.getPrn();
                float snr = satellite.getSnr();
                // 绘制数字
                float numberX = PADDING * 2 + w + BOX_HORIZENTOL_PADDING + (BOX_HORIZENTOL_PADDING + BOX_WIDTH) * i;
                // Rotates about the label anchor so the PRN text runs vertically below its column;
                // the matching -90 rotation restores the canvas before the boxes are drawn.
                canvas.rotate(90, numberX, getHeight() - width);
                canvas.drawText(String.valueOf(prn), numberX, getHeight() - width, mTextPaint);
                // 旋转回来
                canvas.rotate(-90, numberX, getHeight() - width);
                // 绘制长条 起始位置x 起始位置y
                float startX = PADDING * 2 + w + BOX_HORIZENTOL_PADDING + (BOX_HORIZENTOL_PADDING + BOX_WIDTH) * i;
                float startY = getHeight() - width - PADDING - h - BOX_VIRTICAL_PADDING;
                // Zero SNR draws one outlined, unfilled box in the lowest slot.
                if (snr == 0.0f) {
                    // 绘制空框
                    drawGPSCZBox(canvas, startX, getHeight() - width - PADDING - h - BOX_VIRTICAL_PADDING, BOX_TYPE_NULL);
                } else {
                    // The box count rounds SNR/5 up: 23 gives 4.6+1 = 5.6, so j runs 1 to 5; 25
                    // gives exactly 5 boxes; 3 gives 1.6, so one box.
                    float length = snr / 5;
                    if (snr % 5 != 0) {
                        length = length + 1;
                    }
                    for (int j = 1; j <= length; j++) {
                        // Each box sits one slot higher than the last, measured up from the
                        // baseline.
                        startY = getHeight() - width - PADDING - (h + BOX_VIRTICAL_PADDING) * j;
                        if (mSatelliteType == 0) {
                            drawGPSCZBox(canvas, startX, startY, BOX_TYPE_BDS);
                        } else if (mSatelliteType == 1) {
                            drawGPSCZBox(canvas, startX, startY, BOX_TYPE_GPS);
                        }
                    }

                }
            }
        }
    }

    /**
     * 刷新卫星列表
     *
     * @param type 卫星类型
     * @param list 卫星列表
     */
    public void refresh(int type, List<GpsSatellite> list) {
        // The list is kept by reference and read at the next draw.
        this.mSatelliteList = list;
        mSatelliteType = type;
        invalidate();

    }


    /**
     * 绘制边框和长条
     *
     * @param canvas
     * @param startX
     * @param startY
     * @param drawType 0 GPS  1 北斗  2 空框
     */
    private void drawGPSCZBox(Canvas canvas, float startX, float startY, int drawType) {
        // 长条
        String numberStr = "999";
        float width = PADDING * 2;
        float widthOfText = mTextPaint.measureText(numberStr);
        // Recomputes the same slot height as onDraw so the box heights match that layout.
        float h = (getHeight() - widthOfText - width) / 10 - BOX_VIRTICAL_PADDING;
        // 绘制黑色边框
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(Color.BLACK);
        canvas.drawRect(startX, startY, startX + BOX_WIDTH, startY + h, mBoxPaint);
        // The fill is drawn over the same rectangle after the outline; the null type keeps only
        // the outline.
        mBoxPaint.setStyle(Paint.Style.FILL);
        switch (drawType) {
            case BOX_TYPE_BDS:
                // 绘制北斗
                mBoxPaint.setColor(getContext().getResources().getColor(R.color.cz_bds));
                canvas.drawRect(startX, startY, startX + BOX_WIDTH, startY + h, mBoxPaint);
                break;
            case BOX_TYPE_GPS:
                // 绘制GPS
                mBoxPaint.setColor(getContext().getResources().getColor(R.color.cz_gps));
                canvas.drawRect(startX, startY, startX + BOX_WIDTH, startY + h, mBoxPaint);
                break;
            default:
                break;
        }
    }
}
