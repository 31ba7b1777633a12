/*
 * Hosts the bottom-navigation home screen. On creation it applies the user's saved locale, paints
 * the status bar white, binds the nav view and links it to the navigation host, and asks for
 * runtime permissions when any are missing. It then forwards a deep-link id/type pair from the
 * launching intent to a theme-map or publish-detail screen. Activity results go to the top overlay
 * when it is an explore overlay, and to the personal fragment after a publish. Touches are dropped
 * while a compare popup registered through setComparePop is showing, and exiting takes two back
 * presses within two seconds.
 */
package com.zentalix.worldmap.act.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.utils.LogUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalix.common.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.CompareThemePop;
import com.zentalix.worldmap.act.home.explore.activity.PublishInfoPageActivity;
import com.zentalix.worldmap.act.home.explore.view.ExploreFgOverView;
import com.zentalix.worldmap.act.home.personal.PersonalFragment;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.permissions.PermissionsListener;
import com.zentalix.worldmap.permissions.PermissionsManager;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements PermissionsListener {
    private final static String TAG = HomeActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreate; it stays null until that call.
     */
    @BindView(R.id.nav_view)
    BottomNavigationView navView;

    /**
     * Created in onCreate and used again in onRequestPermissionsResult to turn raw grant results
     * into the PermissionsListener callbacks below.
     */
    private PermissionsManager mManager;

    /**
     * Set from outside through setComparePop; while it is showing, dispatchTouchEvent swallows
     * every touch.
     */
    private CompareThemePop compareThemePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is switched before setContentView, so the layout is inflated after the
        // locale change.
        LocaleUtils localUtils = new LocaleUtils(this);
        localUtils.changAppLanguage(localUtils.getUserLocale());

        StatusBarUtil.setColor(HomeActivity.this, Color.WHITE, 0);
        setContentView(R.layout.activity_home);
        // Must run after setContentView because the binding looks up nav_view in the window's
        // decor view; navView is used just below.
        ButterKnife.bind(this);
        // The launch intent goes to the same wakeUpAdapter that onNewIntent uses for later
        // intents.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        //去除掉默认图标的自带颜色
        navView.setItemIconTintList(null);
        // Tapping a bottom item now navigates the nav_host_fragment controller, and the selected
        // item follows the current destination.
        NavigationUI.setupWithNavController(navView, navController);

        mManager = new PermissionsManager(this);
        // A request is made only when runtime permissions apply and at least one is not yet
        // granted; the outcome arrives in onRequestPermissionsResult.
        if (PermissionsManager.areRuntimePermissionsRequired() && !PermissionsManager.areAllPermissionsGranted(this)) {
            mManager.requestAllPermissions(this);
        }

        getWebIntent();
    }

    /**
     * 网页过来的意图
     */
    private void getWebIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("id");
            String type = intent.getStringExtra("type");
            Log.e(TAG, "id:" + id);
            Log.e(TAG, "type:" + type);
            // Both extras must be non-null and non-empty. For example, id "42" with type "0" opens
            // the theme map with "42" as pass_data_bean_or_thirdid, and type "1" opens the publish
            // page with "42" as publishID. Any other number opens nothing.
            if (id != null && id.length() > 0 && type != null && type.length() > 0) {
                if (Integer.valueOf(type) == 0) {
                    Intent intent1 = new Intent(this, ThemeMapActivity.class);
                    intent1.putExtra("pass_data_bean_or_thirdid", id);
                    startActivity(intent1);
                } else if (Integer.valueOf(type) == 1) {
                    Intent intent1 = new Intent(this, PublishInfoPageActivity.class);
                    intent1.putExtra("publishID", id);
                    startActivity(intent1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager is given this activity and a new main-thread Handler, and reports back
        // through onExplanationNeeded and onPermissionResult.
        mManager.onRequestPermissionsResult(requestCode, permissions, grantResults, HomeActivity.this, new Handler());
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        // Both listener callbacks only log; a denied permission does not change the screen.
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "申请的权限：", permissionsToExplain.toString());
    }

    @Override
    public void onPermissionResult(boolean granted) {
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "申请权限结果：", granted + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult");
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        // Only an explore overlay on top receives the result; other overlays never see it.
        if (overView instanceof ExploreFgOverView) {
            overView.onActivityResult(requestCode, resultCode, data);
        }

        // Only an OK result with data from the personal-list publish flow reaches
        // PersonalFragment. The fragments are searched in the NavHostFragment's child manager
        // because destinations live there.
        if (requestCode == Contant.PERSONAL_LIST_TO_PUBLISH && resultCode == RESULT_OK && data != null) {
            NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            if (fragment != null) {
                List<Fragment> childFragmentList = fragment.getChildFragmentManager().getFragments();
                for (int j = 0; j < childFragmentList.size(); j++) {
                    Fragment childFragment = childFragmentList.get(j);
                    if (childFragment.getClass().isAssignableFrom(PersonalFragment.class)) {
                        //更新我的收藏和超与数量
                        ((PersonalFragment) childFragment).updateNum(data);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super stops the event from reaching any view, so the
        // screen ignores touches while the popup is up.
        if (null != compareThemePop && compareThemePop.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Passing null turns touch delivery back on.
     */
    public void setComparePop(CompareThemePop pop) {
        compareThemePop = pop;
    }

    /**
     * Time in milliseconds of the last back press that showed the hint; 0 means there has not been
     * one yet.
     */
    public long lastTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down is taken over here and never reaches the default handling; other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showCloseDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Gets OpenInstall wake-up data for both the launch intent and later intents; it logs the data
     * and reads the channel and bound data.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            // 获取渠道唤醒数据
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
        }
    };

    /**
     * Two presses within 2000 ms exit. With lastTime at 10000, a press at 11500 gives a gap of
     * 1500, which finishes the activity and ends the process with System.exit(0). A press at 12500
     * gives a gap of 2500, so only the time is stored and the hint toast is shown.
     */
    protected void showCloseDialog() {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < 2000L) {
            finish();
            System.exit(0);
        } else {
            lastTime = currentTime;
            ToastUtils.showToast(HomeActivity.this, "再按一次返回键返回到桌面");
        }
    }

    /**
     * 调整图标大小
     *
     * @param bnv BottomNavigationView
     */
    private void adjustNavigationIcoSize(BottomNavigationView bnv) {
        // Clears all four margins on each item's icon view rather than scaling it. The cast
        // assumes the first child is the menu view and that each icon has
        // FrameLayout.LayoutParams; otherwise it throws ClassCastException.
        BottomNavigationMenuView bnMenuView = (BottomNavigationMenuView) bnv.getChildAt(0);
        for (int i = 0; i < bnMenuView.getChildCount(); i++) {
            View iv = bnMenuView.getChildAt(i).findViewById(R.id.icon);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            iv.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //每次唤醒app都会获取新intent，可以获得带有，比如邀请码数据, 处理是一样的，在同一个方法里面获取并注册即可
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference when the activity is destroyed.
        wakeUpAdapter = null;
    }
}
