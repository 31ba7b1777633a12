/*
 * Moves its single list child with the finger when that list is dragged past its top or end, and
 * turns a long enough drag into a refresh or load-more call on the listener. onInterceptTouchEvent
 * takes over a gesture once it passes the touch slop in a direction the list can't scroll,
 * onTouchEvent then moves the list by half the finger travel, and release decides between snapping
 * back and starting the work. mState ties these steps together; while work runs, touches go to the
 * list untouched until setCancel or an adapter notification returns it to idle.
 */
package com.zentalix.worldmap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps one list (its child in the layout): pulling the list down past its top refreshes, pulling
 * it up past its end loads more. The top and bottom views show while that runs; setCancel() ends
 * it and puts the list back; so does a change of the list's data (new rows), as a refresh or a
 * load that brings rows is not cancelled by its caller.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * both: refresh and load more; onlyDown: pull-down refresh only.
     */
    public enum PullToRefreshMode {
        both, onlyDown
    }

    public interface PullToRefreshDataListener {
        void onLoadMoreData();

        void onRefreshData();
    }

    /**
     * The pull states are set only on interception, the working states only in release, and once
     * work starts only setCancel brings the state back to idle.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Finger travel is halved on the list. */
    private static final float DRAG_RATE = 0.5f;

    private View mTopView;
    private View mBottomView;
    private PullToRefreshDataListener mListener;
    private PullToRefreshMode mMode = PullToRefreshMode.both;
    /**
     * Off by default, so pulling down does nothing until setCanRefresh(true) is called.
     */
    private boolean mCanRefresh = false;
    private int mState = STATE_IDLE;
    private final int mTouchSlop;
    /**
     * 60 dp in pixels; with DRAG_RATE the finger must travel twice this past the capture point.
     * Example: density 2 gives 120 px, so a 250 px drag gives offset 125 and triggers, while 200
     * px gives 100 and snaps back.
     */
    private final int mTriggerDistance;
    private float mDownY;
    private float mOffset;
    /**
     * The adapter mDataObserver is registered on, kept so a swapped adapter can be unregistered.
     */
    private RecyclerView.Adapter<?> mWatched;
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Ignored unless work runs, so ordinary data updates leave the layout alone; posted so
            // the cancel runs after the adapter's notification has returned.
            if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
                post(PullToRefreshLayout.this::setCancel);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions, such as rows appended by a load, count as a change; removals and item
            // updates keep the observer's empty defaults and don't end the work.
            onChanged();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setTopLayoutView(View view) {
        // The old indicator is removed first so only one top view is a child; passing null just
        // removes it.
        if (mTopView != null) {
            removeView(mTopView);
        }
        mTopView = view;
        addIndicator(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setBottomLayoutView(View view) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = view;
        addIndicator(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void addIndicator(View view, int gravity) {
        if (view == null) {
            return;
        }
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        // Indicators start hidden; onTouchEvent shows them only while the list is off its rest
        // position.
        view.setVisibility(View.GONE);
        addView(view, lp);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.mCanRefresh = canRefresh;
    }

    public void setMode(PullToRefreshMode mode) {
        this.mMode = mode;
    }

    public void setDataListener(PullToRefreshDataListener listener) {
        this.mListener = listener;
    }

    /**
     * Ends a refresh or load: the indicators hide and the list goes back in place.
     */
    public void setCancel() {
        // Idle lets the next gesture be intercepted again.
        mState = STATE_IDLE;
        mOffset = 0;
        View content = getContentView();
        if (content != null) {
            // Animated back over 200 ms, the same duration release uses to move it out.
            content.animate().translationY(0).setDuration(200).start();
        }
        if (mTopView != null) {
            mTopView.setVisibility(View.GONE);
        }
        if (mBottomView != null) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    /** The first child that is not an indicator: the list. */
    private View getContentView() {
        // Indicators are children too, so they are skipped by identity; with no other child every
        // touch falls through to FrameLayout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTopView && child != mBottomView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown(View content) {
        // canScrollVertically(-1) false means the list is at its top.
        return mCanRefresh && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        // Load-more also needs the both mode and a bottom view; canScrollVertically(1) false means
        // the list is at its end.
        return mMode == PullToRefreshMode.both && mBottomView != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // While work runs the gesture is never taken, so the list scrolls normally under the shown
        // indicator.
        if (content == null || mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mState = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Down is checked first: more than mTouchSlop pixels downward with the list at its
                // top.
                if (dy > mTouchSlop && canPullDown(content)) {
                    mState = STATE_PULL_DOWN;
                    // The capture point becomes the origin, so the list starts moving from zero
                    // instead of jumping by the slop.
                    mDownY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && canPullUp(content)) {
                    mState = STATE_PULL_UP;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // Without a pull state the default handling applies.
        if (content == null || (mState != STATE_PULL_DOWN && mState != STATE_PULL_UP)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) * DRAG_RATE;
                // Clamped to the pull's own direction: pulling down and then moving 40 px above
                // the origin gives dy -20, held at 0 instead of moving the list up.
                mOffset = mState == STATE_PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy);
                content.setTranslationY(mOffset);
                View indicator = mState == STATE_PULL_DOWN ? mTopView : mBottomView;
                if (indicator != null) {
                    indicator.setVisibility(mOffset == 0 ? View.GONE : View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(content);
                return true;
            default:
                return true;
        }
    }

    private void release(View content) {
        // A short pull, or no listener to call, snaps back.
        if (Math.abs(mOffset) < mTriggerDistance || mListener == null) {
            setCancel();
            return;
        }
        // Registered before the listener is called, so a listener that changes the data at once
        // still reaches the observer.
        watch(content);
        if (mState == STATE_PULL_DOWN) {
            mState = STATE_REFRESHING;
            // The list is held at the trigger distance so the indicator stays visible while the
            // work runs.
            content.animate().translationY(mTriggerDistance).setDuration(200).start();
            mListener.onRefreshData();
        } else {
            mState = STATE_LOADING;
            content.animate().translationY(-mTriggerDistance).setDuration(200).start();
            mListener.onLoadMoreData();
        }
    }

    /** Listens to the list's adapter, so that new data ends the refresh or load. */
    private void watch(View content) {
        // Only a RecyclerView's adapter can be watched; for other content only setCancel ends the
        // work.
        RecyclerView.Adapter<?> adapter = content instanceof RecyclerView ? ((RecyclerView) content).getAdapter() : null;
        if (adapter != null && adapter != mWatched) {
            if (mWatched != null) {
                mWatched.unregisterAdapterDataObserver(mDataObserver);
            }
            adapter.registerAdapterDataObserver(mDataObserver);
            mWatched = adapter;
        }
    }
}
