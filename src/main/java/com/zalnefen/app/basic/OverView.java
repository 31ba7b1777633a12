/*
 * Abstract full-screen RelativeLayout that a subclass fills through onCreateView and through
 * optional edge views or edge sizes, and that OverViewManager stacks and shows one at a time.
 * Construction builds the content view at once. When the shared OverViewManager config map holds a
 * background and a top padding under the subclass's class name, construction paints that
 * background as a strip of that height over a transparent area and pads the content below it.
 * Registering the callback listener measures the title, bottom, left and right edges and reports
 * their sizes and the create data to that listener, and configuration changes repeat this. The
 * resume, pause and destroy hooks forward data from overridable builders to the same listener, and
 * setResult keeps a Bundle that the manager hands to the view below when this one is popped.
 */
package com.zalnefen.app.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.nav.ContextMenuOverlay;
import com.zentalix.common.utils.ScreenUtils;

/**
 * 全屏上层视图容器
 *
 */
public abstract class OverView extends RelativeLayout {
    // 标题容器
    protected View mTitleView;
    /**
     * measureAndLayout fills this from the measured title view, or from setTitleViewHeight() when
     * no title view is supplied, and it stays 0 until that runs. The bottom height and the left
     * and right widths below follow the same rule.
     */
    protected int mTitleViewHeight;
    // fragment 容器
    protected View mView;
    protected String mModelClasspath = "";
    // 底部容器
    protected View mBottomView;
    protected int mBottomViewHeight;
    // 左边容器
    protected View mLeftView;
    protected int mLeftViewWidth;
    // 右边容器
    protected View mRightView;
    protected int mRightViewWidth;
    // 返回值
    protected Bundle mResultBundle;
    // mapviewProvider
    protected MapViewProvider mMapViewProvider;

    // 保存状态
    protected Bundle mSavedInstanceState;

    // 浮动框
    public ContextMenuOverlay mContextMenuOverlay;

    /**
     * 上层视图补充构建
     *
     * @param context
     */
    public OverView(Context context, String classpath, Bundle savedInstanceState) {
        super(context);
        this.mModelClasspath = classpath;
        this.mSavedInstanceState = savedInstanceState;
        // init calls the abstract onCreateView from inside this constructor, before a subclass's
        // field initializers and constructor body have run, so onCreateView must not rely on
        // subclass fields. It gets the same Bundle that getSavedInstanceState later returns.
        init(context, savedInstanceState);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * 初始化相关控件
     */
    private void init(Context context, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // onCreateView must return a non-null view, since setLayoutParams is called on it right
        // away. The params make it fill this layout and pin it to the top.
        mView = onCreateView(LayoutInflater.from(context), this, savedInstanceState);
        mView.setLayoutParams(params);
        // 设置背景
        Object bg = OverViewManager.getIntance().getConfigMap().get(this.getClass().getName() + "_bg");
        Object paddingTop = OverViewManager.getIntance().getConfigMap().get(this.getClass().getName() + "_paddingTop");
        try {
            // Background and padding apply only when both entries exist. A wrong type in either
            // entry, or a failure while drawing the bitmap, goes to the catch below and leaves
            // mView as onCreateView built it.
            if (bg != null && paddingTop != null) {
                Bitmap mBitmap = createWithTitlebarBm(context, (Drawable) bg, (Integer) paddingTop);
                mView.setBackground(new BitmapDrawable(mBitmap));

                // Padding the content by the strip's height keeps its children off the painted top
                // strip. For example, a padding of 120 starts the content 120 pixels down, below
                // the 120-pixel background strip.
                mView.setPadding(0, (Integer) paddingTop, 0, 0);
                Log.e("OverViewConfig", "成功配置背景和paddingTop....." + this.getClass().getName());
                Log.e("OverViewConfig", "成功配置背景和paddingTop....." + this.getClass().getName());
            } else {
                // 未找到背景和paddingTop配置
                Log.e("OverViewConfig", "配置失败....." + this.getClass().getName());
            }
        } catch (Exception e) {
            // Only the message is logged, and construction still completes without a background.
            Log.e("OverViewConfig", "配置错误....." + this.getClass().getName() + "\n .......error:" + e.getMessage());
        }
    }

    /**
     * Builds an off-screen vertical column and renders it to a bitmap: a strip paddingTop pixels
     * high that shows the drawable, then a transparent block of ScreenUtils' screen height minus
     * paddingTop. With paddingTop 120 and a screen height of 1920, the strip is 120 pixels and the
     * block 1800 pixels. The result becomes mView's background, so only the top strip shows the
     * drawable.
     */
    private Bitmap createWithTitlebarBm(Context context, Drawable drawable, Integer paddingTop) {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(params);
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingTop));
        view.setBackground(drawable);

        TextView view2 = new TextView(context);
        view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(context) - paddingTop));
        view2.setBackground(context.getResources().getDrawable(R.color.transparent));

        mLinearLayout.addView(view);
        mLinearLayout.addView(view2);
        return convertViewToBitmap(mLinearLayout, context);
    }

    /**
     * 将view转化为bitmap
     */
    public Bitmap convertViewToBitmap(View view, Context context) {
        //定义手机的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, because it is cast here to reach the window manager.
        // The default display's metrics give the size the view is laid out against.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        //开启view
        layoutView(view, screenWidth, screenHeight);
        //获取view宽和高
        int width = view.getWidth();
        // The size comes from layoutView, so the width is the full screen width and the height is
        // at most the screen height. A zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException, which init's catch then logs.
        int height = view.getHeight();
        //生成相应大小的图片
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //渲染底色
        canvas.drawColor(Color.TRANSPARENT);
        // Laying the view out again at exactly the bitmap's size before drawing keeps the drawn
        // area matched to the bitmap.
        view.layout(0, 0, width, height);
        //将view渲染到canvas上
        view.draw(canvas);
        return bitmap;

    }

    /**
     * Gives the view a provisional full-screen frame, then measures it with the width fixed to
     * screeWidth and the height capped at screenHeight, then lays it out at its measured size.
     */
    private void layoutView(View view, int screeWidth, int screenHeight) {
        //开启view
        view.layout(0, 0, screeWidth, screenHeight);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(screeWidth, View.MeasureSpec.EXACTLY);
        // AT_MOST lets the height settle at what the children need, for example 120 + 1800 = 1920
        // for the strip column, and caps it at screenHeight when they ask for more.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 初始化相关控件
     */
    private void init(Context context, Bundle savedInstanceState, Drawable bg, int paddingTopInt) {
        // Takes the background and top padding directly instead of reading the config map, and
        // sets bg on mView as given, without drawing a bitmap strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mView = onCreateView(LayoutInflater.from(context), this, savedInstanceState);
        mView.setLayoutParams(params);
        mView.setBackground(bg);
        mView.setPadding(0, paddingTopInt, 0, 0);
    }

    public String getModelClasspath() {
        return mModelClasspath;
    }

    public void setModelClasspath(String mModelClasspath) {
        this.mModelClasspath = mModelClasspath;
    }


    public MapViewProvider getMapViewProvider() {
        return mMapViewProvider;
    }

    public void setMapViewProvider(MapViewProvider mapViewProvider) {
        this.mMapViewProvider = mapViewProvider;
    }

    /**
     * 测量上下左右控件尺寸并布局
     */
    public void measureAndLayout() {
        // 测量条件
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let each edge view report its natural size, with no limit from this
        // layout.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // 测量top
        mTitleView = setTitleView();
        // A supplied edge view wins: its measured size is used and the setTitleViewHeight()
        // fallback is skipped. The set* methods are overridable factories that run again on every
        // measurement, so each pass asks the subclass for its views again.
        if (mTitleView != null) {
            mTitleView.measure(widthSpec, heightSpec);
            mTitleViewHeight = mTitleView.getMeasuredHeight();
        } else {
            mTitleViewHeight = setTitleViewHeight();
        }

        // 测量bottom
        mBottomView = setBottomView();
        if (mBottomView != null) {
            mBottomView.measure(widthSpec, heightSpec);
            mBottomViewHeight = mBottomView.getMeasuredHeight();
        } else {
            mBottomViewHeight = setBottomViewHeight();
        }

        // 测量left
        mLeftView = setLeftView();
        if (mLeftView != null) {
            mLeftView.measure(widthSpec, heightSpec);
            mLeftViewWidth = mLeftView.getMeasuredWidth();
        } else {
            mLeftViewWidth = setLeftViewWidth();
        }

        // 测量right
        mRightView = setRightView();
        if (mRightView != null) {
            mRightView.measure(widthSpec, heightSpec);
            mRightViewWidth = mRightView.getMeasuredWidth();
        } else {
            mRightViewWidth = setRightViewWidth();
        }

        // 通知main测量
        if (mCallbackMainListener != null) {
            // The four edge sizes go to the listener as insets in the order left, top, right,
            // bottom. For example, a 56-pixel title view with no other views and the default
            // fallbacks gives (0, 56, 0, 0).
            mCallbackMainListener.measureAsOverView(this, getLeftViewWidth(), getTitleViewHeight(),
                    getRightViewWidth(), getBottomViewHeight());
            // The create data goes out after every measurement, so it is sent again on each
            // configuration change and on each setCallbackMainListener call.
            mCallbackMainListener.activityCreateOverViewCall(setCreateCallbackData());
        }

    }

    /**
     * 生命周期回调 Main回调
     */
    public OverViewCommunicatedListener mCallbackMainListener;

    /**
     * 生命周期回调 OverView回调
     *
     * @param savedInstanceState
     */
    public void onOverViewCreated(Bundle savedInstanceState) {
    }

    /**
     * 界面返回结果集
     *
     * @param data
     */
    public void onOverViewResult(Bundle data) {
    }

    /**
     * 界面重建时读取之前存储过的状态
     *
     * @param savedInstanceState 存储状态
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 在可能被系统杀死时存储状态
     *
     * @param outState 存储状态
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Activity回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Activity回调
     *
     * @param data
     */
    public void activityCall(Bundle data) {
    }


    /**
     * 创建布局容器
     *
     * @return layout层级布局
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View getView() {
        return mView;
    }

    /**
     * 获取顶部视图
     **/
    public View getTitleView() {
        return mTitleView;
    }

    /**
     * 配置顶部视图
     *
     * @return 控件
     */
    public View setTitleView() {
        // The default supplies no title view, so the height comes from setTitleViewHeight(); a
        // subclass overrides this to supply one. The bottom, left and right pairs below work the
        // same way.
        return null;
    }

    /**
     * 配置顶部视图高度，仅在未配置顶部视图时使用
     *
     * @return 控件高度
     */
    public int setTitleViewHeight() {
        return 0;
    }

    /**
     * 获取顶部视图高度
     */
    public int getTitleViewHeight() {
        return mTitleViewHeight;
    }

    /**
     * 获取底部视图
     **/
    public View getBottomView() {
        return mBottomView;
    }

    /**
     * 配置底部视图
     *
     * @return 控件
     */
    public View setBottomView() {
        return null;
    }

    /**
     * 配置底部视图高度，仅在未配置底部视图时使用
     *
     * @return 控件高度
     */
    public int setBottomViewHeight() {
        return 0;
    }

    /**
     * 获取底部视图高度
     **/
    public int getBottomViewHeight() {
        return mBottomViewHeight;
    }

    /**
     * 获取左边视图
     */
    public View getLeftView() {
        return mLeftView;
    }

    /**
     * 获取左边视图宽度
     */
    public int getLeftViewWidth() {
        return mLeftViewWidth;
    }

    /**
     * 配置左边视图
     *
     * @return 控件
     */
    public View setLeftView() {
        return null;
    }

    /**
     * 设置左边视图宽度，仅在未配置左边视图时使用
     */
    public int setLeftViewWidth() {
        return 0;
    }

    /**
     * 获取右边视图
     */
    public View getRightView() {
        return mRightView;
    }

    /**
     * 获取右边视图宽度
     */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /**
     * 配置右边视图
     *
     * @return 控件
     */
    public View setRightView() {
        return null;
    }

    /**
     * 设置右边视图宽度，仅在未配置右边视图时使用
     */
    public int setRightViewWidth() {
        return 0;
    }

    /**
     * 设置返回结果
     *
     * @param resultBundle
     */
    public void setResult(Bundle resultBundle) {
        // The manager passes this Bundle to the view below when this one is popped; it is null
        // until set.
        mResultBundle = resultBundle;
    }

    /**
     * 返回结果
     *
     * @return
     */
    public Bundle getResultBundle() {
        return mResultBundle;
    }

    /**
     * 配置改变回调
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-measures the edges, which also re-sends the edge sizes and the create data to the
        // listener if one is set.
        measureAndLayout();
    }

    /**
     * 界面加载事件
     */
    public void onResume() {
        // The data comes from setResumeCallbackData(), which returns null unless overridden.
        // Without a listener nothing happens; onPause and onDestory follow the same pattern.
        if (mCallbackMainListener != null) {
            mCallbackMainListener.activityResumeOverViewCall(setResumeCallbackData());
        }
    }

    /**
     * 界面暂停事件
     */
    public void onPause() {
        if (mCallbackMainListener != null) {
            mCallbackMainListener.activityPauseOverViewCall(setPauseCallbackData());
        }
    }

    /**
     * 界面销毁事件
     */
    public void onDestory() {
        if (mCallbackMainListener != null) {
            mCallbackMainListener.activityDestoryOverViewCall(setDestoryCallbackData());
        }
    }

    /**
     * 立即回调
     */
    public void immediateCall(Bundle data) {
        if (mCallbackMainListener != null) {
            mCallbackMainListener.immediateOverViewCall(data);
        }
    }

    /**
     * 配置Activity onResume回调数据
     *
     * @return Bundle
     */
    public Bundle setResumeCallbackData() {
        return null;
    }

    /**
     * 配置Activity OnPause回调数据
     *
     * @return Bundle
     */
    public Bundle setPauseCallbackData() {
        return null;
    }

    /**
     * 配置Activity OnDestroy回调数据
     *
     * @return Bundle
     */
    public Bundle setDestoryCallbackData() {
        return null;
    }

    /**
     * 配置Activity onCreate回调数据
     *
     * @return Bundle
     */
    public Bundle setCreateCallbackData() {
        return null;
    }

    /**
     * 注册OverViewCommunicated回调接口
     *
     * @param listener
     */
    public void setCallbackMainListener(OverViewCommunicatedListener listener) {
        mCallbackMainListener = listener;
        // Registering a listener measures right away, so the new listener gets the sizes at once.
        // Passing null still measures but notifies no one.
        measureAndLayout();
    }

    /**
     * 上下左右试配数据回调接口<br>
     * 生命周期回调
     **/
    public interface OverViewCommunicatedListener {

        /**
         * 测量回调
         */
        void measureAsOverView(OverView mainView, int left, int top, int right, int bottom);

        /**
         * view的生命周期回调，activity传递过来通知试图
         *
         * @param data
         */
        void activityResumeOverViewCall(Bundle data);

        /**
         * Sent from onDestory with setDestoryCallbackData().
         */
        void activityDestoryOverViewCall(Bundle data);

        void activityPauseOverViewCall(Bundle data);

        /**
         * Sent after every measureAndLayout, and by the manager when a lower view is shown again.
         */
        void activityCreateOverViewCall(Bundle data);

        /**
         * view通知activity，直接回调
         *
         * @param data
         */
        void immediateOverViewCall(Bundle data);

    }

    /**
     * 设置浮动框并恢复
     *
     * @param overlay
     */
    public void setContextMenu(ContextMenuOverlay overlay) {
        // A non-null overlay is resumed as soon as it is stored; null only clears the field.
        this.mContextMenuOverlay = overlay;
        if (mContextMenuOverlay != null) {
            mContextMenuOverlay.resume();
        }
    }
}
