/*
 * Process-wide singleton that keeps the navigation stack of OverView screens and shows the current
 * one as the only child of a host FrameLayout. Each pushed view first gets the shared
 * MapViewProvider and listener, and registering the listener triggers its edge measurement; then
 * the previous current view is paused and stored beneath it. Popping hands the current view's
 * result Bundle to the view below, destroys the current view and resumes the one below.
 * Activity-level resume, pause and destroy calls are forwarded to the current and stacked views.
 * The manager also holds the config map that OverView reads at construction for per-class
 * backgrounds and top padding.
 */
package com.zalnefen.app.basic;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnefen.app.custom.MapViewProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 上层View管理器
 * 全局单例
 *
 */
public class OverViewManager implements Serializable {
    private static OverViewManager mManager;

    private OverViewManager() {

    }


    /**
     * The null check is repeated inside this synchronized method, so callers racing on first use
     * do not each create an instance.
     */
    private static synchronized void getSingtone() {
        if (mManager == null) {
            mManager = new OverViewManager();
        }
    }

    public static OverViewManager getIntance() {
        if (mManager == null) {
            getSingtone();
        }
        return mManager;
    }

    /**
     * 视图管理器
     */
    private Stack<OverView> upperLayerViewStack = new Stack<>();
    /**
     * 当前视图
     */
    private OverView mCurrentUpperLayerView;
    /**
     * 配置集合
     */
    private Map<String, Object> configMap = new HashMap<>();

    /**
     * 容器
     */
    private FrameLayout mContainer;

    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    /**
     * OverView回调监听接口
     */
    private OverView.OverViewCommunicatedListener mOverViewCommunicatedListener;

    /**
     * 设置Over监听接口
     *
     * @param overViewCommunicatedListener
     */
    public void setOverViewCommunicatedListener(OverView.OverViewCommunicatedListener overViewCommunicatedListener) {
        mOverViewCommunicatedListener = overViewCommunicatedListener;
    }

    /**
     * 设置provider，全局维护一套
     */
    private MapViewProvider mMapViewProvider;

    /**
     * 设置mapviewprovider
     *
     * @param mMapViewProvider
     */
    public void setMapViewProvider(MapViewProvider mMapViewProvider) {
        this.mMapViewProvider = mMapViewProvider;
    }

    /**
     * 获取provider
     *
     * @return
     */
    public MapViewProvider getMapViewProvider() {
        return mMapViewProvider;
    }

    public int getSize() {
        return upperLayerViewStack.size();
    }

    public OverView getCurrentUpperLayerView() {
        return mCurrentUpperLayerView;
    }

    /**
     * 设置主页面
     *
     * @param overView
     */
    public void pushMain(OverView overView) {
        // The listener is set first so that measureAndLayout reports sizes for this view. Emptying
        // the stack then makes this view the bottom of navigation: the next push stores it at
        // index 0, which is where popToMain returns.
        overView.setMapViewProvider(mMapViewProvider);
        overView.setCallbackMainListener(mOverViewCommunicatedListener);
        upperLayerViewStack.clear();
        overView.onOverViewCreated(overView.getSavedInstanceState());
        mCurrentUpperLayerView = null;

        // 更新视图
        update(overView);

        // The current view is assigned only after the container shows it.
        mCurrentUpperLayerView = overView;
    }

    /**
     * 入栈
     *
     * @param overView
     */
    public synchronized void push(OverView overView) {
        // For example, after pushMain(M), push(A) and push(B), the stack holds [M, A] and B is
        // current; the current view itself is never in the stack.
        overView.setMapViewProvider(mMapViewProvider);
        overView.setCallbackMainListener(mOverViewCommunicatedListener);

        // The previous current view is pushed even when it is null. A push made with no current
        // view therefore leaves a null entry, which pop later discards without changing the
        // screen.
        if (mCurrentUpperLayerView != null) {
            mCurrentUpperLayerView.onPause();
        }

        upperLayerViewStack.push(mCurrentUpperLayerView);
        overView.onOverViewCreated(overView.getSavedInstanceState());

        // 更新视图
        update(overView);

        mCurrentUpperLayerView = overView;
    }

    /**
     * 出栈
     **/
    public synchronized void pop() {
        // Popping from [M, A] with B current gives A the result Bundle from B, destroys B,
        // re-sends A's create data and insets, re-attaches A and resumes it, which leaves [M].
        // These insets use 0 for left and right plus A's stored title and bottom sizes, without
        // measuring again. An empty stack does nothing.
        if (upperLayerViewStack.size() > 0) {
            OverView overView = upperLayerViewStack.pop();
            if (overView != null) {
                // 倒数第二个停留的地方：onOverViewResult ->  onResume
                overView.onOverViewResult(mCurrentUpperLayerView.getResultBundle());
                mCurrentUpperLayerView.onDestory();
                // 当前倒数第二个地方后调用测量
                if (overView.mCallbackMainListener != null) {
                    overView.mCallbackMainListener.activityCreateOverViewCall(overView.setCreateCallbackData());
                    overView.mCallbackMainListener.measureAsOverView(overView, 0, overView.getTitleViewHeight(), 0, overView.getBottomViewHeight());
                }
                // update倒数第二个视图
                update(overView);
                mCurrentUpperLayerView = overView;
                mCurrentUpperLayerView.onResume();
            }
        }
    }

    /**
     * 出栈至主页面
     */
    public synchronized void popToMain() {
        // Index 0 holds the view from pushMain when push followed it. If the stack is empty or
        // that entry is null, nothing happens. The views above index 0 and the current view get
        // onDestory, but no onOverViewResult is called, so the main view receives no result.
        if (upperLayerViewStack.size() > 0 && upperLayerViewStack.get(0) != null) {
            OverView overView = upperLayerViewStack.get(0);
            for (int i = 1; i < upperLayerViewStack.size(); i++) {
                if (upperLayerViewStack.get(i) != null) {
                    upperLayerViewStack.get(i).onDestory();
                }
            }
            if (mCurrentUpperLayerView != null) {
                mCurrentUpperLayerView.onDestory();
            }
            // 回到主页面后调用测量
            if (overView.mCallbackMainListener != null) {
                overView.mCallbackMainListener.activityCreateOverViewCall(overView.setCreateCallbackData());
                overView.mCallbackMainListener.measureAsOverView(overView, 0, overView.getTitleViewHeight(), 0, overView.getBottomViewHeight());
            }
            // 更新主页面视图
            update(overView);
            mCurrentUpperLayerView = overView;
            mCurrentUpperLayerView.onResume();
            // The stack is cleared last, which leaves the main view current and the stack empty,
            // as right after pushMain.
            upperLayerViewStack.clear();
        }
    }

    /**
     * update view
     *
     * @param overView
     */
    private void update(OverView overView) {
        // With no container set, views still move through the stack and the callbacks, but nothing
        // is attached. Any exception from removeAllViews is swallowed, so the new view is still
        // added.
        if (mContainer != null) {
            try {
                mContainer.removeAllViews();
            } catch (Exception e) {
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A View can have only one parent, so it is detached from any previous one before
            // addView. Only this view is removed from that parent.
            ViewGroup oldParent = (ViewGroup) overView.getParent();
            if (oldParent != null) {
                oldParent.removeView(overView);
            }
            mContainer.addView(overView, params);
        }
    }

    /***********************************生命周期回调***********************************/

    /**
     * 恢复
     */
    public void onResume() {
        if (mCurrentUpperLayerView != null) {
            mCurrentUpperLayerView.onResume();
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        if (mCurrentUpperLayerView != null) {
            mCurrentUpperLayerView.onPause();
        }
    }

    /**
     * 销毁
     */
    public void onDestory() {
        // Destroys every non-null stacked view from the bottom up, then the current one. The stack
        // itself is not cleared.
        for (OverView view : upperLayerViewStack) {
            if (view != null) {
                view.onDestory();
            }
        }
        if (mCurrentUpperLayerView != null) {
            mCurrentUpperLayerView.onDestory();
        }
    }


    /**
     * 序列化优化，维持单例
     *
     * @return
     */
    private Object readResolve() {
        // Deserialization yields the existing singleton in place of the newly read copy.
        return getIntance();
    }

    /**
     * 获取配置集合
     *
     * @return
     */
    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    /**
     * 配置configMap
     *
     * @param configMap
     */
    public void setConfigMap(Map<String, Object> configMap) {
        // Replaces the map that OverView reads at construction, so configs added to the old map no
        // longer apply.
        this.configMap = configMap;
    }

    /**
     * 添加视图背景和paddingTop配置
     *
     * @param bg
     * @param paddingTop
     */
    public void addOverViewConfig(String tag, Drawable bg, int paddingTop) {
        // The keys are tag plus _bg and tag plus _paddingTop. OverView looks them up with
        // getClass().getName(), so tag must be that fully qualified class name. The int is stored
        // boxed as an Integer, which matches OverView's cast.
        configMap.put(tag + "_bg", bg);
        configMap.put(tag + "_paddingTop", paddingTop);
    }

    /**
     * 移除视图背景和paddingTop配置
     *
     * @param bg
     * @param paddingTop
     */
    public void removeOverViewConfig(String tag, Drawable bg, int paddingTop) {
        // Only tag is used to build the keys; the bg and paddingTop arguments are not read.
        configMap.remove(tag + "_bg");
        configMap.remove(tag + "_paddingTop");
    }
}
