/*
 * Draws its own cells in onDraw in place of the EditText's text, taking the digits and how many
 * are typed from the current text. The layout settings live in fields that the setters change,
 * each then redrawing; setFigures also resizes the length filter so input can't outnumber the
 * cells. onTextChanged redraws on each edit and forwards it to the listener.
 */
package com.zentalix.worldmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification code input: one cell per digit with a line under each (the cell to type in is
 * highlighted); the listener hears every change and the completed code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    private static final int DEFAULT_FIGURES = 6;

    /**
     * Number of cells, and also the input's maximum length.
     */
    private int mFigures = DEFAULT_FIGURES;
    private int mVerCodeMargin;
    private int mSelectedBackgroundColor = Color.TRANSPARENT;
    private int mBottomLineHeight;
    private int mBottomSelectedColor = Color.BLACK;
    private int mBottomNormalColor = Color.GRAY;
    private OnVerificationCodeChangedListener mListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mVerCodeMargin = (int) (10 * density);
        mBottomLineHeight = (int) (2 * density);
        // Numeric keyboard, no cursor and no default background, since the cells and lines drawn
        // here replace them.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        // Cells share what is left after the gaps. Example: 600 px wide, margin 20 and 6 figures
        // give (600 - 100) / 6, about 83.3 px per cell.
        float cellWidth = (width - mVerCodeMargin * (mFigures - 1)) / (float) mFigures;
        CharSequence text = getText() == null ? "" : getText();
        int current = text.length();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this baseline centres the glyphs in the view height.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mFigures; i++) {
            float left = getPaddingLeft() + i * (cellWidth + mVerCodeMargin);
            // The cell after the last typed digit is highlighted; once all are typed, current
            // equals mFigures and no cell is.
            boolean selected = i == current;
            // Transparent means no fill is drawn at all.
            if (selected && mSelectedBackgroundColor != Color.TRANSPARENT) {
                mBgPaint.setColor(mSelectedBackgroundColor);
                canvas.drawRect(left, 0, left + cellWidth, height, mBgPaint);
            }
            mLinePaint.setColor(selected ? mBottomSelectedColor : mBottomNormalColor);
            canvas.drawRect(left, height - mBottomLineHeight, left + cellWidth, height, mLinePaint);
            // Only typed positions get a digit, centred in their cell.
            if (i < current) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + cellWidth / 2f, baseline, textPaint);
            }
        }
    }

    @Override
    public void setVerCodeMargin(int horizontalMargin) {
        mVerCodeMargin = horizontalMargin;
        invalidate();
    }

    @Override
    public void setFigures(int figures) {
        mFigures = figures;
        // setFilters replaces any other filter the field held.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        invalidate();
    }

    @Override
    public void setSelectedBackgroundColor(int colorSelectedBg) {
        mSelectedBackgroundColor = colorSelectedBg;
        invalidate();
    }

    @Override
    public void setBottomLineHeight(int bottomLineHeight) {
        mBottomLineHeight = bottomLineHeight;
        invalidate();
    }

    @Override
    public void setBottomSelectedColor(int bottomLineSelectedColor) {
        mBottomSelectedColor = bottomLineSelectedColor;
        invalidate();
    }

    @Override
    public void setBottomNormalColor(int bottomLineNormalColor) {
        mBottomNormalColor = bottomLineNormalColor;
        invalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        invalidate();
        if (mListener != null) {
            mListener.onVerCodeChanged(s, start, before, count);
            // Fires each time a change leaves the text at full length, so deleting and retyping
            // the last digit reports completion again; without a listener only the redraw happens.
            if (s.length() == mFigures) {
                mListener.onInputCompleted(s);
            }
        }
    }
}
