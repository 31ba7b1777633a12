package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around a scrollable view (createRefreshableView). Dragging down past the top
 * of the content refreshes through the header LoadingLayout, dragging up past its end through the
 * footer one (setLoadingLayout; a null one turns that direction off). The indicator shows until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDisableScrollingWhileRefreshing = true;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first row, so a drag down may refresh. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content shows its last row, so a drag up may refresh. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setLoadingLayout(LoadingLayout header, LoadingLayout footer) {
        if (mHeaderLayout != null) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout != null) {
            removeView(mFooterLayout);
        }
        mHeaderLayout = header;
        mFooterLayout = footer;
        if (header != null) {
            header.setVisibility(GONE);
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends a refresh: hides the indicator and accepts the next pull. */
    public void onRefreshComplete() {
        mRefreshing = false;
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(GONE);
        }
        if (mFooterLayout != null) {
            mFooterLayout.setVisibility(GONE);
        }
    }

    private void startRefresh(LoadingLayout indicator) {
        mRefreshing = true;
        indicator.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /** The indicator for a drag of dy (positive is down), or null when that pull is not possible. */
    private LoadingLayout indicatorFor(float dy) {
        if (dy > mTouchSlop && mHeaderLayout != null && isReadyForPullDown()) {
            return mHeaderLayout;
        }
        if (dy < -mTouchSlop && mFooterLayout != null && isReadyForPullUp()) {
            return mFooterLayout;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return mDisableScrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged = indicatorFor(event.getY() - mDownY) != null;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return mDisableScrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    LoadingLayout indicator = indicatorFor(event.getY() - mDownY);
                    if (indicator != null) {
                        startRefresh(indicator);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                return mBeingDragged;
        }
        return false;
    }
}
