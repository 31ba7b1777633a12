/*
 * Shows the first-run guide as a swipeable pager with a row of dots that tracks the current page.
 * The user leaves the guide by tapping the last page or by flinging left on it. Both paths go
 * through startWorldMap, which sends a logged-out user to the login screen and otherwise confirms
 * the session with a user-info request before opening the home screen. Every touch passes through
 * a gesture detector in dispatchTouchEvent before the pager sees it, so the exit fling on the last
 * page is caught ahead of the pager.
 */
package com.zentalix.worldmap.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.common.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.ULoginResp;
import com.zentalix.worldmap.utils.MeNetUtils;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager helpPager;
    private LinearLayout helpDot;
    private int pageSize, currentItem;
    private ArrayList<ImageView> mPointViews;
    private int[] helpTxtImgs = {R.drawable.help_txt1, R.drawable.help_txt2, R.drawable
            .help_txt3, R.drawable.help_txt4};
    private int[] helpImgs = {R.drawable.help_pic1_s, R.drawable.help_pic2_s, R.drawable
            .help_pic3_s, R.drawable.help_pic4_s};
    /**
     * Index 0 is the selected dot drawable and index 1 the unselected one.
     */
    private int[] helpPoints = {R.drawable.icon_guide_point_select, R.drawable
            .icon_guide_point_unselect};
    public GestureDetector mGestureDetector;
    /**
     * Minimum leftward travel, in raw pixels, for a fling on the last page to leave the guide.
     */
    private int flaggingWidth = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 6.0以上系统设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //布局延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //设置状态栏背景色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_help);
        // The gesture detector must exist before any touch arrives, since dispatchTouchEvent uses
        // it without a check.
        slideToMain();
        helpPager = findViewById(R.id.vp_help_pics);
        helpDot = findViewById(R.id.ll_help_dots);
        setData(helpTxtImgs, helpImgs, helpPoints);
    }

    public void setData(int[] txtResIds, int[] picResIds, int[] helpPoints) {
        LayoutInflater.from(this);
        // The page count comes from the picture array; the dot row and the last-page checks both
        // rely on it.
        pageSize = picResIds.length;
        // 初始化ViewPager部分内容
        GuideAdapter adapter = new GuideAdapter(this, txtResIds, picResIds);
        // The adapter calls this only from a tap on the last page.
        adapter.setListener(this::startWorldMap);
        helpPager.setAdapter(adapter);
        helpPager.addOnPageChangeListener(this);
        // 初始化LinearLayout部分内容
        this.initPointViews(helpPoints);
    }

    private void initPointViews(int[] helpPoints) {
        mPointViews = new ArrayList<ImageView>();
        ImageView imageView;
        helpDot.removeAllViews();
        // One LayoutParams object is shared by every dot; each dot gets a 7 dp left margin,
        // converted to pixels for the current screen.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f,
                getResources().getDisplayMetrics());
        lParams.setMargins(margin, 0, 0, 0);
        for (int i = 0; i < pageSize; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(lParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
            imageView.setImageResource(helpPoints[1]);
            mPointViews.add(imageView);
            helpDot.addView(imageView);
        }
        // 默认选中第一个，初始化一个ViewPager高亮显示的第一个点
        switchHighlightPoint(0);
    }

    private void switchHighlightPoint(int position) {
        // Positions outside 0 to pageSize - 1 are ignored, and the dots stay as they are.
        if (position < 0 || position > pageSize - 1) {
            return;
        }
        int mLen = mPointViews.size();
        for (int i = 0; i < mLen; i++) {
            if (position == i)
                mPointViews.get(i).setImageResource(helpPoints[0]);
            else
                mPointViews.get(i).setImageResource(helpPoints[1]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Kept so the fling handler knows whether the last page is showing.
        currentItem = position;
        switchHighlightPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void startWorldMap() {
        // A missing LOGIN_STATE counts as logged out.
        boolean loginStatus = SharedPrefUtils.getBoolean(HelpActivity.this, "LOGIN_STATE", false);
        if (!loginStatus) {
            startLoginUI();
        } else {
            MeNetUtils netUtils = new MeNetUtils();
            netUtils.getUserInfo(new RetrofitEngineCallback<ULoginResp>() {
                @Override
                public void onSuccess(ULoginResp response) {
                    // The session counts as valid only when the body and its data are present and
                    // the status string is "0". Any other answer, or a network failure, leads to
                    // the login screen.
                    if (response != null && response.getData() != null
                            && "0".equals(response.getStatus())) {
                        Intent startIntent = new Intent(HelpActivity.this, HomeActivity.class);
                        // Extras from the intent that opened this screen, such as the id and type
                        // from the launch screen, are passed on to the home screen.
                        startIntent.putExtras(getIntent());
                        startActivity(startIntent);
                        HelpActivity.this.finish();
                        // Clearing FIRST_APPLY makes the launch screen skip this guide on later
                        // starts.
                        SharedPrefUtils.putBoolean(HelpActivity.this, "FIRST_APPLY", false);
                    } else {
                        startLoginUI();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast(getApplicationContext(), R.string
                            .hint_network_failed);
                    startLoginUI();
                }
            });
        }
    }

    private void slideToMain() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // 滑动到最后一个item的时候滑动进主页
                if (currentItem == pageSize - 1 && e1.getRawX() - e2.getRawX() >= flaggingWidth) {
                    startWorldMap();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes an event, such as the exit fling, the event becomes a cancel
        // before normal dispatch, so the pager drops the gesture instead of acting on it.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startLoginUI() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
