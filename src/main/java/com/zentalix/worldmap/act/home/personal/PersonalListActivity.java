/*
 * Hosts the user's four personal lists in a ViewPager under a TabLayout, opening on the tab passed
 * in the "index" extra. It asks PersonalViewModel for the pager adapter. When the LiveData
 * delivers it, the activity attaches it, links the tabs, swaps in custom tab views and colours the
 * selected tab's text. Results coming back from the theme map or publish screens are forwarded to
 * the view model so the like and collection counts on the list items stay current.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.StatusBarUtil;

public class PersonalListActivity extends AppCompatActivity {

    private ImageView back;
    private TextView title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PersonalVpAdapter pagerAdapter;
    private PersonalViewModel personalViewModel;

    /*Tablayout图标*/
    private int[] personalTabImgs = {R.drawable.personal_user_agree, R.drawable.personal_user_comment,
            R.drawable.personal_user_collection, R.drawable.personal_user_graffiti};
    private int[] personalTabTxts = {R.string.me_fragment_agree, R.string.me_fragment_comment,
            R.string.me_fragment_collection, R.string.me_fragment_graffiti};
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // index must be 0 to 3, because getTabAt(index) is dereferenced after the pager is set up.
        index = getIntent().getIntExtra("index", 0);
        // The view model is scoped to this activity.
        personalViewModel = ViewModelProviders.of(this).get(PersonalViewModel.class);

        setContentView(R.layout.activity_personal_list);
        back = findViewById(R.id.tv_personal_list_back);
        title = findViewById(R.id.tv_personal_list_title);
        tabLayout = findViewById(R.id.tl_personal_menu);
        viewPager = findViewById(R.id.vp_personal_list);

        back.setOnClickListener(v -> finish());
        title.setOnClickListener(v -> finish());

        /*初始化导航*/
        for (int pageTitle : personalTabTxts) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(pageTitle);
            tabLayout.addTab(tab);
        }

        personalViewModel.getViewPagerAdatper(this).observe(this, new Observer<PersonalVpAdapter>() {
            @Override
            public void onChanged(PersonalVpAdapter personalVpAdapter) {
                pagerAdapter = personalVpAdapter;
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the
                // custom views are set only after this call.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        // Every tab gets a custom view here, which the listener below relies on
                        // when it calls getCustomView without a null check.
                        tab.setCustomView(pagerAdapter.getPageTitleView(i));
                    }
                }
                // The selection colour is applied to the tv_tab_personal text inside the custom
                // view, not to the tab's default text.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        TextView txtTab = tab.getCustomView().findViewById(R.id.tv_tab_personal);
                        txtTab.setTextColor(getResources().getColor(R.color.home_tabselected_txt_color));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView txtTab = tab.getCustomView().findViewById(R.id.tv_tab_personal);
                        txtTab.setTextColor(getResources().getColor(R.color.home_tab_txt_color));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // If index is already the selected tab, for example 0, no selection event fires,
                // so the text colour is set by hand below.
                viewPager.setCurrentItem(index);
                TextView txtTab = tabLayout.getTabAt(index).getCustomView().findViewById(R.id.tv_tab_personal);
                txtTab.setTextColor(getResources().getColor(R.color.home_tabselected_txt_color));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes, with RESULT_OK and a non-null Intent, lead to an update.
        if (requestCode == Contant.PERSONAL_LIST_TO_THEMEMAP || requestCode == Contant.PERSONAL_LIST_TO_PUBLISH) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Missing counts arrive as -1 and missing states as false.
                    int praiseNum = data.getIntExtra("praise_num", -1);
                    int commentNum = data.getIntExtra("comment_num", -1);
                    int collecNum = data.getIntExtra("collec_num", -1);
                    boolean praiseState = data.getBooleanExtra("praise_state", false);
                    boolean collecState = data.getBooleanExtra("collec_state", false);
                    /*更新赞和收藏点击后的数量和状态*/
                    personalViewModel.updateNum(praiseNum, commentNum, collecNum, praiseState, collecState);
                }
            }
        }
    }
}
