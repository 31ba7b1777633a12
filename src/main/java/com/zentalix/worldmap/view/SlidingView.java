/*
 * A horizontal layout that slides a drawer view, inflated from the son_layout attribute, in and
 * out from the left, followed by a container that holds a handle image. mCurrLeft is the x at
 * which onLayout starts placing children left to right. It runs from -mSonLayoutWidth when the
 * drawer is closed to 0 when it is fully open. Drags on the drawer set mCurrLeft directly, and a
 * release snaps it to the nearer end. push and pull animate it on an AsyncTask that moves it in
 * 5-pixel steps and posts relayout messages to mHandler. state records CLOSE_STATE, MOVE_STATE or
 * OPEN_STATE and decides which of these paths a touch takes.
 */
package com.zentalix.worldmap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentalix.worldmap.R;
import com.zalnefen.app.logging.LogUtils;

public class SlidingView extends LinearLayout implements View.OnTouchListener {
    private float mTtouchSlop;
    public static final int CLOSE_STATE = -1;
    public static final int MOVE_STATE = 0;
    public static final int OPEN_STATE = 1;
    /**
     * startX holds the x of the touch-down inside the drawer view, and oldX holds its screen x.
     * distanceX is the latest unclamped drag position.
     */
    int startX, oldX, distanceX;
    private ImageView mImageBar;

    /**
     * @Field @mSonView
     * 侧拉出来的布局
     */
    private View mSonView;
    /**
     * @Field @mSonLayoutResID
     * 侧拉出来的布局的布局文件
     */
    private int mSonLayoutResID;
    /**
     * @Field @mSonLayoutWidth
     * 侧拉的布局出来的宽度
     */
    private int mSonLayoutWidth = 600;
    /**
     * @Field @state
     * 记录该slidingMenu 所处的状态
     */
    private int state = CLOSE_STATE;

    private HideOrShowTask mHideOrShowTask;
    /**
     * A Handler built with no Looper is tied to the thread that creates the view. Message 0 from
     * the animation task therefore calls requestLayout on that thread, not on the background one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    requestLayout();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * @Field @mCurrLeft
     * 当前左边的位置
     */
    private int mCurrLeft;

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * @Title: init
     * @Description: 初始化该view
     */
    public void init(Context context, AttributeSet attrs) {
        // 将整个布局设为：水平，居中
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL) ;
        setGravity(Gravity.CENTER_VERTICAL);
        /**
         * 获取自定义的属性
         */
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingView, 0, 0);
            if (ta != null) {
                // When the attribute is absent, -1 is returned and no drawer view is added below.
                mSonLayoutResID = ta.getResourceId(R.styleable.SlidingView_son_layout, -1);
                ta.recycle();
            }
        }
        /**
         * 加载布局文件
         */
        if (mSonLayoutResID != -1) {
            mSonView = LayoutInflater.from(context).inflate(mSonLayoutResID, null);
            // The drawer width comes from a dimension resource and replaces the default of 600.
            // mCurrLeft then starts at minus this width, so the drawer begins fully off-screen to
            // the left.
            mSonLayoutWidth = (int) context.getResources().getDimension(R.dimen.qb_px_800) ;
            LinearLayout.LayoutParams layoutParams = new LayoutParams(mSonLayoutWidth, LayoutParams.MATCH_PARENT, 1);
            addView(mSonView, layoutParams);
            mCurrLeft = - mSonLayoutWidth;
            LogUtils.e("mSonLayoutWidth = ", "" + mSonLayoutWidth);
        }

        // The handle image sits in its own wrapper layout, so it is placed directly to the right
        // of the drawer and moves with it.
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams mylayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mylayoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(mylayoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearLayout);

        mImageBar = new ImageView(context);
        mImageBar.setBackgroundResource(R.mipmap.ov_theme_map_drawer_bg);
        LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(0, 0, 0, 150);
        linearLayout.addView(mImageBar, btnLayoutParams);

        /**
         * 设置滑动的最低值，大于它才会认为是滑动事件
         */
        mTtouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (mSonView != null) {
            // Drag handling is attached only to the drawer view, not to the handle or to the whole
            // layout.
            mSonView.setOnTouchListener(this);
        }
    }

    public View getSonView() {
        return mSonView;
    }
    public View getImageBar() {
        return mImageBar;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This ignores l, t, r and b. Children are placed from mCurrLeft using their measured
        // sizes, so changing mCurrLeft and calling requestLayout is enough to move everything.
        int childCount = getChildCount();
        // 从当前左边位置开始摆放
        int currLeft = mCurrLeft;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int currRight = currLeft + width;
            // 摆放目标view的位置
            view.layout(currLeft, 0, currRight, height);

            // 横着向右排，每次left加宽度
            currLeft = currRight;
        }
    }

    /**
     * @Description: 获取状态
     */
    public int getState() {
        return state;
    }

    /**
     * @Title: pull
     * @Description: 关闭侧拉栏
     */
    public void pull() {
        // state changes before the animation starts, so a second call during the same animation is
        // ignored.
        if (state != CLOSE_STATE) {
            state = CLOSE_STATE ;
            //关闭了一个异步任务
            if (mHideOrShowTask != null && !mHideOrShowTask.isCancelled()) {
                mHideOrShowTask.cancel(true);
                mHideOrShowTask = null;
            }
            //关闭
            mHideOrShowTask = new HideOrShowTask(false);
            mHideOrShowTask.execute();
        }
    }

    /**
     * @Title: push
     * @Description: 展开侧拉栏
     */
    public void push() {
        if (state != OPEN_STATE) {
            state = OPEN_STATE ;
            //关闭了一个异步任务
            if (mHideOrShowTask != null && !mHideOrShowTask.isCancelled()) {
                mHideOrShowTask.cancel(true);
                mHideOrShowTask = null;
            }

            //开启
            mHideOrShowTask = new HideOrShowTask(true);
            mHideOrShowTask.execute();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 关闭状态下，按在底部100像素内时拦截事件
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down within 100 pixels of the bottom while the drawer is closed is
                // claimed by this layout, so its children do not get that gesture.
                if (getHeight() - y < 100 && state == CLOSE_STATE) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currX = (int) event.getRawX() ;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX() ;
                oldX = (int) event.getRawX() ;
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the screen x, less the touch-down x inside the drawer, less the drawer
                // width. For example, with width 800, startX 100 and screen x 500, it gives -400.
                // The result is then clamped to the range -800 to 0.
                distanceX = currX - startX - mSonLayoutWidth;
                // 当前状态是 移动状态时
                if (state == MOVE_STATE) {
                    mCurrLeft = distanceX ;
                    if (mCurrLeft < -mSonLayoutWidth) {
                        mCurrLeft = -mSonLayoutWidth;
                    } else if (mCurrLeft > 0) {
                        mCurrLeft = 0;
                    }
                    requestLayout();
                } else {
                    // 先判断水平移动距离是否大于系统的最小滑动距离
                    if (Math.abs(currX - oldX) > mTtouchSlop) {
                        state = MOVE_STATE;
                        mCurrLeft = distanceX ;
                        if (mCurrLeft < -mSonLayoutWidth) {
                            mCurrLeft = -mSonLayoutWidth;
                        } else if (mCurrLeft > 0) {
                            mCurrLeft = 0;
                        }
                        requestLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (state == MOVE_STATE) {
                    // 左边距离 < -mSonLayoutWidth / 2 则关闭，否则打开
                    if (mCurrLeft < -mSonLayoutWidth / 2) {
                        //关闭
                        mCurrLeft = -mSonLayoutWidth;
                        state = CLOSE_STATE;
                    } else {
                        //打开
                        mCurrLeft = 0;
                        state = OPEN_STATE;
                    }
                    requestLayout();
                } else if (state == CLOSE_STATE) {
                    // A release without a drag counts as a tap, so it toggles the drawer with the
                    // animation.
                    push();
                } else if (state == OPEN_STATE) {
                    pull();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the drawer receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }


    /**
     * Moves mCurrLeft toward 0 when showing or toward -mSonLayoutWidth when hiding, 5 pixels per
     * loop pass. It stops when the target is reached or the task is cancelled; going from -800 to
     * 0 takes 160 passes. Any step past the target is clamped to it, so a start that is not a
     * multiple of 5 away still ends exactly on the target.
     */
    class HideOrShowTask extends AsyncTask<String, Void, Boolean> {
        private final boolean mIsShow;
        public HideOrShowTask(boolean show) {
            this.mIsShow = show;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // 设置目标位置和每次的偏移量
            int destCurrLeft;       //目标位置
            int offset;
            if (mIsShow) {
                // 展开动画
                destCurrLeft = 0 ;
                offset = 5;
            } else {
                // 关闭动画
                destCurrLeft = -mSonLayoutWidth;
                offset = -5;
            }

            // 当偏移量达到终点，则结束循环
            while (mCurrLeft != destCurrLeft && !isCancelled()) {
                mCurrLeft += offset;
                if (mIsShow) {// 展开
                    // 下一个偏移量 已经大于终点， 则直接设置给终点
                    if (mCurrLeft > destCurrLeft) {
                        mCurrLeft = destCurrLeft;
                    }
                } else if (mCurrLeft < destCurrLeft) {// 关闭
                    mCurrLeft = destCurrLeft;
                }
                // 通知主线程重新布局
                mHandler.sendEmptyMessage(0);

                if (mIsShow) {
                    // startX moves along with the drawer so that a drag begun after the animation
                    // is measured from the shifted position.
                    startX += 5 ;
                } else {
                    startX -= 5 ;
                }
            }

            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // A last relayout after the loop ends makes sure the final mCurrLeft is drawn.
            mHandler.sendEmptyMessage(0);
            super.onPostExecute(result);
        }

    }
}
