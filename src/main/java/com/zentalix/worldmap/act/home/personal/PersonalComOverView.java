/*
 * Shows the signed-in user's comments as a pull-to-refresh, paged list. The constructor starts the
 * first request, wires the RecyclerView to a CommentRclyAdapter over a shared list, and installs a
 * spinning image and a text indicator in the refresh layout. Pulling down resets the page counter
 * and reloads, and pulling up asks for the next page after a one-second delay. Each response goes
 * through getMeCommentNetData's callback, which replaces the list, appends a page, or stops the
 * indicator. currPage is the state that ties these calls together.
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
import com.zentalix.worldmap.net.bean.CommContentBean;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 *    Desc  : 我的评论列表
 */
public class PersonalComOverView extends OverView {

    @BindView(R.id.rv_personal_list)
    RecyclerView rvPersonalList;

    @BindView(R.id.refresh_personal_list)
    PullToRefreshLayout refreshPersonalList;

    private List<CommContentBean> mRecyclerViewDatas = new ArrayList<>();
    private CommentRclyAdapter adapter;
    /**
     * currPage is the next page to ask for; it starts at 0 and advances only after a page is
     * accepted.
     */
    private int currPage = 0, totalPage = 4, typeId = -1;

    private Unbinder viewIdBinder;

    public PersonalComOverView(Context context, String uri, Bundle arguments) {
        // rvPersonalList and refreshPersonalList are used right after this call, so they must
        // already be bound when the superclass constructor returns.
        super(context, uri, arguments);

        // This only starts the request; the callback reads adapter, which is assigned on the next
        // line.
        getMeCommentNetData();
        adapter = new CommentRclyAdapter(context, mRecyclerViewDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvPersonalList.setLayoutManager(linearLayoutManager);
        rvPersonalList.setAdapter(adapter);
        rvPersonalList.setHasFixedSize(true);
        rvPersonalList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        refreshPersonalList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ImageView loadingImage = new ImageView(getContext());
        loadingImage.setImageDrawable(getContext().getDrawable(R.mipmap.ic_reloading));
        // Pivots at the image centre, so the icon spins in place, one turn every 800 ms, with no
        // end.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(800);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        loadingImage.setAnimation(anim);
        loadingImage.startAnimation(anim);
        //底部加载控件
        TextView loadingTxt = new TextView(context);
        loadingTxt.setText(R.string.rcly_net_loading_txt);
        loadingTxt.setTextSize(13);
        refreshPersonalList.setTopLayoutView(loadingImage); //默认的顶部加载布局，可以自定义
        refreshPersonalList.setBottomLayoutView(loadingTxt);
        refreshPersonalList.setCanRefresh(true);
        refreshPersonalList.setDataListener(new PullToRefreshLayout.PullToRefreshDataListener() {
            @Override
            public void onLoadMoreData() {
                // new Handler() posts to the looper of the calling thread; the one-second delay
                // keeps the footer visible before the next page is fetched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMeCommentNetData();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshData() {
                // Resetting to 0 sends the response down the replace branch, and an older pending
                // page request is then dropped by the page check in the callback.
                currPage = 0;
                getMeCommentNetData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // With a non-null viewGroup, inflate attaches the layout to it and returns viewGroup
        // itself, so the binding searches from that container.
        View view = inflater.inflate(R.layout.ov_personal_list, viewGroup);
        viewIdBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Unbinding nulls the bound views, which is why the callbacks check refreshPersonalList
        // for null; viewIdBinder is only set in onCreateView.
        viewIdBinder.unbind();
    }

    /*我的评论*/
    private void getMeCommentNetData() {
        String userId = SharedPrefUtils.getString(getContext(), "USER_ID", "");
        // With no stored user id, nothing is requested and no callback runs.
        if (!TextUtils.isEmpty(userId)) {
            // Captures the page at send time so that a late response can be matched against
            // currPage.
            final int requestPage = currPage;
            new MeNetUtils().getMeCommentList(userId, currPage, new RetrofitEngineCallback<CommentListResult>() {
                @Override
                public void onSuccess(CommentListResult object) {
                    Timber.e("我的评论列表信息: %s", object.toString());
                    // Example: a load-more for page 2 is pending when the user refreshes and
                    // currPage becomes 0; when the page-2 reply arrives, 2 != 0 and it is dropped.
                    if (requestPage != currPage) {
                        return;
                    }
                    // The first page is accepted even if its content is null or empty, and
                    // currPage still moves to 1.
                    if (currPage == 0) {
                        adapter.reloadData(object.getContent(), true);
                        currPage++;
                    } else {
                        if (object.getContent() != null && object.getContent().size() > 0) {
                            adapter.reloadData(object.getContent(), false);
                            currPage++;
                        } else {
                            if (refreshPersonalList != null) {
                                refreshPersonalList.setCancel();
                            }
                            ToastUtils.showToast(getContext(), R.string.rcly_load_nextpage_null_txt);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // A failure also leaves currPage as it was, so a retry repeats the same page.
                    if (refreshPersonalList != null) {
                        refreshPersonalList.setCancel();
                    }
                    Timber.e("我的评论列表错误信息: %s", errorMessage);
                }
            });
        }
    }
}
