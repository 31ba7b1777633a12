/*
 * Search overlay with a keyword box, a clear button, a search button and a view pager whose only
 * added page is the place-name fragment. The search button validates the trimmed text and calls
 * doSearch with FLAG 1. The fragment calls communicate with a type and keyword, which searches
 * with FLAG 0. doSearch runs a search only when mSearchType is SEARCH_DIMING and the key is longer
 * than one character. The back button and back key go through close(), which resets the map search
 * state and pops the model. onDestory notifies the host with an "immediate" value.
 */
package com.garnetro;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zalnefen.app.basic.FragmentPagerAdapter;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.MapLayerUtil;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalnefen.app.utils.ToolUtils;
import com.veldavel.app.model.search.CommunicationListener;
import com.veldavel.app.model.search.DBManager;
import com.veldavel.app.model.search.R;
import com.veldavel.app.model.search.SearchHistoryObject;

public class GarneTroUpperlayerView extends OverView implements CommunicationListener {
    /**
     * Page titles are chosen by position; only positions 0 and 1 have titles, and any other
     * position gets an empty string.
     */
    class MyChoosePagerAdapter extends FragmentPagerAdapter {

        public MyChoosePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case SEARCH_DIMING:
                    return getContext().getString(R.string.diming);
                case SEARCH_HISTORY:
                    return getContext().getString(R.string.history_info);
                default:
                    return "";
            }
        }

    }

    public static final int SEARCH_DIMING = 0;
    public static final int SEARCH_HISTORY = 1;
    public static final int SEARCH_MONOGRAPHIC = 2;
    /**
     * Also sent as the "immediate" value when the overlay is destroyed.
     */
    public static final int SEARCH_BY_AREA_CHOOSE = 3;

    /**
     * Upper bound passed to ToolUtils.isInputCountCorrect together with a lower bound of 0.
     */
    public static final int DEFAULT_MAX_NUM = 40;

    private EditText mInputEdt;
    private TextView btn_search;
    private ViewPager mChooseViewPager;
    private MyChoosePagerAdapter mChoosePagerAdapter;
    private int mSearchType = SEARCH_DIMING; // 默认搜索类型为地名搜索
    /**
     * Holds the last searched keyword. It starts as null, so the first trimmed input never matches
     * it.
     */
    private String mPreSearchContent = null;
    private GarneTroDimingFragment mGarneTroDimingFragment;

    public GarneTroUpperlayerView(Context context, String tag, Bundle bundle) {
        super(context, tag, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final View rootView = inflater.inflate(R.layout.osm_search_upperlayer_layout, container);
        // 返回
        rootView.findViewById(R.id.btn_search_upperlayer_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Setting a listener, even a null one, makes these views clickable, so taps on the title
        // and the search area are consumed here.
        rootView.findViewById(R.id.ll_searchoverview_title).setOnClickListener(null);
        rootView.findViewById(R.id.ll_search_layout).setOnClickListener(null);
        btn_search = rootView.findViewById(R.id.btn_search);

        mInputEdt = rootView.findViewById(R.id.edt_search_upperlayer);
        mInputEdt.setSingleLine(true);

        // 清空搜索关键字
        View btn_empty = findViewById(R.id.btn_search_upperlayer_search);
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputEdt.setText("");
                mInputEdt.setSelection(0);
            }
        });

        mChooseViewPager = rootView.findViewById(R.id.vp_search_choose);
        // The cast requires that the inflated view's context is an Activity; the adapter uses the
        // platform FragmentManager.
        mChoosePagerAdapter = new MyChoosePagerAdapter(((Activity) rootView.getContext()).getFragmentManager());

        // The fragment receives this overlay so that it can call back into communicate().
        mGarneTroDimingFragment = new GarneTroDimingFragment(this);
        mChoosePagerAdapter.add(mGarneTroDimingFragment);
        mChooseViewPager.setAdapter(mChoosePagerAdapter);
        mChooseViewPager.setCurrentItem(SEARCH_DIMING, true);
        mChooseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change wipes the typed keyword before the hint and type are updated.
                mInputEdt.setText("");
                mInputEdt.setSelection(0);
                switch (position) {
                    case SEARCH_DIMING:
                        mInputEdt.setHint(getContext().getString(R.string.search_diming_hint));
                        mSearchType = SEARCH_DIMING;
                        break;
                    case SEARCH_HISTORY:
                        mInputEdt.setHint(getContext().getString(R.string.search_history));
                        mSearchType = SEARCH_HISTORY;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 搜索
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable editable = mInputEdt.getText();
                if (null == editable) {
                    Toast.makeText(getContext(), R.string.enter_search_keywords, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is trimmed before every check, so "  park " and "park" count as the
                // same keyword.
                String searchContent = editable.toString().trim();
                // The repeat check comes first: after searching "park", pressing search again with
                // "park" shows the new-keyword toast and does not search.
                if (searchContent.equals(mPreSearchContent)){
                    Toast.makeText(getContext(), R.string.enter_new_search_keyword, Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(searchContent)) {
                    Toast.makeText(getContext(), R.string.enter_search_keywords, Toast.LENGTH_SHORT).show();
                } else if (!ToolUtils.isInputCountCorrect(searchContent, 0, DEFAULT_MAX_NUM)) {
                    Toast.makeText(getContext(), R.string.keywords_not_exceed_40, Toast.LENGTH_SHORT).show();
                } else if (searchContent.equals("..")){
                    Toast.makeText(getContext(), R.string.keywords_not_contain_special_char, Toast.LENGTH_SHORT).show();
                } else {
                    // FLAG 1 means this search is saved to the history database.
                    doSearch(searchContent, 1);
                }
            }

        });
        return rootView;
    }

    @Override
    public void communicate(int type, String param) {
        // The caller's type replaces mSearchType, and doSearch starts a search only when that type
        // is SEARCH_DIMING.
        mSearchType = type;
        mChooseViewPager.setCurrentItem(SEARCH_DIMING, true);
        mInputEdt.setText(param);
        // FLAG 0, so a keyword passed in this way is not written to history again.
        doSearch(param, 0);
    }


    // FLAG == 1 stores the keyword in the search history
    private void doSearch(String searchContent, int FLAG) {
        // The fragment gets the key before validation, so even an empty or refused key is stored
        // there.
        mGarneTroDimingFragment.setmSearchKey(searchContent);

        if (TextUtils.isEmpty(searchContent)) {
            Toast.makeText(getContext(), getContext().getString(R.string.key_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // A keyword equal to the R.string.zhongguo resource is refused with its own tip toast.
        if (searchContent.equals(getContext().getString(R.string.zhongguo))) {
            Toast.makeText(getContext(), getContext().getString(R.string.zhongguo_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mSearchType == SEARCH_DIMING) {
            int keyLength = searchContent.length();
            // Single-character keys are ignored without a toast; for "a" no search runs and
            // mPreSearchContent stays unchanged.
            if (keyLength <= 1) {
                return;
            }
            // 焦点跳转至第一个
            mChooseViewPager.setCurrentItem(SEARCH_DIMING, true);
            mGarneTroDimingFragment.setVerticalSlidingViewVisibile();
            // The fragment's sliding view is made visible before the search starts.
            mGarneTroDimingFragment.startSearch(searchContent);
            if (FLAG == 1) {
                SearchHistoryObject searchHistoryObject = new SearchHistoryObject();
                searchHistoryObject.name = searchContent;
                // Time is stored in milliseconds since the epoch.
                searchHistoryObject.time = System.currentTimeMillis();
                if (null != getContext()) {
                    DBManager.getInstance().insert(getContext(), searchHistoryObject);
                }
            }
        }
        // Reached only after validation passes; it is also updated when the type is not
        // SEARCH_DIMING, even though no search ran.
        mPreSearchContent = searchContent;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the pager adapter's fragments.
        mChoosePagerAdapter.pause();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard tied to the input box when the overlay is paused.
        imm.hideSoftInputFromWindow(mInputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        mChoosePagerAdapter.resume();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        Bundle bundle = new Bundle();
        // The host is notified with SEARCH_BY_AREA_CHOOSE before the pager's fragments are
        // cleared.
        bundle.putInt("immediate", SEARCH_BY_AREA_CHOOSE);
        immediateCall(bundle);
        mChoosePagerAdapter.clear();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public MapViewProvider getMapViewProvider() {
        // The field returned here is inherited from OverView, not the one held by GarneTroModel.
        return mMapViewProvider;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; if it reports the key handled, the whole overlay
        // closes.
        if(mGarneTroDimingFragment != null && mGarneTroDimingFragment.onKeyDown(keyCode, event)){
            close();
            return true;
        }
        // Back is acted on only for ACTION_DOWN, so the matching key-up is passed to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverses what opening did: it shows the assign tool, lowers MapLayerUtil.isSearch, drops the
     * search point and pops the model by the class name used as this overlay's tag.
     */
    private void close(){
        OverViewCommunicateUtil.showAssignTool();
        MapLayerUtil.isSearch = false;
        MapLayerUtil.searchPoint = null;
        ModelManager.getInstance().pop(getContext(), GarneTroModel.getClassPath());
    }
}
