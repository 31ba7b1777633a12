/*
 * Shows a bottom sheet listing the comments on one theme map, fetched page by page through
 * ThemeMapViewModel with comment type 1. When the list is scrolled to its end, the next page is
 * appended. The flags isLoading and hasMore are shared by the scroll listener, loadComments and
 * the add-event handler: they keep one request in flight and stop paging after an empty or failed
 * page. Each request is observed once with the dialog's Context as lifecycle owner, so that
 * Context must be a LifecycleOwner. The dialog subscribes to EventBus while shown and reloads from
 * page 0 on a CommentAddResult event.
 */
package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.adapter.CommentAdapter;
import com.zentalix.worldmap.net.bean.CommContentBean;
import com.zentalix.worldmap.net.bean.CommentAddResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.view.MyBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专题图评论弹窗: the comments on one theme map, page by page (page 0 first), and an input
 * row that opens ThemeCommInputPop; the text typed there goes to the listener, which publishes it.
 * The list reloads when a comment has been added.
 */
public class ThemeMapCommDialog extends MyBottomSheetDialog {

    /**
     * Labels the warning logs of failed page loads.
     */
    private static final String TAG = ThemeMapCommDialog.class.getSimpleName();

    /**
     * Comment type of a theme map (posts are type 2).
     */
    private static final int COMMENT_TYPE_THEME = 1;

    /**
     * Receives the text typed in ThemeCommInputPop; this dialog only passes the listener on and
     * publishes nothing itself.
     */
    public interface OnClickCommentPublishListener {
        void onClickCommentPublish(String content);
    }

    private Context mContext;
    private ThemeMapViewModel mThemeMapViewModel;
    /**
     * Id of the theme map whose comments are requested.
     */
    private String mThirdId;
    private OnClickCommentPublishListener mListener;

    private ListView lvComments;
    private TextView tvEmpty;
    private CommentAdapter mAdapter;
    /**
     * Replaced by a new list when page 0 loads, then handed to the adapter again through
     * refreshData.
     */
    private List<CommContentBean> mData = new ArrayList<>();
    /**
     * Last page answered with code 200; the scroll listener asks for this plus one.
     */
    private int mCurrPage = 0;
    /**
     * True from the start of a request until its answer arrives, so scroll callbacks in between
     * start no second request.
     */
    private boolean isLoading = false;
    /**
     * Cleared by a failed, empty or missing page and set again only when a comment is added.
     */
    private boolean hasMore = true;

    public ThemeMapCommDialog(Context context, ThemeMapViewModel themeMapViewModel, String thirdId,
                              OnClickCommentPublishListener listener) {
        super(context);
        this.mContext = context;
        this.mThemeMapViewModel = themeMapViewModel;
        this.mThirdId = thirdId;
        this.mListener = listener;

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_theme_map_comm, null);
        setContentView(view);
        lvComments = view.findViewById(R.id.lv_dialog_comm_list);
        tvEmpty = view.findViewById(R.id.tv_dialog_comm_empty);
        lvComments.setEmptyView(tvEmpty);
        mAdapter = new CommentAdapter(mData);
        lvComments.setAdapter(mAdapter);
        lvComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                // Runs on every scroll callback but requests only once the last row is visible,
                // e.g. 20 rows, first 14 and 6 visible gives 20 >= 20. Because total must be above
                // 0, an empty list never pages past page 0.
                if (total > 0 && first + visible >= total && hasMore && !isLoading) {
                    loadComments(mCurrPage + 1);
                }
            }
        });

        view.findViewById(R.id.imbt_dialog_comm_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_comm_input).setOnClickListener(v -> {
            // The pop-up gets the publish listener directly, so typed text goes straight to it.
            ThemeCommInputPop pop = new ThemeCommInputPop(mContext, mListener);
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });

        // Registration waits until the dialog is shown and checks first, because a dialog shown
        // again after dismissal would otherwise register twice, which EventBus rejects with an
        // exception.
        setOnShowListener(dialog -> {
            if (!EventBus.getDefault().isRegistered(ThemeMapCommDialog.this)) {
                EventBus.getDefault().register(ThemeMapCommDialog.this);
            }
        });
        setOnDismissListener(dialog -> EventBus.getDefault().unregister(ThemeMapCommDialog.this));

        // Page 0 is requested during construction, before the dialog is shown.
        loadComments(0);
    }

    /**
     * Page 0 replaces the list; a later page is appended. An empty page ends the paging.
     */
    private void loadComments(final int page) {
        // Without a ViewModel nothing is fetched and the list stays empty.
        if (mThemeMapViewModel == null) {
            return;
        }
        isLoading = true;
        observeOnce(mThemeMapViewModel.getCommentListResult(mThirdId, COMMENT_TYPE_THEME, page, NetWorkManager.getHeader()),
                result -> {
                    isLoading = false;
                    // A null answer or any code other than 200 ends paging; mCurrPage stays as it
                    // was, and no more pages load until a comment is added.
                    if (result == null || result.getCode() != 200) {
                        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadComments",
                                "page:" + page + ", " + (result == null ? "null" : result.getMessage()));
                        hasMore = false;
                        return;
                    }
                    List<CommContentBean> content = result.getContent();
                    if (page == 0) {
                        // A new list rather than a cleared one; the adapter is given it through
                        // refreshData below.
                        mData = new ArrayList<>();
                    }
                    if (content != null) {
                        mData.addAll(content);
                    }
                    // An empty or missing page ends paging, e.g. page 3 with 0 items sets
                    // mCurrPage to 3 and hasMore to false.
                    hasMore = content != null && content.size() > 0;
                    mCurrPage = page;
                    mAdapter.refreshData(mData);
                });
    }

    /**
     * Observes until the first value, then detaches, so each loadComments call handles exactly one
     * answer. The cast requires mContext to be a LifecycleOwner, such as an AppCompatActivity; any
     * other Context throws ClassCastException here.
     */
    private <T> void observeOnce(final LiveData<T> liveData, final Observer<T> observer) {
        liveData.observe((LifecycleOwner) mContext, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Removed before forwarding, so a load started inside the callback does not reach
                // this observer.
                liveData.removeObserver(this);
                observer.onChanged(t);
            }
        });
    }

    /**
     * ThemeMapOverView posts the result after a comment was published.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void onCommentAdded(CommentAddResult result) {
        // Reopens paging and reloads page 0, which replaces the list, so the new comment shows
        // without duplicate rows. The event's code is not checked.
        hasMore = true;
        loadComments(0);
    }
}
