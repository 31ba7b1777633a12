/*
 * A full-screen popup lets the user search tags by keyword and either pick an existing tag or
 * create the typed keyword as a new one. Each edit of the search field posts message 0 to a
 * Handler, which resets paging and calls requestTag. A successful response is posted back as
 * message 1, whose handling rebuilds or extends tagBeans and refreshes the adapter. When page 0
 * holds no tag named exactly as the keyword, a made-up entry sits at row 0; tapping it runs
 * addTag, while tapping any other row passes that bean to the SelectTagListener and dismisses.
 * Scrolling to the bottom asks for the next page.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalix.common.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.adapter.TagAdapter;
import com.zentalix.worldmap.act.home.explore.bean.AddTagBean;
import com.zentalix.worldmap.act.home.explore.bean.TagBean;
import com.zentalix.worldmap.act.home.explore.listener.SelectTagListener;
import com.zentalix.worldmap.act.home.explore.net.NetWorkMate;
import com.zentalix.worldmap.act.home.explore.net.NetWorkService;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

public class AddTagPop extends PopupWindow implements PopupWindow.OnDismissListener {

    @BindView(R.id.rl_tag_search_tag)
    RelativeLayout rlTagSearchTag;
    @BindView(R.id.rl_search_nofound)
    RelativeLayout rlSearchNofound;
    @BindView(R.id.tv_afresh_load)
    TextView tvAfreshLoad;
    @BindView(R.id.rl_search_error)
    RelativeLayout rlSearchError;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.rl_nonetwork)
    RelativeLayout rlNonetwork;
    @BindView(R.id.et_search_tag)
    EditText etSearchTag;
    @BindView(R.id.tv_goback)
    TextView tvGoback;
    @BindView(R.id.qlv_tag)
    QuickListView qlvTag;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    private final Context context;
    private Animation loadingAnimation;
    private final SelectTagListener selectTagListener;
    private int postion;
    private Handler handler;
    /**
     * The same list instance is handed to TagAdapter, and the handler clears and fills it in
     * place, so it must not be replaced after setAdapter runs.
     */
    public List<TagBean.ContentBean> tagBeans;
    /**
     * Page index of the latest request: 0 starts a fresh search that clears the list, and each
     * bottom scroll raises it by one.
     */
    private int pagerNum = 0;
    /**
     * Cap on the trimmed keyword length; typing "abcdefgh" deletes from index 6 to 8, leaving
     * "abcdef", and that deletion fires the watcher again, which then posts the search.
     */
    private static final int MAX_NUM = 6;
    private String keyword;
    private String userId;
    private Boolean userLoginState;
    private TagAdapter tagAdapter;
    /**
     * Set true by any edit and false before a scroll-triggered page load.
     */
    private boolean isTextChanged = false;
    /**
     * Whether page 0 held a tag whose name equals the keyword exactly; while false, row 0 is the
     * made-up new-tag entry, and that changes what a tap on position 0 does.
     */
    private boolean isExist = false;

    /**
     * initView must run before init, because init's watcher, adapter and listeners all touch views
     * that ButterKnife binds in initView.
     */
    public AddTagPop(Context context, SelectTagListener selectTagListener) {
        super(context);
        this.context = context;
        this.selectTagListener = selectTagListener;
        initView();
        init();
    }

    private void setAdapter() {
        tagBeans = new ArrayList<>();
        tagAdapter = new TagAdapter(tagBeans);
        qlvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                postion = position;
                // Row 0 is the made-up keyword entry only when no exact match exists, so only then
                // does a tap create the tag instead of selecting it.
                if (position == 0 && !isExist){
                    addTag();
                } else {
                    if (selectTagListener != null) {
                        selectTagListener.seleteTag(tagBeans.get(position));
                    }
                    dismiss();
                }

            }
        });

        qlvTag.setScrollBottomListener(new QuickListView.ScrollBottomListener() {
            @Override
            public void ScrollBottom() {
                // The pre-increment keeps the field in step with the requested page, so the
                // handler's pagerNum == 0 checks treat this response as an append rather than a
                // fresh search.
                isTextChanged = false;
                requestTag(++pagerNum);
            }
        });

        qlvTag.setIsShowLoadingView(false);
        qlvTag.setAdapter(tagAdapter);
    }

    private void initHandler() {
        // The no-argument Handler uses the Looper of the constructing thread, so results from the
        // network observer are applied on that thread, the UI thread when the popup is built
        // there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://搜索标签
                        String content = (String) msg.obj;
                        // An empty keyword sends no request; it only shows the list and refreshes
                        // the adapter with null.
                        if (content == null || content.length() <= 0) {
                            showQuickListView();
                            tagAdapter.refreshData(null);
                            return;
                        }

                        showLoadingView();
                        // Going back to page 0 makes the response clear the old list and check
                        // again for an exact match.
                        pagerNum = 0;
                        requestTag(pagerNum);
                        break;
                    case 1://加载数据
                        TagBean tagBean = (TagBean) msg.obj;
                        // This local shadows the field, which is why the field is reached as
                        // AddTagPop.this.tagBeans below.
                        List<TagBean.ContentBean> tagBeans = tagBean.getContent();
                        showQuickListView();
                        tagAdapter.isNewTag(false);
                        if (pagerNum == 0) {
                            AddTagPop.this.tagBeans.clear();
                        }
                        // If the keyword was cleared while the request was in flight, the response
                        // is dropped; on page 0 the list has already been cleared at this point.
                        if (AddTagPop.this.keyword == null || AddTagPop.this.keyword.length() <= 0) {
                            return;
                        }
                        if (tagBeans != null) {
                            qlvTag.resetmLoadingFootView();
                            for (TagBean.ContentBean bean : tagBeans){
                                // The match is String.equals, so it is case-sensitive and exact,
                                // and only page 0 results count.
                                if (pagerNum == 0 && keyword.equals(bean.getName())){
                                    isExist = true;
                                }
                            }
                            // Example: keyword "cafe" with results "cafes" and "cafe bar" has no
                            // exact match, so a "cafe" entry goes to index 0 and the two results
                            // follow at 1 and 2.
                            if (pagerNum == 0 && !isExist){
                                TagBean.ContentBean bean = new TagBean.ContentBean();
                                bean.setName(keyword);
                                bean.setUserid(Integer.parseInt(userId));
                                AddTagPop.this.tagBeans.add(0,bean);
                                tagAdapter.isNewTag(true);
                            }
                            AddTagPop.this.tagBeans.addAll(tagBeans);

                        } else if (pagerNum == 0) {
                            TagBean.ContentBean bean = new TagBean.ContentBean();
                            bean.setName(keyword);
                            bean.setUserid(Integer.parseInt(userId));
                            AddTagPop.this.tagBeans.add(0,bean);
                            tagAdapter.isNewTag(true);
                        }

                        tagAdapter.refreshData(AddTagPop.this.tagBeans);
                        break;
                }
            }
        };
    }

    /**
     * The list is disabled while the request runs so repeat taps cannot send a second add; both
     * onCompleted and onError turn it back on.
     */
    private void addTag(){
        qlvTag.setEnabled(false);
        NetWorkService service = NetWorkMate.getInstance().createRetrofitService("");
        Observable<AddTagBean> observable = service.addTag("-1", keyword, keyword, Integer.parseInt(userId),1);
        NetWorkMate.getInstance().requestNetWork(observable, new Observer() {
            @Override
            public void onCompleted() {
                qlvTag.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("添加标签失败：" + e.toString());
                qlvTag.setEnabled(true);
            }

            @Override
            public void onNext(Object o) {
                AddTagBean addTagBean = (AddTagBean) o;
                int code = addTagBean.getCode();
                // On code 200 the listener receives the tag the server returned, not the local
                // made-up entry. Code 130 and any other code each show a different toast and keep
                // the popup open.
                if (addTagBean != null && addTagBean.getCode() == 200) {
                    if (selectTagListener != null) {
                        selectTagListener.seleteTag(addTagBean.getContent());
                    }
                    dismiss();
                    Timber.e("添加标签成功：" + addTagBean.toString());
                } else if (code == 130){
                    Toast.makeText(context, context.getResources().getString(R.string.tos_tagcontent__inconformity), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.tos_addtag_defeated), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The parameter shadows the field pagerNum, and the page sent to the server is the value
     * passed in. A user who is not logged in, or who has an empty userId, gets a toast and the
     * list view, and no request is sent.
     */
    private void requestTag(int pagerNum) {
        if (!userLoginState || TextUtils.isEmpty(userId)) {
            showQuickListView();
            ToastUtils.showToast(context, R.string.hint_title_login);
        }else {
            // A new search (page 0) starts by assuming the keyword has no exact match. The result
            // handler decides again.
            if (pagerNum == 0) {
                isExist = false;
            }
            NetWorkService service = NetWorkMate.getInstance().createRetrofitService("");
            Observable<TagBean> observable = service.getTags(keyword, Integer.parseInt(userId), pagerNum);
            NetWorkMate.getInstance().requestNetWork(observable, new Observer() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showSearchErrorLayout();
                    Timber.e("请求标签失败:" + e.toString());
                }

                @Override
                public void onNext(Object o) {
                    TagBean tagBean = (TagBean) o;
                    // A null body or any code other than 200 shows the error layout and never
                    // reaches the handler.
                    if (tagBean == null || tagBean.getCode() != 200) {
                        showSearchErrorLayout();
                        return;
                    }
                    // Clearing queued message 1 first means a result still waiting in the queue is
                    // replaced by this newer one.
                    handler.removeMessages(1);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = tagBean;
                    handler.sendMessage(message);
                }
            });
        }
    }

    private void setView() {
        setOnDismissListener(this);
        etSearchTag.setEnabled(true);
        etSearchTag.setFocusable(true);
        etSearchTag.setFocusableInTouchMode(true);
        etSearchTag.requestFocus();
        etSearchTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires before afterTextChanged, so the flag is already true when the search
                // message is posted.
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString().trim();
                // The trimmed length is checked, but the deletion works on the raw editable text.
                if (keyword.length() > MAX_NUM) {
                    editable.delete(MAX_NUM, editable.length());
                    Toast.makeText(context, context.getResources().getString(R.string.tos_number_exceed), Toast.LENGTH_SHORT).show();
                } else {
                    // Only a search message still in the queue is dropped; because messages are
                    // sent with no delay, this merges only those posted before the looper runs.
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = keyword;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void init() {
        // The handler must exist before setView adds the watcher that posts to it.
        initHandler();//初始化handler
        setView();//设置控件属性
        setAdapter();//初始化adapter
        // Login data is read once at construction; a login change while the popup is open is not
        // seen by requestTag.
        userId = UserInfoUtils.getUserId(context);
        userLoginState = UserInfoUtils.getUserLoginState(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        ExploreUtils.showKeyboard((Activity) context, true);//显示键盘
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setAnimationStyle(R.style.popwindow_explore_style);
        // Inflated with a null parent, so the popup's own MATCH_PARENT width and height decide its
        // size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_addtag, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(contentView);
        setOutsideTouchable(true);
        // A focusable PopupWindow lets the EditText inside it take keyboard input; outside touches
        // then dismiss it.
        setFocusable(true);
        ButterKnife.bind(this, contentView);
    }

    /**
     * tv_network is wired to this method but has no case in the switch, so its click does nothing.
     */
    @OnClick({R.id.tv_goback, R.id.tv_afresh_load, R.id.tv_network, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_goback:
                dismiss();
                break;
            case R.id.tv_refresh:
            // Both retry buttons post the current keyword as a search message again, the same path
            // an edit takes.
            case R.id.tv_afresh_load:
                handler.removeMessages(0);
                Message message = new Message();
                message.what = 0;
                message.obj = keyword;
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Hides the keyboard shown in init, whichever way the popup is dismissed.
        ExploreUtils.showKeyboard((Activity) context, false);
    }

    /**
     * Each show method makes one of the list, loading, no-network, error and no-found views
     * visible and hides the others; all but showLoadingView also stop the spinner.
     */
    public void showQuickListView() {
        qlvTag.setVisibility(View.VISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }


    public void showLoadingView() {
        ivLoading.setVisibility(View.VISIBLE);
        // The returned animation is kept so the other show methods can cancel it.
        loadingAnimation = PopHandler.getInstance().startRotate(ivLoading);
        qlvTag.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
    }

    public void showNonetworkLayout() {
        rlNonetwork.setVisibility(View.VISIBLE);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        qlvTag.setVisibility(View.INVISIBLE);
    }

    public void showSearchErrorLayout() {
        rlSearchError.setVisibility(View.VISIBLE);
        qlvTag.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }

    public void showSearchNofoundLayout() {
        rlSearchNofound.setVisibility(View.VISIBLE);
        qlvTag.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }
}
