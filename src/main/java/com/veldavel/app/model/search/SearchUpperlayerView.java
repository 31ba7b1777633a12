/*
 * Shows a search panel whose text field feeds a debounced search into the single
 * SearchDimingFragment held by a ViewPager. Each edit goes through afterTextChanged, which queues
 * message 0 with the trimmed text. After the pause, mHandler checks length, characters and "..",
 * then calls doSearch. doSearch acts according to mSearchType and records the accepted key in
 * mPreSearchContent, so an unchanged field is not searched again. communicate sets the type and
 * text from outside and re-enters the same path. close clears the MapLayerUtil search state and
 * pops the search model.
 */
package com.veldavel.app.model.search;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zalnefen.app.basic.FragmentPagerAdapter;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.MapLayerUtil;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalnefen.app.utils.ToolUtils;
import com.veldavel.app.model.search.views.DotView;

/**
 * 搜索view
 */
public class SearchUpperlayerView extends OverView implements CommunicationListener {

    // 地名搜索
    public static final int SEARCH_DIMING = 0;
    // 搜索历史
    public static final int SEARCH_HISTORY = 1;
    // 专题搜索
    public static final int SEARCH_MONOGRAPHIC = 2;
    // 区域选择
    public static final int SEARCH_BY_AREA_CHOOSE = 3;

    /**
     * Set by page selection (indexes 0 and 1) and by communicate, and read only in doSearch to
     * decide whether a search starts.
     */
    private int mSearchType = SEARCH_DIMING;
    private DotView mDotView;
    private SearchDimingFragment mSearchDimingFragment;
    private MyChoosePagerAdapter mChoosePagerAdapter;
    private ViewPager mChooseViewPager;
    private EditText mInputEdt;
    /**
     * Written by doSearch only when it reaches its end, and reset to "" by noSearch so that
     * retyping a key after clearing searches it again.
     */
    private String mPreSearchContent = "";
    /** 可被搜索的最大字数 */
    public static final int DEFAULT_MAX_NUM = 40;

    public SearchUpperlayerView(Context context, String classPath, Bundle bundle) {
        super(context, classPath, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container attaches the layout and returns container itself, so the lookups below
        // search within it.
        View contentView = inflater.inflate(R.layout.search_upperlayer_layout, container);
        // 返回键
        contentView.findViewById(R.id.btn_search_upperlayer_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 阻止点击穿透
        contentView.findViewById(R.id.ll_searchoverview_title).setOnClickListener(null);
        // setOnClickListener marks a view clickable even with a null listener, so taps on these
        // bars are consumed instead of reaching views underneath.
        contentView.findViewById(R.id.ll_search_layout).setOnClickListener(null);

        // 输入框
        mInputEdt = contentView.findViewById(R.id.edt_search_upperlayer);
        // 只单行显示
        mInputEdt.setSingleLine(true);
        mInputEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 与上次搜索内容相同时不重新搜索
                String content = s.toString().trim();
                mHandler.removeMessages(0);
                // Empty text equals the initial "" as well, so clearing a field that never
                // produced a search returns here without calling noSearch.
                if (content.equals(mPreSearchContent)) {
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    // noSearch also resets mPreSearchContent, so typing the previous key again
                    // after this searches it anew.
                    noSearch();
                } else {
                    // 延迟搜索，输入停顿后再发起
                    mHandler.removeMessages(0);
                    // The pending message was removed just above, so only the text left after a
                    // 1000 ms pause reaches handleMessage. Clearing the field also cancels a
                    // search that is already queued, as it is removed before any other check.
                    Message msg = mHandler.obtainMessage(0, content);
                    // what 0 is the only value handleMessage acts on, and obj carries the trimmed
                    // text that becomes the search key.
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            }
        });
        
        // 清空输入
        findViewById(R.id.btn_search_upperlayer_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting "" runs afterTextChanged, which skips noSearch when mPreSearchContent is
                // already empty, so noSearch is called directly here as well.
                mInputEdt.setText("");
                mInputEdt.setSelection(0);
                noSearch();
            }
        });

        // 界面滑动效果
        mChooseViewPager = contentView.findViewById(R.id.vp_search_choose);
        // The cast requires the view's context to be an Activity; otherwise this throws
        // ClassCastException.
        mChoosePagerAdapter = new MyChoosePagerAdapter(((Activity) contentView.getContext()).getFragmentManager());

        mSearchDimingFragment = new SearchDimingFragment(this);
        // Every search in doSearch goes to this fragment, and the pager is moved to page 0 before
        // each search.
        mChoosePagerAdapter.add(mSearchDimingFragment);

        mChooseViewPager.setAdapter(mChoosePagerAdapter);
        mChooseViewPager.setCurrentItem(0, true);

        // 悬浮小圆点
        mDotView = findViewById(R.id.dv_viewpager_zhishi);
        // Kept hidden, but it still receives the dot count and page changes so its state matches
        // the pager.
        mDotView.setVisibility(View.GONE);
        mDotView.setDotCount(mChoosePagerAdapter.getCount());
        mChooseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                mDotView.refresh(index);

                // Clearing the text runs afterTextChanged, which cancels any queued search, so a
                // pending key is not searched under the new page's type.
                mInputEdt.setText("");
                mInputEdt.setSelection(0);
                // Indexes other than 0 and 1 change neither the hint nor mSearchType.
                switch (index) {
                    case 0:
                        mInputEdt.setHint(getContext().getString(R.string.search_diming_hint));
                        mSearchType = SEARCH_DIMING;
                        break;

                    case 1:
                        mInputEdt.setHint(getContext().getString(R.string.search_history));
                        mSearchType = SEARCH_HISTORY;
                        break;
                    
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return contentView;
    }

    /**
     * 隐藏搜索结果列表，隐藏软键盘
     */
    private void noSearch() {
        mPreSearchContent = "";
        mSearchDimingFragment.setVerticalSlidingViewGone(getContext());
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            mInputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /** 发起搜索 */
    private void doSearch(String key) {
        // 保存当前搜索的关键字
        mSearchDimingFragment.setmSearchKey(key);
        // Keys from handleMessage are never empty, because afterTextChanged routes empty text to
        // noSearch instead of queuing it.
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(getContext(), getContext().getString(R.string.key_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // This rejection does not update mPreSearchContent, so typing the same text again shows
        // the tip again after the pause.
        if (key.equals(getContext().getString(R.string.zhongguo))) {
            Toast.makeText(getContext(), getContext().getString(R.string.zhongguo_tip), Toast.LENGTH_SHORT).show();
            return;
        } else {
            switch (mSearchType) {
                case SEARCH_DIMING:
                    // A one-character key returns without searching or recording it; for example,
                    // "a" does nothing and "ab" starts a search.
                    if (key.length() <= 1) {
                        return;
                    }

                    mChooseViewPager.setCurrentItem(0, true);
                    mSearchDimingFragment.setVerticalSlidingViewVisibile();
                    mSearchDimingFragment.startSearch(getContext(), key);

                    break;

                // History and monographic types start no search, but the key is still recorded
                // below.
                case SEARCH_HISTORY:
                    break;
                case SEARCH_MONOGRAPHIC:
                    break;
                // Area choice runs the same search as SEARCH_DIMING, including the one-character
                // limit.
                case SEARCH_BY_AREA_CHOOSE:
                    if (key.length() <= 1) {
                        return;
                    }

                    mChooseViewPager.setCurrentItem(0, true);
                    mSearchDimingFragment.setVerticalSlidingViewVisibile();
                    mSearchDimingFragment.startSearch(getContext(), key);
                    break;
            }
        }

        // Reached by every type that does not return early, and by type values outside the four
        // constants, which match no case.
        mPreSearchContent = key;
    }

    @Override
    public void onPause() {
        super.onPause();
        mChoosePagerAdapter.pause();

        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            mInputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        mChoosePagerAdapter.resume();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Removing the queued message stops handleMessage from calling doSearch after the view is
        // destroyed.
        mHandler.removeMessages(0);

        Bundle bundle = new Bundle();
        bundle.putInt("immediate", 3);
        immediateCall(bundle);

        mChoosePagerAdapter.clear();

        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            mInputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    class MyChoosePagerAdapter extends FragmentPagerAdapter {

        public MyChoosePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = SearchUpperlayerView.this.getContext().getString(R.string.diming);
                    break;
                case 1:
                    title = SearchUpperlayerView.this.getContext().getString(R.string.history_info);
                    break;

                default:
                    break;
            }

            return title;
        }
    }

    @Override
    public void communicate(int type, String info) {
        // The caller's type is stored unchecked and decides which doSearch case runs.
        mSearchType = type;
        mChooseViewPager.setCurrentItem(0, true);
        // setText runs afterTextChanged, so info follows the same delay and validation and is
        // searched only if it differs from mPreSearchContent.
        mInputEdt.setText(info);
    }

    @Override
    public MapViewProvider getMapViewProvider() {
        return mMapViewProvider;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, and
     * messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String key = (String) msg.obj;
                // The checks run in order; each failure shows a toast and drops the key without
                // updating mPreSearchContent, so the same text is checked again after the next
                // edit.
                if (!ToolUtils.isInputCountCorrect(key, 0, DEFAULT_MAX_NUM)) {
                    Toast.makeText(getContext(), R.string.keywords_not_exceed_40, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ToolUtils.isInputTypeCorrent(key)) {
                    Toast.makeText(getContext(), R.string.keywords_not_contain_special_char, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (key.equals("..")) {
                    Toast.makeText(getContext(), R.string.keywords_not_contain_special_char, Toast.LENGTH_SHORT).show();
                    return;
                }

                doSearch(key);
            }
        };
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first, and if it reports the key as handled the whole panel
        // closes.
        if (mSearchDimingFragment != null) {
            if (mSearchDimingFragment.onKeyDown(keyCode, event)) {
                close();
                return true;
            }
        }
        
        // Back closes on ACTION_DOWN, so the key's ACTION_UP reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    };
    
    private void close() {
        OverViewCommunicateUtil.showAssignTool();
        MapLayerUtil.isSearch = false;
        MapLayerUtil.searchPoint = null;
        // The search flags in MapLayerUtil are reset before the model is popped.
        ModelManager.getInstance().pop(getContext(), SearchModel.getClassPath());
    }
}
