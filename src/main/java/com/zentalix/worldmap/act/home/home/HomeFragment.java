/*
 * Builds the home screen. On view creation it fills the type tabs and their ViewPager from
 * HomeViewModel, observes the banner data, and sets the compare badge from the rows of the local
 * compare table. It registers on the default EventBus in onCreateView and unregisters in
 * onDestroyView, so its two subscribers run only while the view exists. Both subscribers refresh
 * the badge; the add subscriber first flies an icon from the tapped row's button to the compare
 * button. Page changes are broadcast as events, and a tap on the compare button opens the compare
 * pop-up and hands it to HomeActivity.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.home.compare.CompareThemePop;
import com.zentalix.worldmap.act.home.search.SearchMapActivity;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.view.BadgeView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: banner, search bar, the theme-map tabs (all, recommend, geological, geographic) over a
 * ViewPager of HomeVpFragment, and the compare basket button with the number of maps in it.
 */
public class HomeFragment extends Fragment {
    /**
     * Labels the warning logs written by the banner observer.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();

    @BindView(R.id.rl_fg_home_root)
    RelativeLayout rlFgHomeRoot;
    @BindView(R.id.tv_fg_home_compare)
    TextView tvFgHomeCompare;
    @BindView(R.id.tb_fg_home_type)
    TabLayout tbFgHomeType;
    @BindView(R.id.vp_fg_home_map)
    ViewPager vpFgHomeMap;
    @BindView(R.id.bg_fg_home_red_dot)
    BadgeView bgFgHomeRedDot;
    @BindView(R.id.et_common_search_input)
    EditText etFgHomeInput;
    @BindView(R.id.tv_common_search_input)
    TextView tvFgHomeInput;
    @BindView(R.id.banner_fg_home_pic)
    Banner bannerFgHomePic;

    /**
     * Released in onDestroyView, which clears the bound view fields; that is why the handlers
     * check those fields for null.
     */
    private Unbinder unbinder;
    /**
     * Set in onAttach, which runs before onCreateView, so every later step can use it as the
     * Context.
     */
    private Context mContext;
    private HomeViewModel homeViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the same ViewModel is returned while the fragment lives.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Paired with the unregister in onDestroyView, so events stop reaching this fragment once
        // its views are unbound.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home search bar only shows the hint; a tap opens the search screen.
        etFgHomeInput.setVisibility(View.GONE);
        tvFgHomeInput.setVisibility(View.VISIBLE);
        setViewPager();
        setBanner();
        // Sets the initial count; later changes arrive through the two EventBus subscribers.
        updateCompareCount();
    }

    private void setViewPager() {
        homeViewModel.getTypeTitles(mContext);
        // Reads the adapter with getValue() instead of observing it, so the ViewModel must already
        // hold it when this call returns.
        HomeVpAdapter adapter = homeViewModel.getViewPagerAdatper(mContext, getChildFragmentManager()).getValue();
        // Keeps every page alive instead of the default one neighbour, e.g. with 4 pages the limit
        // is 4, so swiping never destroys a page and its loaded list.
        vpFgHomeMap.setOffscreenPageLimit(adapter.getCount());
        vpFgHomeMap.setAdapter(adapter);
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views can only
        // be set after it, tab by tab.
        tbFgHomeType.setupWithViewPager(vpFgHomeMap);
        for (int i = 0; i < tbFgHomeType.getTabCount(); i++) {
            TabLayout.Tab tab = tbFgHomeType.getTabAt(i);
            // getTabAt returns null for an index out of range, hence the check.
            if (tab != null) {
                tab.setCustomView(adapter.getPageTitleView(i));
            }
        }
        vpFgHomeMap.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The geological and geographic pages load their lists when they are shown.
                EventBus.getDefault().post(new EventBusPassBean.HomeVpSeletedIndex(position));
            }
        });
    }

    private void setBanner() {
        // Decided once at setup: any user locale other than English, including a null one
        // (Locale.ENGLISH.equals(null) is false), makes the banner use the Chinese texts.
        final boolean isChinese = !Locale.ENGLISH.equals(new LocaleUtils(mContext).getUserLocale());
        // Observed with the view's lifecycle owner, so the callback stops once the view is
        // destroyed.
        homeViewModel.getHomeBannerData().observe(getViewLifecycleOwner(), result -> {
            // Skips a result that arrives after the views were unbound.
            if (bannerFgHomePic == null) {
                return;
            }
            // Only a non-empty list installs an adapter; a null result, null data or an empty list
            // is just logged and leaves the banner as it was.
            if (result != null && result.getData() != null && result.getData().size() > 0) {
                bannerFgHomePic.setAdapter(new ImageBannerAdapter(mContext, result.getData(), isChinese));
                bannerFgHomePic.addBannerLifecycleObserver(getViewLifecycleOwner());
            } else {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setBanner",
                        "banner: " + (result == null ? "null" : result.getMessage()));
            }
        });
    }

    /**
     * Shows how many maps are in the compare basket.
     */
    private void updateCompareCount() {
        // Called from event handlers and from a posted animation callback, which can run after the
        // views were unbound.
        if (bgFgHomeRedDot == null) {
            return;
        }
        // Counts by loading the whole compare table and taking its size, e.g. two stored maps show
        // 2.
        bgFgHomeRedDot.setBadgeCount(WmDBManager.getInstance().queryCompare(mContext).size());
    }

    @OnClick({R.id.tv_fg_home_compare, R.id.layout_fg_home_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fg_home_compare:
                // Builds a new pop-up on each tap.
                CompareThemePop pop = new CompareThemePop(mContext);
                pop.showAtLocation(rlFgHomeRoot, Gravity.CENTER, 0, 0);
                // instanceof is false for a null activity, so a detached fragment skips the
                // hand-over.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setComparePop(pop);
                }
                break;
            case R.id.layout_fg_home_search:
                startActivity(new Intent(mContext, SearchMapActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A map was added to the basket: a compare icon flies from the row's button to the basket
     * button, then the count is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void addCompareAnim(EventBusPassBean.HomeItemAddCompareAnim event) {
        // Returns if the views are already unbound.
        if (rlFgHomeRoot == null) {
            return;
        }
        View from = event.getView();
        // Without a source view there is nothing to animate, so the badge updates at once.
        if (from == null) {
            updateCompareCount();
            return;
        }
        int[] rootLoc = new int[2];
        int[] fromLoc = new int[2];
        int[] toLoc = new int[2];
        // All three positions are window coordinates, so their differences share one space.
        rlFgHomeRoot.getLocationInWindow(rootLoc);
        from.getLocationInWindow(fromLoc);
        tvFgHomeCompare.getLocationInWindow(toLoc);

        final ImageView flyView = new ImageView(mContext);
        flyView.setImageResource(R.mipmap.fg_home_add_compare_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the icon over the source button relative to the root, e.g. button at (300, 900)
        // and root at (0, 200) give margins 300 and 700.
        lp.leftMargin = fromLoc[0] - rootLoc[0];
        lp.topMargin = fromLoc[1] - rootLoc[1];
        rlFgHomeRoot.addView(flyView, lp);

        // Moves by the distance from the button to the compare view, e.g. from (300, 900) to (900,
        // 150) moves by 600 across and -750 down.
        TranslateAnimation animation = new TranslateAnimation(0, toLoc[0] - fromLoc[0],
                0, toLoc[1] - fromLoc[1]);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the end callback, which runs while the
                // parent draws; removing the animating child there can disturb that draw pass.
                flyView.post(() -> {
                    // By the time the posted task runs the views may be unbound.
                    if (rlFgHomeRoot != null) {
                        rlFgHomeRoot.removeView(flyView);
                    }
                    updateCompareCount();
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyView.startAnimation(animation);
    }

    /**
     * A map left the basket (from a row or from the compare pop-up).
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void cancelCompare(EventBusPassBean.HomeItemCancelCompare event) {
        // The event's guid is not needed; the badge is recounted from the table.
        updateCompareCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding, so no handler starts while the bound views are being
        // cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
