/*
 * Builds the theme map list screen on top of the current ThemeModel. A radio group and a tab bar
 * each choose between all, area and recommended themes, a second radio group chooses online or
 * offline data, and a search box filters the list. Each selection change clears the adapter, shows
 * the progress bar and asks the model for a fresh list, passing a region code only in area mode.
 * The model answers through the online and offline load listeners registered here, which fill the
 * adapter and hide the progress bar. Pulling the list asks for the next page, and tapping a row
 * pushes a detail view. The mAreaMode and mRecommendMode flags are shared between the selection
 * listeners and the pull handler.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalnefen.app.area.AreaChangedObserverFactory;
import com.zalnefen.app.area.AreaObject;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.veldavel.app.model.thememap.views.LoadingLayout;
import com.veldavel.app.model.thememap.views.PullToRefreshBase;
import com.veldavel.app.model.thememap.views.PullToRefreshListView;
import com.zalnefen.app.logging.LogUtils;

import java.util.List;

public class ThemeOverView extends OverView {

    private static final String TAG = "THEME";

    /**
     * 返回按钮
     */
    private ImageView mGoBackIBtn;
    /**
     * 专题分类
     */
    private RadioGroup mRadioGroup;
    private RadioButton mAllThemeRB;// 全部专题
    private RadioButton mAreaThemeRB;// 区域专题
    private RadioButton mRecommendThemeRB;// 推荐专题
    /**
     * Written by both the radio group and the tab listeners and read only by the pull-to-refresh
     * handler; false in both all-themes and recommended mode.
     */
    private boolean mAreaMode;// 当前为区域专题（单选按钮或标签）
    /**
     * When true, pulling the list never pages and only reports that there is nothing more.
     */
    private boolean mRecommendMode;// 当前为推荐专题（单选按钮或标签）
    private TabLayout mTBtheme;
    private TabItem mAllThemeTB;
    private TabItem mAreaThemeTB;
    private TabItem mRecommendThemeTB;

    private RadioGroup mDataType;// 数据类型-本地，远程
    private RadioButton mOnline;
    private RadioButton mOffline;

    private EditText mSearchET;// 搜索
    private LinearLayout mSearchLayout;// 搜索布局
    /**
     * 专题列表
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 数据加载进度条
     */
    private ProgressBar mLoadingPB;

    private String mPreSearchContent;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 当前例表的adapter
     */
    private ThemeListAdatper mThemeListAdapter;

    /**
     * The context is kept so a row tap can build the detail view with it.
     */
    public ThemeOverView(Context context, String baseModelType, Bundle bundle) {
        super(context, baseModelType, bundle);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, the two-argument inflate attaches the layout and returns the
        // container itself, so every lookup below searches inside the container.
        View layout = inflater.inflate(R.layout.theme_overview_layout, container);
        // Setting a click listener, even a null one, makes the view clickable, so touches on empty
        // parts of the screen are consumed here instead of reaching views underneath.
        layout.setOnClickListener(null);

        mGoBackIBtn = layout.findViewById(R.id.ibtn_thememap_goback);
        mGoBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the assign tool, then pops the ThemeModel; the back key in onKeyDown runs
                // the same two steps.
                OverViewCommunicateUtil.showAssignTool();
                ModelManager.getInstance().pop(getContext(), ThemeModel.class.getName());
            }
        });
        mRadioGroup = layout.findViewById(R.id.rg_theme);
        mAllThemeRB = layout.findViewById(R.id.rb_all_theme);
        mAreaThemeRB = layout.findViewById(R.id.rb_area_theme);
        mRecommendThemeRB = layout.findViewById(R.id.rb_recommend_theme);
        mTBtheme = layout.findViewById(R.id.tb_theme);
        mAllThemeTB = layout.findViewById(R.id.tb_all_theme);
        mAreaThemeTB = layout.findViewById(R.id.tb_area_theme);

        mDataType = layout.findViewById(R.id.rg_data_type);
        mOnline = layout.findViewById(R.id.rb_online);
        mOffline = layout.findViewById(R.id.rb_offline);


        mSearchLayout = layout.findViewById(R.id.ll_search_layout);
        mSearchET = layout.findViewById(R.id.et_thememap_search);
        mPullToRefreshListView = layout.findViewById(R.id.ptrlv_thememap);
        mPullToRefreshListView.setLoadingLayout(null, new LoadingLayout(getContext()));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 上拉加载更多
            @Override
            public void onRefresh() {
                // Paging happens only while the most recently recorded model is still a
                // ThemeModel; otherwise the pull is ignored and its refresh indicator is left as
                // it is.
                BaseModel model = ModelManager.getInstance().getLastRecordedModel();
                if (model instanceof ThemeModel) {

                    ThemeModel themeModel = (ThemeModel) model;
                    String regionid = null;
                    if (mAreaMode) {
                        AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                        if (areaObject != null && areaObject.mCurArea != null) {
                            regionid = areaObject.mCurArea.code;
                        }
                    } else {// 无论选中所有专题和选中推荐专题时,获取区域列表时,区域id都必须为null
                        regionid = null;
                    }
                    // Region codes longer than 7 characters are cut to their first 7; for example,
                    // a 12-character code keeps characters 0 to 6, and a code of 7 characters or
                    // fewer passes unchanged.
                    if (regionid != null && regionid.length() > 7) {
                        regionid = regionid.substring(0, 7);
                    }

                    // The recommended list is not paged here, so the pull is ended at once with
                    // the no-more message.
                    if (mRecommendMode) {
                        mPullToRefreshListView.onRefreshComplete();
                        Toast.makeText(getContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
                    } else {
                        // A false result means no next page is requested, so the spinner and the
                        // pull indicator are closed here rather than by a load callback.
                        boolean flag = themeModel.toNextPage(themeModel.getThemeSearchKey(), regionid, null);
                        if (!flag) {
                            mLoadingPB.setVisibility(View.GONE);
                            mPullToRefreshListView.onRefreshComplete();
                            Toast.makeText(getContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }// onRefresh
        });
        mLoadingPB = layout.findViewById(R.id.pb_thememaplist_loading_pb);

        mThemeListAdapter = new ThemeListAdatper(getContext());

        // 去掉点击事件
        mPullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        // The one adapter is reused for every category and data source; each reload clears it and
        // the load listeners refill it.
        mPullToRefreshListView.getRefreshableView().setAdapter(mThemeListAdapter);

        // Everything below is wired only when the current model is a ThemeModel; otherwise the
        // screen shows an empty list with no selection, search or row handlers.
        BaseModel curModel = ModelManager.getInstance().getLastRecordedModel();
        if (curModel instanceof ThemeModel) {
            final ThemeModel themeModel = (ThemeModel) curModel;
            // The saved key is restored before the watcher is added, so restoring it does not
            // start a reload.
            mSearchET.setText(themeModel.getThemeSearchKey());
            mSearchET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only this path trims the text; the selection listeners send the raw EditText
                    // content.
                    String str = editable.toString().trim();
                    if (!str.equals(mPreSearchContent)) {
                        String regionid = null;
                        // The region is chosen from the area radio button's checked state, not
                        // from mAreaMode, so a tab selection does not change it.
                        if (mAreaThemeRB.isChecked()) {
                            AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                            if (areaObject != null && areaObject.mCurArea != null) {
                                regionid = areaObject.mCurArea.code;
                            }
                        } else {// 无论选中所有专题和选中推荐专题时,获取区域列表时,区域id都必须为null
                            regionid = null;
                        }
                        if (regionid != null && regionid.length() > 7) {
                            regionid = regionid.substring(0, 7);
                        }
                        mThemeListAdapter.clear();
                        // In recommended mode, typing only empties the list and no search request
                        // is sent.
                        if (!mRecommendThemeRB.isChecked()) {
                            themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), regionid, str, null);// 进入专题图首页
                        }
                    }
                }
            });

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Both flags are derived from the checked id, so choosing all themes resets
                    // both to false.
                    mAreaMode = checkedId == mAreaThemeRB.getId();
                    mRecommendMode = checkedId == mRecommendThemeRB.getId();
                    // The progress bar stays visible until a load callback or the no-next-page
                    // path hides it.
                    mLoadingPB.setVisibility(View.VISIBLE);
                    mThemeListAdapter.clear();
                    if (checkedId == mAllThemeRB.getId()) {
                        mSearchET.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), null, mSearchET.getText().toString(), null);// 进入专题图首页
                    } else if (checkedId == mAreaThemeRB.getId()) {
                        mSearchET.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                        AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                        String regionid = null;
                        if (areaObject != null && areaObject.mCurArea != null) {
                            regionid = areaObject.mCurArea.code;
                        }
                        if (regionid != null && regionid.length() > 7) {
                            regionid = regionid.substring(0, 7);
                        }
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), regionid, mSearchET.getText().toString(), null);// 进入专题图首页
                    } else if (checkedId == mRecommendThemeRB.getId()) {
                        mSearchET.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.GONE);
                        // The recommended request still receives the current search text even
                        // though the search box is hidden.
                        themeModel.getRecommendThemeMapList(mSearchET.getText().toString());
                    }
                }
            });

            mTBtheme.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mLoadingPB.setVisibility(View.VISIBLE);
                    mThemeListAdapter.clear();
                    String tabText = tab.getText().toString();
                    // Tabs are matched by their visible text against string resources, so a tab
                    // label must equal one of the three strings exactly; a tab with any other text
                    // leaves the list cleared and the progress bar showing.
                    if (tabText.equals(getContext().getString(R.string.all_theme))) {
                        // SELECTEDKEY is static: 1 for all themes and 2 for area themes; the
                        // recommended tab leaves its previous value in place.
                        ThemeModel.SELECTEDKEY = 1;
                        mAreaMode = false;
                        mRecommendMode = false;
                        mSearchET.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), null, mSearchET.getText().toString(), null);// 进入专题图首页
                    } else if (tabText.equals(getContext().getString(R.string.area_theme))) {
                        ThemeModel.SELECTEDKEY = 2;
                        mAreaMode = true;
                        mRecommendMode = false;
                        // Unlike the area radio button, the area tab hides the search box, but the
                        // current search text is still sent with the request.
                        mSearchET.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.GONE);
                        AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                        String regionid = null;
                        if (areaObject != null && areaObject.mCurArea != null) {
                            regionid = areaObject.mCurArea.code;
                        }
                        if (regionid != null && regionid.length() > 7) {
                            regionid = regionid.substring(0, 7);
                        }
                        Log.i(TAG, "----->>regionnameid: " + regionid);
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), regionid, mSearchET.getText().toString(), null);// 进入专题图首页
                    } else if (tabText.equals(getContext().getString(R.string.recomment))) {
                        mAreaMode = false;
                        mRecommendMode = true;
                        mSearchET.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.GONE);
                        themeModel.getRecommendThemeMapList(mSearchET.getText().toString());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Checking a button fires the radio group listener registered above and starts the
            // first load, so that listener must be set before this step; a saved region selects
            // area mode, and no saved region selects all themes.
            if (!TextUtils.isEmpty(themeModel.getRegionNameID())) {
                mAreaThemeRB.setChecked(true);
            } else {
                mAllThemeRB.setChecked(true);
            }

            mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The search key and region are stored on the model before the detail view
                    // opens; the pull handler later reads this search key back through
                    // getThemeSearchKey.
                    themeModel.setThemeSearchKey(mSearchET.getText().toString());

                    if (mAreaThemeRB.isChecked()) {
                        AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                        String regionid = null;
                        if (areaObject != null && areaObject.mCurArea != null) {
                            regionid = areaObject.mCurArea.code;
                        }
                        // Here the full region code is stored, without the 7-character cut applied
                        // to list requests.
                        themeModel.setRegionNameID(regionid);
                    } else {// 无论选中所有专题和选中推荐专题时,显示专题图页面时,区域id都必须为null
                        themeModel.setRegionNameID(null);
                    }

                    // The detail view receives the tapped position, the model class name under
                    // type, and the adapter's whole current list.
                    Bundle bnd = new Bundle();
                    bnd.putInt("position", position);
                    bnd.putString("type", ThemeModel.class.getName());
                    bnd.putSerializable("list", mThemeListAdapter.getList());
                    ThemeItemOverView itemOverView = new ThemeItemOverView(mContext, ThemeModel.class.getName(), bnd);
                    OverViewManager.getIntance().push(itemOverView);
                }
            });


            // postLoad replaces the list with a fresh first page, postLoadForNext appends a
            // following page, and end empties the list.
            themeModel.setThemeListOnlineLoadListener(new ThemeListOnlineLoadListener() {

                @Override
                public void preLoad() {
                    mLoadingPB.setVisibility(View.VISIBLE);
                }

                @Override
                public void postLoad(List<ThemeOnlineObject> list) {
                    mLoadingPB.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    mThemeListAdapter.clear();
                    // A null or empty first page leaves the list empty and shows the no-list
                    // message.
                    if (list != null && list.size() > 0) {
                        LogUtils.e("THEME", "个数 = " + list.size());
                        mThemeListAdapter.add(list);
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_list), Toast.LENGTH_SHORT).show();
                    }
                    mThemeListAdapter.notifyDataSetChanged();
                }

                @Override
                public void postLoadForNext(List<ThemeOnlineObject> list) {
                    mLoadingPB.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    // A next page is appended only if it has items; otherwise the existing rows
                    // stay and the page offset is adjusted.
                    if (list != null && list.size() > 0) {
                        LogUtils.e("THEME", "个数 = " + list.size());
                        mThemeListAdapter.add(list);
                        mThemeListAdapter.notifyDataSetChanged();
                    } else {
                        themeModel.setCurrPageOffset(-1);// 假设下一页一个都没有，则不应该改变页码
                        Toast.makeText(getContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void end() {
                    // Closes both indicators and empties the list, so the screen never keeps stale
                    // rows after an end signal.
                    mLoadingPB.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    mThemeListAdapter.clear();
                    mThemeListAdapter.notifyDataSetChanged();
                }

            });

            themeModel.setThemeListOfflineLoadListener(new ThemeListOfflineLoadListener() {

                @Override
                public void preLoad() {
                    mLoadingPB.setVisibility(View.VISIBLE);
                }

                @Override
                public void postLoad(List<ThemeOfflineObject> list) {
                    mLoadingPB.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    mThemeListAdapter.clear();
                    if (list != null && list.size() > 0) {
                        LogUtils.e("THEME", "个数 = " + list.size());
                        mThemeListAdapter.add(list);
                    } else {
                        // An empty offline result in recommended mode shows the
                        // recommended_data_online message instead of the generic no-list one.
                        if (mRecommendThemeRB.isChecked()) {
                            Toast.makeText(getContext(), R.string.recommended_data_online, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_list), Toast.LENGTH_SHORT).show();
                        }
                    }
                    mThemeListAdapter.notifyDataSetChanged();
                }

                @Override
                public void postLoadForNext(List<ThemeOfflineObject> list) {
                    mLoadingPB.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    if (list != null && list.size() > 0) {
                        LogUtils.e("THEME", "个数 = " + list.size());
                        mThemeListAdapter.add(list);
                        mThemeListAdapter.notifyDataSetChanged();
                    } else {
                        themeModel.setCurrPageOffset(-1);// 假设下一页一个都没有，则不应该改变页码
                        Toast.makeText(getContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // The online choice is restored from the static flag before the data-type listener is
            // attached, so restoring it does not reload; when the flag is false, no button is
            // checked here.
            if (ThemeModel.mShowOnline) {
                mOnline.setChecked(true);
            }

            mDataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The choice is kept in the static ThemeModel.mShowOnline, so it survives this
                    // view being rebuilt.
                    if (checkedId == mOnline.getId()) {
                        ThemeModel.mShowOnline = true;
                    } else {
                        ThemeModel.mShowOnline = false;
                    }
                    mLoadingPB.setVisibility(View.VISIBLE);
                    mThemeListAdapter.clear();
                    // The reload repeats the request for whichever category radio button is
                    // checked; tab selections do not change these buttons.
                    if (mAllThemeRB.isChecked()) {
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), null, mSearchET.getText().toString(), null);// 进入专题图首页
                    } else if (mRecommendThemeRB.isChecked()) {
                        themeModel.getRecommendThemeMapList(mSearchET.getText().toString());
                    } else {
                        AreaObject areaObject = AreaChangedObserverFactory.getInstance().getLastknowAraeInfo();
                        String regionid = null;
                        if (areaObject != null && areaObject.mCurArea != null) {
                            regionid = areaObject.mCurArea.code;
                        }
                        if (regionid != null && regionid.length() > 7) {
                            regionid = regionid.substring(0, 7);
                        }
                        themeModel.getThemeMapList(getContext(), themeModel.getThemeTypeIDArray(), regionid, mSearchET.getText().toString(), null);// 进入专题图首页
                    }

                }
            });

        }

        return layout;
    }

    /**
     * The back key is consumed on its down event only, running the same exit as the back button;
     * every other key and event goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            OverViewCommunicateUtil.showAssignTool();
            ModelManager.getInstance().pop(getContext(), ThemeModel.class.getName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
