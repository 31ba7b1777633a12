/*
 * Shows one published post with its comment list and lets the current user comment on it, praise
 * it, collect it and share it. onCreate builds two holders, one for the page and one for a header
 * added to the comment list. It then registers the Handler that NetWorkHandler reports to, builds
 * the comment adapter, reads the user and the post id, and sends the detail, comment-page and
 * praise/collect-state requests. Each reply arrives as a Message: what selects the request type
 * and arg1 the outcome. The handler copies the results into fields such as the counts and the
 * isPraise/isCollect flags, then redraws. On back, the counts and flags are returned as the
 * activity result.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.adapter.CommentAdapter;
import com.zentalix.worldmap.act.home.explore.adapter.RecommendAdapter;
import com.zentalix.worldmap.act.home.explore.bean.CCPStateBean;
import com.zentalix.worldmap.act.home.explore.bean.CollectAndPraiseBean;
import com.zentalix.worldmap.act.home.explore.bean.CollectResult;
import com.zentalix.worldmap.act.home.explore.bean.PraiseResult;
import com.zentalix.worldmap.act.home.explore.bean.PublishBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishCommentBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfoBean;
import com.zentalix.worldmap.act.home.explore.bean.RecommendBean;
import com.zentalix.worldmap.act.home.explore.listener.SimpleTargetListener;
import com.zentalix.worldmap.act.home.explore.net.NetWorkHandler;
import com.zentalix.worldmap.act.home.explore.net.NetWorkMate;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.act.home.explore.utils.SpacesItemDecoration;
import com.zentalix.worldmap.act.home.explore.view.QuickListView;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.act.user.BindPhoneActivity;
import com.zentalix.worldmap.net.bean.CommContentBean;
import com.zentalix.worldmap.net.bean.CommentListResult;
import com.zentalix.worldmap.net.bean.CommonDeleteResult;
import com.zentalix.worldmap.net.bean.UserInfoBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.GlideUtils;
import com.zentalix.worldmap.utils.UserInfoUtils;
import com.zentalix.worldmap.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PublishInfoPageActivity extends Activity {
    private String TAG = "PublishInfoPageActivity";

    /* 头部数据 */
    private Context context;
    /**
     * Last bean accepted by filingPublishInfoData, from the intent bundle or the detail reply; it
     * is only read back for logging.
     */
    private PublishBean publishBean;
    private String user_imageUrl = "";

    private String title;
    private String address;
    /**
     * Stays empty unless the post has an images path; setHeadView then hides the image view.
     */
    private String map_ImageUrl = "";
    private String describe_content = "";

    private String publish_username;
    private String publish_user_headImage;
    private String user_name = "";


    /**
     * Replaced in filingPublishInfoData by the post's date after ExploreUtils.parseDate;
     * setHeadView shows whatever is held at that time.
     */
    private String createdate = "2019-11-11 16:40:00";

    private String[] tags = {"自然", "政治", "交通", "地理"};

    private String[] strings = {"2", "6", "7", "10"};

    /**
     * In filingPublishInfoData this string is split into strings, and each id is mapped through
     * ExploreUtils.getPublishTagStr into the matching slot of tags; its four ids match the four
     * slots of tags.
     */
    private String tagstr = "2,6,7,10";

    private String describe;
    /**
     * The three counts start from the post data. After that, each successful collect, praise or
     * comment reply changes them locally by one rather than re-reading them from the server, and
     * putNumInfo returns them.
     */
    private int collectnum;
    private int commentnum;
    private int praisenum;
    private int publish_userid;
    private String tagID;
    private String tagName;
    /**
     * Post id sent with every request. filingPublishInfoData sets it from the bean,
     * getIntentBundle then overwrites it with the publishID extra, and a later detail reply sets
     * it from the server bean again.
     */
    private String id;
    /**
     * Filled when the header image finishes loading; until then, or for a post with no image, it
     * is null when passed to the share popup.
     */
    private Bitmap bitmapImage;

    //当前用户的Id
    private int userId;

    /**
     * Upper bound on comment length in characters, enforced by the TextWatcher in setView.
     */
    private static final int MAX_NUM = 255;

    /**
     * Held by this instance only. getData clears it
     * before the requests go out. Case 2 of the handler replaces the reference, and the
     * recommendation click listener indexes whatever list is held at click time.
     */
    private ArrayList<RecommendBean> recommendBeans = new ArrayList<>();

    /* listview */
    private CommentAdapter commentAdapter;
    /**
     * The same list object is handed to CommentAdapter in setAdapter. Comment pages are appended
     * to it, a newly posted comment goes in at index 0, and the list is passed back to refreshData
     * after each change.
     */
    private List<CommContentBean> commContentBeans = new ArrayList<>();

    private RecommendAdapter recommendAdapter;
    private RelativeLayout rl_add_qvl;

    private ViewHolder viewHolder;
    private HeadViewHolder headViewHolder;
    private View headView;

    //点赞和收藏时所需要的type
    private int type = 2;

    private Handler handler;

    //上拉加载所需要的参数
    private int pageNum = 0;

    //点赞和收藏状态（true/false）
    private boolean isCollect;
    private boolean isPraise;
    /**
     * Server records of the user's collect and praise. Their ids are what deleteCollect and
     * deletePraise need, so a true flag with a null record makes the next tap send a new collect
     * or praise request instead of a delete.
     */
    private CollectAndPraiseBean collectBean;
    private CollectAndPraiseBean praiseContent;

    //弹窗
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExploreUtils.setBar(this, Color.WHITE, true);
        View v = View.inflate(this, R.layout.activity_publishinfopage, null);
        setContentView(v);
        ButterKnife.bind(this);
        rl_add_qvl = findViewById(R.id.rl_add_qvl);
        context = this;
        // The page holder must exist before initHeadView, which adds the header to its comment
        // list.
        viewHolder = new ViewHolder(v);
        initHeadView();
        // The Handler is registered with NetWorkHandler before getData sends any request, so
        // replies to those requests are routed to this page.
        initHandler();
        // setAdapter runs before getData, so commentAdapter exists when the first comment page
        // comes back; case 3 refreshes nothing if it is null.
        setAdapter();
        getData();
        setView();
    }

    private void initHeadView() {
        headView = View.inflate(this, R.layout.layout_head_publish_content, null);
        headViewHolder = new HeadViewHolder(headView);
        // Puts the post header into the comment list itself, above the comment rows.
        viewHolder.qlvComment.addHeaderView(headView);
    }

    /* 处理网络数据 */
    private void initHandler() {
        // Built with the no-argument constructor during onCreate, so it uses the main thread's
        // looper and handleMessage may touch views. Each case handles one request type, msg.arg1
        // carries REQUESTSUCCEED or REQUESTDEFEATED, and msg.obj holds the parsed reply or, in
        // case 2 on failure, an error string.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object object = msg.obj;
                int requestValue = msg.arg1;
                switch (msg.what) {
                    //获取发布详情
                    case 0:
                        // A failed detail request is ignored, and the header keeps whatever the
                        // intent bundle supplied.
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            PublishInfoBean publishInfoBean = (PublishInfoBean) object;
                            if (publishInfoBean != null) {
                                int code = publishInfoBean.getCode();
                                if (code == 200) {
                                    PublishBean publishBean = publishInfoBean.getContent();
                                    //填充数据
                                    filingPublishInfoData(publishBean);
                                    // Recommendations are requested only when the post has a tag
                                    // name; setHeadView also hides the recommendation row when it
                                    // has none.
                                    if (tagName != null && tagName.length() > 0) {
                                        String localLanguage = ExploreUtils.getAppLanguage(context);
                                        NetWorkHandler.getInstance().requestAddRecommend(id, tagName, localLanguage);
                                    }
                                    // setHeadView also builds a new RecommendAdapter over the
                                    // current recommendBeans. setCollectPraiseView redraws the
                                    // counts that filingPublishInfoData just refreshed.
                                    setHeadView();
                                    setCollectPraiseView();
                                    Timber.e("请求发布数据成功:" + publishInfoBean.toString());
                                } else {
                                    Timber.e("请求发布数据错误:code:" + code);
                                }
                            } else {
                                Timber.e("请求发布数据错误:publishInfoBean is null");
                            }
                        }
                        break;
                    //获取用户信息
                    case 1:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                            if (userInfoBean != null) {
                                List<UserInfoBean.DataBean> userInfoLit = userInfoBean.getData();
                                if (userInfoLit != null && userInfoLit.size() > 0) {
                                    // Only the first entry is used; an empty or null list leaves
                                    // the name and avatar that came from the post data.
                                    UserInfoBean.DataBean dataBean = userInfoLit.get(0);
                                    publish_username = dataBean.getUsername();
                                    publish_user_headImage = dataBean.getAvatar_url();
                                    headViewHolder.tvUserName.setText(publish_username);
                                    GlideUtils.loadUserHeadImage(context, publish_user_headImage, headViewHolder.userIcon);
                                }
                            }
                        }
                        break;
                    //获取推荐数据
                    case 2:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            //如果recommend数据为null或者0
                            recommendBeans = (ArrayList<RecommendBean>) msg.obj;

                            // The reply list has just replaced recommendBeans. A null or empty
                            // reply hides the row and its divider, the same way a failed request
                            // does.
                            if (recommendBeans != null && recommendBeans.size() > 0) {
                                headViewHolder.llRecommend.setVisibility(View.VISIBLE);
                                headViewHolder.viewLine2.setVisibility(View.VISIBLE);
                                if (recommendAdapter != null) {
                                    recommendAdapter.refreshData(recommendBeans);
                                }
                            } else {
                                headViewHolder.llRecommend.setVisibility(View.GONE);
                                headViewHolder.viewLine2.setVisibility(View.GONE);
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            // On failure obj is the error text, not a list.
                            String errorMsg = (String) msg.obj;
                            headViewHolder.llRecommend.setVisibility(View.GONE);
                            headViewHolder.viewLine2.setVisibility(View.GONE);
                            Timber.e("获取推荐数据失败:" + errorMsg);
                        }
                        break;
                    //获取评论列表
                    case 3:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            CommentListResult commentListResult = (CommentListResult) msg.obj;
                            if (commentListResult != null) {
                                int code = commentListResult.getCode();
                                if (code == 200) {
                                    List<CommContentBean> contents = commentListResult.getContent();
                                    if (contents != null) {
                                        Timber.e("获取评论：" + contents.toString());
                                        // A non-empty page is appended. An empty page, a null
                                        // list, a non-200 code or a null result all count as the
                                        // end of the comments and go to showFootView.
                                        if (contents.size() > 0) {
                                            commContentBeans.addAll(contents);
                                            if (commentAdapter != null) {
                                                //停止加载提示
                                                viewHolder.qlvComment.resetmLoadingFootView();
                                                // The row heights have changed, so isShowLoadingView
                                                // is run after this refresh to decide again whether
                                                // the loading footer applies.
                                                commentAdapter.refreshData(commContentBeans);
                                                //判断临界状态
                                                isShowLoadingView();
                                            }
                                        } else {//评论列表加载到底
                                            showFootView();
                                        }
                                    } else {//评论列表加载到底
                                        showFootView();
                                    }
                                } else {//评论列表加载到底
                                    showFootView();
                                }
                            } else {//评论列表加载到底
                                showFootView();
                            }
                        }
                        break;
                    //发表评论
                    case 4:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            PublishCommentBean publishCommentBean = (PublishCommentBean) object;
                            if (publishCommentBean != null) {
                                int code = publishCommentBean.getCode();
                                if (code == 200) {
                                    CommContentBean commContent = publishCommentBean.getContent();
                                    // The new comment goes to the top of whatever pages are
                                    // already loaded.
                                    commContentBeans.add(0, commContent);
                                    commentAdapter.refreshData(commContentBeans);
                                    //隐藏虚拟键盘
                                    ExploreUtils.showKeyboard(PublishInfoPageActivity.this, false);
                                    viewHolder.qlvComment.smoothScrollToPosition(1);
                                    viewHolder.etCommentContent.getText().clear();
                                    //判断临界状态
                                    isShowLoadingView();
                                    Toast.makeText(context, getString(R.string.dialog_thememap_comm_addcomm_success), Toast.LENGTH_SHORT).show();
                                    Timber.e("评论成功：" + publishCommentBean.toString());
                                    // Only the local count changes; it reaches the caller through
                                    // putNumInfo.
                                    commentnum++;
                                } else if (code == 130) {
                                    Toast.makeText(context, getString(R.string.tos_publish_content_inconformity), Toast.LENGTH_SHORT).show();
                                    Timber.e("发布内容违规，请重新编辑");
                                } else {
                                    Toast.makeText(context, getString(R.string.tos_commtent_defeated), Toast.LENGTH_SHORT).show();
                                    Timber.e("评论失败");
                                }
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            Toast.makeText(context, getString(R.string.tos_commtent_defeated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //获取用户点赞和收藏的状态
                    case 5:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            CCPStateBean ccpStateBean = (CCPStateBean) object;
                            // A non-200 or null reply keeps the flags at their defaults of false,
                            // so both buttons show as not yet collected or praised.
                            if (ccpStateBean != null && ccpStateBean.getCode() == 200) {
                                CCPStateBean.ContentBean content = ccpStateBean.getContent();
                                isCollect = content.isCollect();
                                isPraise = content.isPraise();
                                collectBean = content.getCollect();
                                praiseContent = content.getPraise();
                                //设置收藏和点赞
                                if (viewHolder != null) {
                                    setCollectPraiseView();
                                }
                            } else {
                                Timber.e("点赞收藏状态获取失败");
                            }
                        }
                        break;
                    //点赞
                    case 6:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            PraiseResult praiseResult = (PraiseResult) object;
                            if (praiseResult != null && praiseResult.getCode() == 200) {
                                // The returned record replaces praiseContent so its id is ready
                                // for a later deletePraise. For example, a count of 5 becomes 6
                                // and the icon switches to the selected one.
                                praiseContent = praiseResult.getContent();
                                isPraise = true;
                                //赞数量加1
                                praisenum++;
                                setCollectPraiseView();
                                Timber.e("点赞成功:" + praiseResult.toString());
                            } else {
                                Toast.makeText(context, getString(R.string.tos_praise_defeated), Toast.LENGTH_SHORT).show();
                                Timber.e("点赞失败");
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            Toast.makeText(context, getString(R.string.tos_praise_defeated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //取消点赞
                    case 7:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            CommonDeleteResult deleteResult = (CommonDeleteResult) object;
                            if (deleteResult != null && deleteResult.getCode() == 200) {
                                // praiseContent is left as it is; with isPraise now false, the
                                // next tap sends a new Praise regardless.
                                isPraise = false;
                                //赞数量减1
                                praisenum--;
                                setCollectPraiseView();
                                Timber.e("取消点赞:" + deleteResult.toString());
                            } else {
                                Toast.makeText(context, getString(R.string.tos_cancel_defeated), Toast.LENGTH_SHORT).show();
                                Timber.e("取消点赞失败");
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            Toast.makeText(context, getString(R.string.tos_cancel_defeated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //收藏接口
                    case 8:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            CollectResult collectResult = (CollectResult) object;
                            if (collectResult != null && collectResult.getCode() == 200) {
                                // The returned record is kept so the next tap can delete this
                                // collect by its id.
                                collectBean = collectResult.getContent();
                                isCollect = true;
                                collectnum++;
                                setCollectPraiseView();
                                Timber.e("收藏成功：" + collectResult.toString());
                            } else {
                                Toast.makeText(context, getString(R.string.tos_collect_defeated), Toast.LENGTH_SHORT).show();
                                Timber.e("收藏失败");
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            Toast.makeText(context, getString(R.string.tos_collect_defeated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //取消收藏
                    case 9:
                        if (requestValue == NetWorkHandler.REQUESTSUCCEED) {
                            CommonDeleteResult deleteResult = (CommonDeleteResult) object;
                            if (deleteResult != null && deleteResult.getCode() == 200) {
                                // collectBean is kept, but with isCollect false the next tap sends
                                // a new collect.
                                isCollect = false;
                                //收藏数量减1
                                collectnum--;
                                setCollectPraiseView();
                                Timber.e("取消收藏成功:" + deleteResult.toString());
                            } else {
                                Toast.makeText(context, getString(R.string.tos_cancel_defeated), Toast.LENGTH_SHORT).show();
                                Timber.e("取消收藏失败");
                            }
                        } else if (requestValue == NetWorkHandler.REQUESTDEFEATED) {
                            Toast.makeText(context, getString(R.string.tos_cancel_defeated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        NetWorkHandler.getInstance().setHandler(mHandler);
    }

    /**
     * Decides whether the comments fill the list. It sums the header's measured height with each
     * row built through the adapter and measured unconstrained, and turns on the loading footer
     * once the sum reaches the list's height. Example: a header of 400 px plus three rows of 150
     * px gives 850, which on an 800 px list turns it on; with two rows, 700 leaves it off. Before
     * the first layout pass the list reports 0, so the footer is turned on.
     */
    private void isShowLoadingView() {
        int headViewHeight = headView.getMeasuredHeight();
        int listViewHeight = viewHolder.qlvComment.getMeasuredHeight();
        int height = 0;
        int count = commentAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = commentAdapter.getView(i, null, viewHolder.qlvComment);
            if (view != null) {
                // A spec of 0 means UNSPECIFIED mode, so each row reports its natural height
                // rather than one fitted to the list.
                view.measure(0, 0);
                height += view.getMeasuredHeight();
            }
        }
        if (headViewHeight + height >= listViewHeight) {
            viewHolder.qlvComment.setIsShowLoadingView(true);
        } else {
            viewHolder.qlvComment.setIsShowLoadingView(false);
        }
    }

    private void setView() {
        //输入框事件监听
        viewHolder.etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 300 characters deletes indices 255 to 299 and keeps the first 255. The
                // delete re-enters afterTextChanged, where the length is now 255 and nothing more
                // is cut.
                if (s.length() > MAX_NUM) {
                    s.delete(MAX_NUM, s.length());
                    Toast.makeText(context, getString(R.string.tos_number_exceed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the post fields into both holders; it runs from case 0 after filingPublishInfoData
     * has refreshed them.
     */
    private void setHeadView() {
        viewHolder.tvTitle_address.setText(address);
        headViewHolder.tvTime.setText(createdate);
        headViewHolder.tvDescribe.setText(describe_content);
        headViewHolder.tvUserName.setText(publish_username);
        GlideUtils.loadUserHeadImage(this, publish_user_headImage, headViewHolder.userIcon);
        //设置标签
        if (tagName != null && tagName.length() > 0) {
            headViewHolder.tvTag.setText(tagName);
            headViewHolder.llTag.setVisibility(View.VISIBLE);
            headViewHolder.tvTag.setVisibility(View.VISIBLE);
        } else {
            // Without a tag, the tag row becomes INVISIBLE and keeps its space, while the
            // recommendation row and its divider are removed, matching case 0, which sends no
            // recommendation request in that case.
            headViewHolder.llTag.setVisibility(View.INVISIBLE);
            headViewHolder.tvTag.setVisibility(View.GONE);
            headViewHolder.llRecommend.setVisibility(View.GONE);
            headViewHolder.viewLine2.setVisibility(View.GONE);
        }
        if (map_ImageUrl == null || map_ImageUrl.length() <= 0) {
            headViewHolder.ivImage.setVisibility(View.GONE);
        } else {
            // The loaded bitmap is both shown and kept in bitmapImage for the share popup.
            GlideUtils.loadNetImage(this, map_ImageUrl, headViewHolder.ivImage, new SimpleTargetListener() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    bitmapImage = bitmap;
                    headViewHolder.ivImage.setImageBitmap(bitmap);
                }
            });
        }
        setRecommendAdapter();
    }

    /**
     * Loading more comments is driven by the list reaching its bottom. pageNum is raised before
     * each request, so after the initial page 0 the first scroll asks for page 1.
     */
    private void setAdapter() {
        commentAdapter = new CommentAdapter(commContentBeans);
        viewHolder.qlvComment.setScrollBottomListener(new QuickListView.ScrollBottomListener() {
            @Override
            public void ScrollBottom() {
                // With no comments held, there is nothing to page past; the footers are reset
                // instead of sending a request.
                if (commentAdapter.commContentBeans != null && commentAdapter.commContentBeans.size() > 0) {
                    pageNum++;
                    //请求评论列表
                    NetWorkHandler.getInstance().requestCommentList(id, pageNum);
                } else {
                    viewHolder.qlvComment.resetFootView();
                    viewHolder.qlvComment.resetmLoadingFootView();
                }
            }
        });
        viewHolder.qlvComment.setAdapter(commentAdapter);
    }

    /**
     * Lays recommendations out in a horizontal row with SpacesItemDecoration(10) between items,
     * over the current recommendBeans list.
     */
    private void setRecommendAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headViewHolder.rvRecommend.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendAdapter(this, recommendBeans);
        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(View view, int postion) {
                // The position indexes recommendBeans as held at click time, which case 2 may have
                // replaced since this adapter was built. The item's gcms_id is passed as a string
                // to ThemeMapActivity.
                int gcms_id = recommendBeans.get(postion).getGcms_id();
                Timber.e("gcms_id：" + gcms_id);
                //跳转到主题详情
                Intent intent = new Intent(context, ThemeMapActivity.class);
                intent.putExtra("pass_data_bean_or_thirdid", String.valueOf(gcms_id));
                startActivity(intent);
            }
        });
        headViewHolder.rvRecommend.addItemDecoration(new SpacesItemDecoration(10));
        headViewHolder.rvRecommend.setAdapter(recommendAdapter);
    }

    //请求网络数据
    private void getData() {
        //获取userid,username,userphoto
        String savedUserId = NetWorkManager.getUserId(context);
        // logged out: no saved id, so no user (0) rather than a parse failure
        userId = savedUserId.isEmpty() ? 0 : Integer.parseInt(savedUserId);
        // The user's name and photo are sent along with every collect, praise and comment request.
        user_name = NetWorkManager.getUserName(context);
        user_imageUrl = NetWorkManager.getUserPhoto(context);
        Timber.e("当前用户id：" + userId + "----当前用户名：" + user_name + "---当前用户头像：" + user_imageUrl);
        //解析传递的Bundle数据
        getIntentBundle();
        //刷新recommend数据为空
        recommendBeans.clear();
        //以上数据申请完毕之后，再进行网络请求
        requestNetWorkData();
    }

    //解析Bundle获取publishId
    private void getIntentBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // The optional publishbundle extra carries a serialized PublishBean under
            // publishcontent, so the header fields are filled before any reply arrives.
            Bundle bundle = intent.getBundleExtra("publishbundle");
            if (bundle != null) {
                PublishBean publishBean = (PublishBean) bundle.getSerializable("publishcontent");
                //填充数据
                filingPublishInfoData(publishBean);
            }
            // Read after the bundle, so this extra replaces the id taken from the bean. This id is
            // the one requestNetWorkData sends.
            id = intent.getStringExtra("publishID");
        }
    }

    //填充头部数据
    private void filingPublishInfoData(PublishBean publishBean) {
        // A null bean leaves every field unchanged, so a missing bundle or an empty detail content
        // keeps the earlier values.
        if (publishBean == null) {
            return;
        }
        this.publishBean = publishBean;
        id = String.valueOf(publishBean.getId());
        publish_userid = publishBean.getUserid();
        publish_username = publishBean.getUsername();
        publish_user_headImage = publishBean.getUserphoto();
        describe_content = publishBean.getContents();
        createdate = publishBean.getCreatedate();
        createdate = ExploreUtils.parseDate(createdate);
        String images = publishBean.getImages();
        // Only a non-empty images path replaces map_ImageUrl. The path is appended to a fixed
        // image host, so an empty path keeps whatever URL was set before.
        if (images != null && images.length() > 0) {
            map_ImageUrl = "http://images.example" + images;
        }
        collectnum = publishBean.getCollectnum();
        commentnum = publishBean.getCommentnum();
        praisenum = publishBean.getPraisenum();
        title = publishBean.getTitle();
        describe = publishBean.getDescribe();
        address = publishBean.getAddress();
        tagID = publishBean.getTags();
        tagName = publishBean.getTagname();
        Timber.e("标签ID:" + tagID + "--- 标签名字:" + tagName);
        // The tag labels come from the fixed tagstr, not from the post's tagID read above.
        strings = tagstr.split(",");
        for (int i = 0; i < strings.length; i++) {
            tags[i] = ExploreUtils.getPublishTagStr(Integer.parseInt(strings[i]));
        }
        Timber.e("发布信息：" + this.publishBean.toString());
    }


    /**
     * Sends three requests at once: the detail (what 0), comment page pageNum (what 3) and the
     * user's praise/collect state (what 5). Each reply's case redraws only its own part of the
     * page.
     */
    private void requestNetWorkData() {
        //请求发布详情
        NetWorkHandler.getInstance().requestPublishInfo(id, NetWorkMate.getHeader());
        //请求评论列表
        NetWorkHandler.getInstance().requestCommentList(id, pageNum);
        //请求用户点赞和收藏状态
        NetWorkHandler.getInstance().requestCCPState(id, userId);
    }

    //当分页后续获取到的数据为空时提示
    public void showFootView() {
        // The end-of-comments toast appears only when some comments are already shown; an empty
        // first page stays silent.
        if (commentAdapter != null) {
            if (commentAdapter.commContentBeans != null && commentAdapter.commContentBeans.size() > 0) {
                //停止加载提示
                viewHolder.qlvComment.resetmLoadingFootView();
                //可以显示提示
                Toast.makeText(this, getString(R.string.rcly_load_nextpage_null_txt), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //设置收藏和点赞
    private void setCollectPraiseView() {
        // Both branches show the current count; only the icon depends on the flag.
        if (isCollect) {
            viewHolder.ivCollect.setImageResource(R.mipmap.ac_thememap_coll_selected_icon);
            viewHolder.tvCollectnum.setText(String.valueOf(collectnum));
        } else {
            viewHolder.ivCollect.setImageResource(R.mipmap.ac_thememap_coll_nomal_icon);
            viewHolder.tvCollectnum.setText(String.valueOf(collectnum));
        }
        if (isPraise) {
            viewHolder.ivPraise.setImageResource(R.mipmap.ac_thememap_praise_selected_icon);
            viewHolder.tvPraisenum.setText(String.valueOf(praisenum));
        } else {
            viewHolder.ivPraise.setImageResource(R.mipmap.ac_thememap_praise_nomal_icon);
            viewHolder.tvPraisenum.setText(String.valueOf(praisenum));
        }
    }

    //按下虚拟返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // putNumInfo runs before super handles the key, so the default back handling finishes the
        // page with these values already set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            putNumInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_OK with the counts and flags as changed by the replies; both the back key and
     * the go-back button call it.
     */
    public void putNumInfo() {
        Intent intent = new Intent();
        intent.putExtra("praise_num", praisenum);
        intent.putExtra("comment_num", commentnum);
        intent.putExtra("collec_num", collectnum);
        intent.putExtra("praise_state", isPraise);
        intent.putExtra("collec_state", isCollect);
        PublishInfoPageActivity.this.setResult(RESULT_OK, intent);
    }


    /**
     * The page's fixed controls. Its click handler turns taps into network requests, and the UI
     * changes only when the matching reply reaches the Handler.
     */
    class ViewHolder {

        @BindView(R.id.iv_goback)
        ImageView ivGoback;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.qlv_comment)
        QuickListView qlvComment;
        @BindView(R.id.et_comment_content)
        EditText etCommentContent;
        @BindView(R.id.rl_publish_comment)
        RelativeLayout rlPublishComment;
        @BindView(R.id.rl_parent_view)
        RelativeLayout rlParentView;
        @BindView(R.id.tv_collectnum)
        TextView tvCollectnum;
        @BindView(R.id.tv_praisenum)
        TextView tvPraisenum;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
        @BindView(R.id.iv_praise)
        ImageView ivPraise;
        @BindView(R.id.tv_title_address)
        TextView tvTitle_address;
        @BindView(R.id.ll_collect)
        LinearLayout llCollect;
        @BindView(R.id.ll_praise)
        LinearLayout llPraise;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Collect and praise each have an icon and a row routed to the same branch, so a tap on
         * either behaves the same way.
         */
        @OnClick({R.id.ll_collect, R.id.iv_collect, R.id.iv_goback, R.id.ll_praise, R.id.iv_praise, R.id.iv_share, R.id.tv_comment})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_collect:
                case R.id.ll_collect:
                    // Toggle: with a held collect record, delete it by its id; otherwise send a
                    // new collect with the user and post fields. The icon and count change in case
                    // 8 or 9, not here.
                    if (isCollect && collectBean != null) {
                        NetWorkHandler.getInstance().deleteCollect(String.valueOf(collectBean.getId()));
                    } else {
                        NetWorkHandler.getInstance().collect(String.valueOf(userId), type, id,
                                user_imageUrl, user_name, title, describe, map_ImageUrl, address);
                    }
                    break;
                case R.id.iv_goback:
                    // The result must be set before finish for the caller to receive these values.
                    putNumInfo();
                    PublishInfoPageActivity.this.finish();
                    break;
                case R.id.iv_praise:
                case R.id.ll_praise:
                    if (isPraise && praiseContent != null) {
                        NetWorkHandler.getInstance().deletePraise(String.valueOf(praiseContent.getId()));
                    } else {
                        NetWorkHandler.getInstance().Praise(String.valueOf(userId), type, id,
                                user_imageUrl, user_name, title, describe, map_ImageUrl, address);
                    }
                    break;
                case R.id.iv_share:
                    // Language zh or en selects the matching modelname and language pair, and any
                    // other language gets the zh pair; for example, a language of fr produces the
                    // zh suffix.
                    String url = "http://share.example/?share=true&releaseid=" + id;
                    String localLanguage = ExploreUtils.getAppLanguage(context);
                    if (localLanguage.equals("zh")) {
                        url = url + "&modelname=platform_data1&language=zh";
                    } else if (localLanguage.equals("en")) {
                        url = url + "&modelname=platform_data2&language=en";
                    } else {
                        url = url + "&modelname=platform_data1&language=zh";
                    }
                    // The share popup is anchored on the page's root view and gets the post image
                    // if it has loaded, along with the describe text.
                    Timber.e("分享链接：" + url);
                    //分享
                    PopHandler.getInstance().showPublishContentShare(context, viewHolder.rlParentView, url,bitmapImage,describe);
                    break;
                case R.id.tv_comment:
                    //如果没有绑定手机号，弹窗
                    if (!UserInfoUtils.getUserPhoneState(context)) {
                        // Without a bound phone, the dialog offers the bind page. The return below
                        // comes before the text is read, so the typed comment stays in the box.
                        promptDialog = PopHandler.showDiaLog(context,
                                getString(R.string.hint_binding_phonenumber),
                                getString(R.string.cancel),
                                getString(R.string.binding),
                                promptDialogListener);
                        return;
                    }
                    //获取数据
                    String content = etCommentContent.getText().toString().trim();
                    // Whitespace-only input trims to empty and gets the empty-comment toast
                    // instead of a request.
                    if ((content != null && content.length() > 0)) {
                        //发表评论
                        NetWorkHandler.getInstance().publishComment(userId,
                                content, type, true, user_imageUrl, user_name, title,
                                describe, map_ImageUrl, id, address);
                    } else {
                        Toast.makeText(PublishInfoPageActivity.this.context,
                                getString(R.string.tos_comment_content_nonull),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    //弹窗监听器
    private PromptDialog.PromptDialogListener promptDialogListener = new PromptDialog.PromptDialogListener() {
        @Override
        public void leftButton(View v) {
            promptDialog.cancel();
        }

        // context is read at click time, by which point onCreate has set it; both buttons close
        // the dialog that the comment click stored in promptDialog.
        @Override
        public void rightButton(View v) {
            //跳转绑定页面
            startActivity(new Intent(context, BindPhoneActivity.class));
            promptDialog.cancel();
        }
    };

    /**
     * Header views inside the comment list. Its only click, on the image, opens a large-photo
     * popup of map_ImageUrl anchored on the page's root view.
     */
    class HeadViewHolder {

        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.ll_tag)
        RelativeLayout llTag;
        @BindView(R.id.rv_recommend)
        RecyclerView rvRecommend;
        @BindView(R.id.ll_recommend)
        LinearLayout llRecommend;
        @BindView(R.id.view_line2)
        View viewLine2;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.iv_image)
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_image:
                    //大图展示
                    PopHandler.getInstance().showPhotoViewPop(context, viewHolder.rlParentView, map_ImageUrl, 2);
                    break;
            }
        }
    }
}
