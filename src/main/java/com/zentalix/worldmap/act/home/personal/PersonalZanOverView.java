/*
 * Shows one of the signed-in user's paged lists in a pull-to-refresh RecyclerView, with the list
 * chosen by the "type_id" bundle value. The constructor wires the adapter, a spinning top
 * indicator and a loading-text footer. Pull-down resets currPage to 0, and pull-up loads the next
 * page after a one-second delay. Each fetch sends currPage to MeNetUtils. The callback replaces
 * the adapter data on page 0 and appends on later pages, and it bumps currPage only after a page
 * is shown, so currPage is the shared cursor for every request.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.PraiseListResult;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PersonalZanOverView extends OverView {

    @BindView(R.id.rv_personal_list) RecyclerView rvPersonalList;
    @BindView(R.id.refresh_personal_list) PullToRefreshLayout refreshPersonalList;
    private Unbinder viewIdBinder;
    private PersonalRclyAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; the callbacks pass each page through
     * adapter.reloadData and never touch this list directly.
     */
    private List<PraiseListResult.ContentBean> mRecyclerViewDatas = new ArrayList<>();
    /**
     * Zero-based page to request next; it is 0 before the first page and after a pull-down
     * refresh, and grows by one for each page shown.
     */
    private int currPage = 0;
    private int totalPage = 4;
    /**
     * -1 means no type was supplied, and loadListDataWithtype then sends no request.
     */
    private int typeId = -1;

    public PersonalZanOverView(Context context, String name, Bundle bundle) {
        super(context, name, bundle);
        // Without a "type_id" key nothing is requested now, and later refresh gestures also pass
        // -1 and fetch nothing.
        if (bundle != null && bundle.containsKey("type_id")) {
            typeId = bundle.getInt("type_id");
            loadListDataWithtype(typeId);
        }
        adapter = new PersonalRclyAdapter(context, mRecyclerViewDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        // The bound view fields are dereferenced in the constructor, so they must already be
        // non-null here or this throws.
        rvPersonalList.setLayoutManager(layoutManager);
        rvPersonalList.setAdapter(adapter);
        rvPersonalList.setHasFixedSize(true);
        rvPersonalList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // 去除边界滚动效果
        refreshPersonalList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getContext().getDrawable(R.mipmap.ic_reloading));
        // 设置转动效果
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setDuration(800);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setFillAfter(true);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
        TextView textView = new TextView(context);
        textView.setText(R.string.rcly_net_loading_txt);
        textView.setTextSize(13);
        // 顶部设置加载中的旋转图片
        refreshPersonalList.setTopLayoutView(imageView);
        // 底部设置加载中的文字
        refreshPersonalList.setBottomLayoutView(textView);
        refreshPersonalList.setCanRefresh(true);
        // 刷新监听器
        refreshPersonalList.setDataListener(new PullToRefreshLayout.PullToRefreshDataListener() {
            @Override
            public void onLoadMoreData() {
                // Waits 1000 ms, then requests with currPage unchanged, which continues from the
                // page after the last one shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListDataWithtype(typeId);
                    }
                }, 1000);
            }

            @Override
            public void onRefreshData() {
                // Resetting to 0 makes the next callback replace the list instead of appending to
                // it.
                currPage = 0;
                loadListDataWithtype(typeId);
            }
        });
    }

    /**
     * 0 calls getMePraiseNetData, 2 calls getMeCollectNetData and 3 calls getMeGraffitiNetData;
     * any other value, including 1 and -1, sends nothing.
     */
    private void loadListDataWithtype(int id) {
        switch (id) {
            case 0:
                getMePraiseNetData();
                break;
            case 2:
                getMeCollectNetData();
                break;
            case 3:
                getMeGraffitiNetData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding returns an Unbinder, which is kept so onDestory can release the view fields.
        View container_view = inflater.inflate(R.layout.ov_personal_list, container);
        viewIdBinder = ButterKnife.bind(this, container_view);
        return container_view;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Unbinding twice would throw, because the binding refuses to clear itself again.
        viewIdBinder.unbind();
    }

    private void getMePraiseNetData() {
        // A missing USER_ID preference yields "", and the request is skipped, leaving the list and
        // the refresh state untouched.
        String userId = SharedPrefUtils.getString(this.getContext(), "USER_ID","");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MeNetUtils meNetUtils = new MeNetUtils();
        // currPage is read here, and the callback reads it again on arrival, so a refresh in
        // between changes whether the result replaces or appends.
        meNetUtils.getMePraiseList(userId, currPage, new RetrofitEngineCallback<PraiseListResult>() {
            @Override
            public void onSuccess(PraiseListResult praiseListResult) {
                Timber.e("我的点赞列表信息: %s", praiseListResult.toString());
                // Page 0 always replaces the list, even with empty content. For example, currPage
                // 0 shows the page and becomes 1; an empty page 3 later leaves currPage at 3.
                if (currPage == 0) {
                    adapter.reloadData(praiseListResult.getContent(), true);
                    currPage++;
                } else {
                    if (praiseListResult.getContent() != null && praiseListResult.getContent().size() > 0) {
                        adapter.reloadData(praiseListResult.getContent(), false);
                        currPage++;
                    } else {
                        // An empty later page ends the load-more state and shows a toast; currPage
                        // stays, so the next pull-up asks for the same page.
                        refreshPersonalList.setCancel();
                        ToastUtils.showToast(getContext(), R.string.rcly_load_nextpage_null_txt);
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                Timber.e("我的点赞列表错误信息: %s", errorStr);
            }
        });
    }

    /**
     * Same flow as getMePraiseNetData, but it requests getMeCollectList.
     */
    private void getMeCollectNetData() {
        String userId = SharedPrefUtils.getString(this.getContext(), "USER_ID","");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MeNetUtils meNetUtils = new MeNetUtils();
        meNetUtils.getMeCollectList(userId, currPage, new RetrofitEngineCallback<PraiseListResult>() {
            @Override
            public void onSuccess(PraiseListResult praiseListResult) {
                Timber.e("我的收藏列表信息: %s", praiseListResult.toString());
                if (currPage == 0) {
                    adapter.reloadData(praiseListResult.getContent(), true);
                    currPage++;
                } else {
                    if (praiseListResult.getContent() != null && praiseListResult.getContent().size() > 0) {
                        adapter.reloadData(praiseListResult.getContent(), false);
                        currPage++;
                    } else {
                        refreshPersonalList.setCancel();
                        ToastUtils.showToast(getContext(), R.string.rcly_load_nextpage_null_txt);
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                Timber.e("我的收藏列表错误信息: %s", errorStr);
            }
        });
    }

    /**
     * Same flow as getMePraiseNetData, but it requests getMeGraffitiList, and its failure path
     * also ends the refresh state.
     */
    private void getMeGraffitiNetData() {
        String userId = SharedPrefUtils.getString(this.getContext(), "USER_ID","");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MeNetUtils meNetUtils = new MeNetUtils();
        meNetUtils.getMeGraffitiList(userId, currPage, new RetrofitEngineCallback<PraiseListResult>() {
            @Override
            public void onSuccess(PraiseListResult praiseListResult) {
                Timber.e("我的标绘列表信息: %s", praiseListResult.toString());
                if (currPage == 0) {
                    adapter.reloadData(praiseListResult.getContent(), true);
                    currPage++;
                } else {
                    if (praiseListResult.getContent() != null && praiseListResult.getContent().size() > 0) {
                        adapter.reloadData(praiseListResult.getContent(), false);
                        currPage++;
                    } else {
                        refreshPersonalList.setCancel();
                        ToastUtils.showToast(getContext(), R.string.rcly_load_nextpage_null_txt);
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                // Cancelling here stops the loading indicator when the request fails.
                refreshPersonalList.setCancel();
                Timber.e("我的标绘列表错误信息: %s", errorStr);
            }
        });
    }

    public PersonalRclyAdapter getAdapter() {
        return adapter;
    }
}
