/*
 * Extends ListView with two footers, a plain footer and a loading footer, both hidden by negative
 * top padding, and calls a listener once when the user settles at the bottom. onScroll records how
 * far the visible window reaches. When scrolling goes idle, onScrollStateChanged checks that
 * value, reveals the loading footer and blocks further callbacks. resetmLoadingFootView or
 * showFootView allow callbacks again.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zentalix.worldmap.R;

/**
 * Description ：列表底部自定义加载更多的视图
 */
public class QuickListView extends ListView implements AbsListView.OnScrollListener {
    private String TAG;
    public View mLoadingFootView;

    private View footview;
    private int scrollState;
    private int totalItemCount;
    private int lastVisiblePosition;
    /**
     * True while a bottom callback is pending; it blocks further ScrollBottom calls until a reset.
     */
    private boolean isLoaded;
    private boolean isShowLoadingView;
    /**
     * Heights are measured once at creation; using their negatives as top padding collapses each
     * footer out of sight.
     */
    private int measuredLoadingFootViewHeight;
    private int measuredFootViewHeight;
    private ScrollBottomListener scrollBottomListener;
    private Context context;

    public QuickListView(Context context) {
        super(context);
        TAG=getClass().getSimpleName();
        isLoaded=false;
        isShowLoadingView=true;
        this.context=context;
        initFootView();
        initLoadingFootView();
    }


    public QuickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG=getClass().getSimpleName();
        isLoaded=false;
        isShowLoadingView=true;
        this.context=context;
        initFootView();
        initLoadingFootView();
    }

    public QuickListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG=getClass().getSimpleName();
        isLoaded=false;
        isShowLoadingView=true;
        this.context=context;

        // The plain footer is added before the loading footer, so it sits above it in the list.
        initFootView();
        initLoadingFootView();

    }


    private void initLoadingFootView() {
        mLoadingFootView = LayoutInflater.from(context).inflate(R.layout.quikelistview_loadingfootview, null);
        mLoadingFootView.setOnClickListener(null);
        // Measured with no size limit to get its natural height before it is attached.
        mLoadingFootView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        measuredLoadingFootViewHeight = mLoadingFootView.getMeasuredHeight();
        resetmLoadingFootView();
        addFooterView(mLoadingFootView);//添加页脚视图
        // The list listens to its own scrolling; replacing this listener elsewhere would stop the
        // bottom detection.
        setOnScrollListener(this);
    }


    private void initFootView() {
        footview = LayoutInflater.from(context).inflate(R.layout.quikelistview_footview, null);
        footview.setOnClickListener(null);
        footview.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        measuredFootViewHeight = footview.getMeasuredHeight();
        resetFootView();
        addFooterView(footview);//添加页脚视图
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Fires only when the last visible position equals the total, and the total counts headers
        // and footers too. For example, a first visible item of 8 plus 4 visible rows against a
        // total of 12 gives 12 == 12.
        if (!isLoaded && isShowLoadingView && lastVisiblePosition == totalItemCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            isLoaded = true;
            mLoadingFootView.setPadding(0, 0, 0, 0);
            resetFootView();
            setSelection(getCount());
            if (scrollBottomListener != null) scrollBottomListener.ScrollBottom();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row.
        this.lastVisiblePosition = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下屏幕
                break;
        }
        return super.onTouchEvent(ev);
    }


    public interface ScrollBottomListener {
        void ScrollBottom();
    }

    public void resetmLoadingFootView() {//重置页脚视图
        isLoaded = false;
        mLoadingFootView.setPadding(0, -measuredLoadingFootViewHeight, 0, 0);
        setSelection(getCount());
    }

    public void resetFootView() {
        footview.setPadding(0, -measuredFootViewHeight, 0, 0);
        setSelection(getCount());
    }


    public void showFootView() {//显示页脚视图
        resetmLoadingFootView();
        isLoaded = false;
        // totalItemCount is the last value onScroll reported and stays 0 until the first onScroll
        // call, so the plain footer stays hidden until then.
        if (totalItemCount > 0) footview.setPadding(0, 0, 0, 0);
        setSelection(getCount());
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public boolean getIsShowLoadingView() {
        return isShowLoadingView;
    }

    /**
     * When false, reaching the bottom neither shows the loading footer nor calls the listener.
     */
    public void setIsShowLoadingView(boolean isShowLoadingView) {
        this.isShowLoadingView = isShowLoadingView;
    }

    public void addHead(View view){addHeaderView(view);}
}
