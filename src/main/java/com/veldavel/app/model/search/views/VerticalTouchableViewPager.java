/*
 * Hosts a ViewPager that it creates itself and slides it up and down between an open position (top
 * at 0) and a closed position where only the top mTouchHeight pixels of the pager stay visible at
 * the bottom. onInterceptTouchEvent records each press and takes over vertical drags that start in
 * that visible strip, switching state to SCROLL_STATE. onTouchEvent then moves currentTop with the
 * finger and on release snaps to the nearer end, while horizontal drags reach the pager. Every
 * position change goes through requestLayout, and onLayout places the children at currentTop.
 */
package com.veldavel.app.model.search.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** 
 * 上下分页控件
 * 
 */
public class VerticalTouchableViewPager extends FrameLayout {
	
	public static final String TAG = "VerticalTouchableViewPager";
	
	/**
	 * 各种状态
	 */
	public static final int CLOSE_STATE = -1;
	/**
	 * state always holds one of these three values; while it is SCROLL_STATE, onLayout keeps
	 * whatever currentTop the drag has set instead of forcing an end position.
	 */
	public static final int OPEN_STATE = 11;
	public static final int SCROLL_STATE = 0;
	
	/**
	 * 各种触摸滑动状态
	 */
	public static final int NO_SCROLL = 0;
	/**
	 * scrollState records how the current gesture was classified by onInterceptTouchEvent and is
	 * reset to NO_SCROLL on release.
	 */
	public static final int PAGER_SCROLL = -1;
	public static final int VIEW_SCROLL = 1;
	
	/**
	 * 上下view设置绑定
	 */
	private ViewPager vp;
	
	/**
	 * 当前组件高度
	 */
	private int mViewHeight;
	
	/**
	 * 有效触发高度
	 */
	private int mTouchHeight;	
	
	/**
	 * 获取Scaled对象的touchSlop属性
	 * 关于touchSlop:
	 * this value in pixel describing the maximum distance a
     * 		user can move his finger from the original touch position 
     * 		in order for the gesture to be built as a scroll gesture
	 */
	private float touchSlop;
	/**
	 * Starting closed makes the first layout put the pager at indentationHeight.
	 */
	private int state = CLOSE_STATE;
	private int scrollState = SCROLL_STATE;
	/**
	 * Holds the state from before a drag began, so onTouchEvent knows which end the finger offset
	 * is measured from.
	 */
	private int statePre = CLOSE_STATE;
	/**
	 * 当前距离上边距离:0 或者 mViewHeight-mTouchHeight
	 */
	private int currentTop;
	/**
	 * viewpager可移动距离 = mViewHeight - mTouchHeight
	 */
	private int indentationHeight;

	public VerticalTouchableViewPager(Context context) {
		super(context);
		init(context, null);
	}
	
	public VerticalTouchableViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		init(context, attr);
	}

	private void init(Context context, AttributeSet attrs) {
		// The pager is sized to fill this view, so it is as tall as the layout and the closed
		// position pushes all but the strip below the bottom edge.
		vp = new ViewPager(context);
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(vp, lp);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * 设置viewpager的adapter
	 * @param pas
	 */
	public void setAdaptr(PagerAdapter pas) {
		vp.setAdapter(pas);
	}
	
	/**
	 * 设置触发距离
	 * @param height
	 */
	public void setTouchHeight(int height) {
		// With no touch height set it stays 0, so indentationHeight equals the full height and the
		// closed pager is entirely off-screen. Example: a 1000 px view with height 200 gives
		// indentationHeight 800, leaving 200 px visible when closed.
		mTouchHeight = height;
		indentationHeight = mViewHeight - mTouchHeight;
		// Before the first layout mViewHeight is 0, so these values are provisional; onLayout
		// recomputes indentationHeight and overrides currentTop with 0 while state is OPEN_STATE.
		currentTop = indentationHeight;
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//1、上下布局高度
		//2、解决屏幕翻转刷新问题
		
		int count = getChildCount();
		int top = currentTop;
		mViewHeight = b - t;
		indentationHeight = mViewHeight - mTouchHeight;
		
		// Forcing the end position from state also recomputes the closed offset after any size
		// change, such as rotation.
		if(state == OPEN_STATE) {
			top = currentTop = 0;
		} else if(state == CLOSE_STATE) {
			top = currentTop = indentationHeight;
		}
		
		for(int i=0; i<count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(0, top, w, top + h);
			top += top;
		}
	};
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change in the middle of a drag snaps to the nearer end; here exactly
		// half counts as open, whereas release at exactly half closes.
		if(state == SCROLL_STATE) {
			//是否半屏？
			if(currentTop > indentationHeight/2) {
				currentTop = indentationHeight;
				state = CLOSE_STATE;
			} else {
				currentTop = 0;
				state = OPEN_STATE;
			}
		}
		requestLayout();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//1、上下滑动是否滑动
		//2、记录按下坐标
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		
		// Down coordinates are kept for every gesture, even ones later passed to the pager, since
		// both move handlers measure against them.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			//记录基本信息
			recodeTouchInfo(x, y, ev.getRawX(), ev.getRawY());
		}
		
		//判断条件：
		//1、是否有效触发区域的滑动
		//2、是否在滑动中拦截
		//3、是否是纵向滑动
		if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a press in the strip from currentTop to currentTop + mTouchHeight can start a
			// vertical drag. Example: open with mTouchHeight 200, a press at y 150 qualifies and
			// one at y 300 goes to default handling.
			if(down_View_Y >= currentTop + mTouchHeight) {
				return super.onInterceptTouchEvent(ev);
			} else if(state == SCROLL_STATE) {
				return true;
			}
			int deltaX = Math.abs(x - down_View_X);
			int deltaY = Math.abs(y - down_View_Y);
			
			// Horizontal wins ties: deltaX 10 and deltaY 10 with a slop of 8 marks PAGER_SCROLL
			// and the event is not taken.
			if(deltaX > touchSlop && deltaX >= deltaY) {
				scrollState = PAGER_SCROLL;
			} else if(deltaY > touchSlop && deltaY > deltaX) {
				statePre = state;
				state = SCROLL_STATE;
				scrollState = VIEW_SCROLL;
				return true;
			} else {
				scrollState = NO_SCROLL;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Coordinates of the last ACTION_DOWN in this view's own space, set by recodeTouchInfo.
	 */
	int down_View_X, down_View_Y;
	int down_Raw_X, down_Raw_Y;
	int[] location;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//1、是否有效触发区域的滑动
		//2、是否在滑动中拦截
		//3、是否是纵向滑动
		
		int y = (int) ev.getRawY();
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(state == SCROLL_STATE) {
				if(statePre == OPEN_STATE) {
					// From open, currentTop becomes the drag distance. Example: down at 50,
					// location[1] 100, raw Y 400 gives 400 - 50 - 100 = 250.
					currentTop = y - down_View_Y - location[1];
				} else if(statePre == CLOSE_STATE) {
					// From closed, down_View_Y - indentationHeight is the press offset inside the
					// strip, so the pager does not jump. Example: indentationHeight 800, press at
					// 850, finger at view Y 700 gives 650.
					currentTop = y - (down_View_Y - indentationHeight) - location[1];
				}
				// Clamped to the range 0 to indentationHeight.
				if(currentTop >= indentationHeight) {
					currentTop = indentationHeight;
				} else if(currentTop < 0) {
					currentTop = 0;
				}
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			if(state == SCROLL_STATE) {
				// With indentationHeight 800, a release at 400 closes and one at 399 opens.
				if(currentTop >= indentationHeight/2) {
					currentTop = indentationHeight;
					state = CLOSE_STATE;
				} else {
					currentTop = 0;
					state = OPEN_STATE;
				}
			scrollState = NO_SCROLL;
			requestLayout();
			}
			break;
		}
		
		return false;
	}
	
	private void recodeTouchInfo(int vx, int vy, float rx, float ry) {
		down_View_X = vx;
		down_View_Y = vy;
		down_Raw_X = (int) rx;
		down_Raw_Y = (int) ry;
		// The position on screen is captured at press time so raw (screen) coordinates can be
		// converted throughout the drag.
		location = new int[2];
		getLocationOnScreen(location);
	}
	
	public void pull() {
		// requestLayout only schedules a pass, so setting state afterwards still takes effect
		// before onLayout reads it; push works the same way.
		currentTop = indentationHeight;
		requestLayout();
		state = CLOSE_STATE;
	}
	
	public void push() {
		currentTop = 0;
		requestLayout();
		state = OPEN_STATE;
	}
	
	/**
	 * 是否展开和关闭
	 * @return
	 */
	public int getState() {
		// Returns SCROLL_STATE while a drag is in progress.
		return state;
	}
}
