/*
 * Shows a list of praised or collected entries in a RecyclerView, choosing for each row between a
 * publication card and a theme-map card filled from a PraiseListResult.ContentBean.
 * getItemViewType picks the card from the bean's praise type, collect type and world-map id.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views and wires
 * click, share and delete listeners. Opening a theme map or a publication from an Activity records
 * the row position in clickItemId, so a later refreshClickItem call writes the returned counts
 * back into that row. Sharing goes through ShareTask, which loads a bitmap off the main thread and
 * then shows a share popup. It runs either at once or after the server has registered the share
 * through GraffitiShareCallback. Deleting goes through a confirmation dialog and a server call
 * before the row leaves mList.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.activity.PublishInfoPageActivity;
import com.zentalix.worldmap.act.home.explore.bean.PublishBean;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.act.home.theme.ThemeMapSharePop;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.PraiseListResult;
import com.zentalix.worldmap.net.bean.ShareGraffitiResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.StringUtils;
import com.zentalix.worldmap.view.CircleImageView;
import com.zentalix.worldmap.view.DeleteDialog;

import java.util.List;

import timber.log.Timber;

/**
 * mList and mContext are inherited from RclyViewAdapterHelper. Deletes and count refreshes here
 * change mList in place and then notify the adapter.
 */
public class PersonalRclyAdapter extends RclyViewAdapterHelper<PraiseListResult.ContentBean> {

    /**
     * Position of the row last opened with startActivityForResult, or -1 if none has been. It
     * holds the bind-time position captured by the click listener, and refreshClickItem reads it
     * to pick the row to update.
     */
    private int clickItemId = -1;

    public PersonalRclyAdapter(Context mContext, List<PraiseListResult.ContentBean> mList) {
        super(mContext, mList);
    }

    public enum ITEM_TYPE {
        /**
         * onCreateViewHolder compares the incoming viewType with these ids to choose a layout.
         * Each id must therefore differ from the other one and from the helper's empty view type.
         */
        ITEM_TYPE_THEME(10086), //主题地图
        ITEM_TYPE_PUBLISH(10010);//出版物

        private int itemTypeId;

        ITEM_TYPE(int itemTypeId) {
            this.itemTypeId = itemTypeId;
        }

        public int getItemTypeId() {
            return itemTypeId;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields the helper's empty view type, which onCreateViewHolder in
        // this class does not map to a holder.
        if (mList != null && mList.size() > 0) {
            PraiseListResult.ContentBean contentBean = mList.get(position);
            // A row is a publication only when its praise type is not 1, its collect type is not 1
            // and worldmapid is -1. For example, praisetype 0, collecttype 0 and worldmapid -1
            // give a publication card. praisetype 1 with the same other values gives a theme card,
            // and so does any row with a worldmapid other than -1.
            if (contentBean.getPraisetype() != 1 && contentBean.getCollecttype() != 1 && contentBean.getWorldmapid() == -1) {
                //出版物
                return ITEM_TYPE.ITEM_TYPE_PUBLISH.getItemTypeId();
            } else {
                //主题地图
                return ITEM_TYPE.ITEM_TYPE_THEME.getItemTypeId();
            }
        }
        return RCLY_EMPTY_VIEWTYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Theme rows use the layout with _t-suffixed ids and publication rows use the other
        // layout. Both inflate with attachToRoot false, so RecyclerView adds the view itself.
        if (viewType == ITEM_TYPE.ITEM_TYPE_THEME.getItemTypeId()) {
            return new PraiseThemeViewHolder(inflater.inflate(R.layout.fragment_personal_praise_item_t, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PUBLISH.getItemTypeId()) {
            return new PraisePublishViewHolder(inflater.inflate(R.layout.fragment_personal_praise_item, parent, false));
        }
        // Any other view type gets no holder from this method.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads, List<PraiseListResult.ContentBean> dataSet, Context context) {
        // dataSet is indexed by the adapter position. The click and delete listeners below capture
        // this same position.
        PraiseListResult.ContentBean contentBean = dataSet.get(position);
        if (holder instanceof PraiseThemeViewHolder) {  //主题地图的
            PraiseThemeViewHolder ttHolder = (PraiseThemeViewHolder) holder;
            ttHolder.tvHomeVpRclyTitle.setText(contentBean.getTitle());
            // Keeps the first 19 characters of the creation date, so the string must be at least
            // that long. That prefix is passed to StringUtils.changToBeijingDate and the result is
            // shown.
            String crtStr = contentBean.getCreatedate().substring(0, 19);
            ttHolder.tvPraiseTime.setText(StringUtils.changToBeijingDate(crtStr));
            // Stays empty when the bean has no image. ShareTask treats an empty URL as a request
            // to use the launcher icon instead of downloading.
            String currImg = "";
            if (TextUtils.isEmpty(contentBean.getImage())) {
                ttHolder.ivHomeVpRclyThumbnail.setImageResource(R.mipmap.home_error_icon);
            } else {
                // Rows without a world map get the file-server prefix. Rows with one keep an
                // absolute http URL as is and otherwise get the app-server prefix. For example,
                // image "/a.png" with worldmapid 7 becomes the app-server host followed by
                // "/a.png".
                if (contentBean.getWorldmapid() == -1) {
                    currImg = "http://gcms.server.example/file" + contentBean.getImage();
                } else {
                    if (contentBean.getImage().startsWith("http")) {
                        currImg = contentBean.getImage();
                    } else {
                        currImg = "http://app.server.example" + contentBean.getImage();
                    }
                }
                // getDimension returns pixels as a float, and the cast truncates it to whole
                // pixels before it goes to loadPicture.
                int wht = (int) context.getResources().getDimension(R.dimen.qb_px_20);
                NetWorkManager.loadPicture(context, currImg, ttHolder.ivHomeVpRclyThumbnail, wht, R.mipmap.home_error_icon, R.mipmap.home_error_icon);
            }

            //点赞数量
            if (contentBean.getPraisetype() == -1) {
                // With praise type -1 the agree icon and count are both hidden. With any other
                // value they are shown, and the icon follows isPraiseState.
                ttHolder.ivAgreeIcon.setVisibility(View.GONE);
                ttHolder.tvAgreeNum.setVisibility(View.GONE);
            } else {
                ttHolder.ivAgreeIcon.setVisibility(View.VISIBLE);
                ttHolder.tvAgreeNum.setVisibility(View.VISIBLE);
                if (contentBean.isPraiseState()) {
                    ttHolder.ivAgreeIcon.setImageResource(R.drawable.personal_list_agree_p);
                } else {
                    ttHolder.ivAgreeIcon.setImageResource(R.drawable.personal_list_agree);
                }
                // String.valueOf is needed because setText with an int would be read as a string
                // resource id.
                ttHolder.tvAgreeNum.setText(String.valueOf(contentBean.getPraisenum()));
            }
            //收藏数量
            if (contentBean.getCollecttype() == -1) {
                // Collect type -1 hides the collection icon and count, the same way praise type -1
                // hides the agree pair.
                ttHolder.ivCollectionIcon.setVisibility(View.GONE);
                ttHolder.tvCollectNum.setVisibility(View.GONE);
            } else {
                ttHolder.ivCollectionIcon.setVisibility(View.VISIBLE);
                ttHolder.tvCollectNum.setVisibility(View.VISIBLE);
                if (contentBean.isCollectState()) {
                    ttHolder.ivCollectionIcon.setImageResource(R.drawable.personal_list_collection_p);
                } else {
                    ttHolder.ivCollectionIcon.setImageResource(R.drawable.personal_list_collection);
                }
                ttHolder.tvCollectNum.setText(String.valueOf(contentBean.getCollectnum()));
            }
            // worldmapid -1 is shown as a theme map with comments and its release date. Any other
            // value is shown as a graffiti entry with share and delete controls and its update
            // date.
            if (contentBean.getWorldmapid() == -1) {  //主题地图
                // Each branch sets the visibility of all five toggled views, because a recycled
                // holder may still carry the other branch's state.
                ttHolder.ivCommentIcon.setVisibility(View.VISIBLE);
                ttHolder.tvCommentNum.setVisibility(View.VISIBLE);
                ttHolder.ivShareIcon.setVisibility(View.GONE);
                ttHolder.tvPraiseTime.setVisibility(View.VISIBLE);
                ttHolder.tvGraffitiDel.setVisibility(View.GONE);

                ttHolder.tvCommentNum.setText(String.valueOf(contentBean.getCommentnum()));  //评论数量

                ttHolder.tvHomeVpRclyDescribe.setText(contentBean.getDescribe());  //描述
                String date = contentBean.getReleasedate().substring(0, 19);
                ttHolder.tvHomeVpRclyPulishTime.setText(StringUtils.changToBeijingDate(date));
                //点击监听
                ttHolder.llThemeItem.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ThemeMapActivity.class);
                    // ThemeMapActivity receives the bean's thirdid under this key. The graffiti
                    // branch reuses the key for the world-map id and adds the draw id.
                    intent.putExtra("pass_data_bean_or_thirdid", contentBean.getThirdid());
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, Contant.PERSONAL_LIST_TO_THEMEMAP);
                        // Recorded only on the startActivityForResult path, so that a later
                        // refreshClickItem call targets this row. The plain startActivity path
                        // leaves clickItemId unchanged.
                        clickItemId = position;
                    } else {
                        context.startActivity(intent);
                    }
                });
            } else {     //我的涂鸦
                ttHolder.ivCommentIcon.setVisibility(View.GONE);
                ttHolder.tvCommentNum.setVisibility(View.GONE);
                ttHolder.ivShareIcon.setVisibility(View.VISIBLE);
                ttHolder.tvPraiseTime.setVisibility(View.GONE);
                ttHolder.tvGraffitiDel.setVisibility(View.VISIBLE);

                ttHolder.tvHomeVpRclyDescribe.setText(contentBean.getContent());  //描述
                String date = contentBean.getUpdatedate().substring(0, 19);
                ttHolder.tvHomeVpRclyPulishTime.setText(StringUtils.changToBeijingDate(date));

                // When isIsshare is true, the share URL is built at once from this bean's id and
                // world-map id. Otherwise the server is asked to share the drawing first, and the
                // URL uses the id it returns.
                if (contentBean.isIsshare()) {
                    ttHolder.ivShareIcon.setVisibility(View.VISIBLE);
                    // Copied into an effectively final local because the lambda cannot capture
                    // currImg, which is reassigned above.
                    String finalCurrImg = currImg;
                    ttHolder.ivShareIcon.setOnClickListener(v -> {
                        String shareUrl = "http://share.server.example?share=true" + "&drawId=" + contentBean.getId() + "&worldmapid=" + contentBean.getWorldmapid();
                        // The item's root view anchors the popup that ShareTask shows once the
                        // bitmap step has finished.
                        new ShareTask(context, ttHolder.llThemeItem.getRootView(), finalCurrImg, shareUrl, contentBean.getTitle(), contentBean.getContent()).execute();
                    });
                } else {
                    ttHolder.ivShareIcon.setVisibility(View.VISIBLE);
                    String finalCurrImg1 = currImg;
                    ttHolder.ivShareIcon.setOnClickListener(v -> {
                        MeNetUtils meNetUtils = new MeNetUtils();
                        // User id read from shared preferences, or an empty string if none is
                        // stored.
                        String userId = SharedPrefUtils.getString(context, "USER_ID", "");
                        meNetUtils.shareMeGraffiti(userId, contentBean.getTitle(), contentBean.getContent(),
                                contentBean.getGeojson(), String.valueOf(contentBean.getWorldmapid()),
                                new GraffitiShareCallback(this, context, ttHolder, finalCurrImg1, contentBean));
                    });
                }
                //删除个人标记线
                ttHolder.tvGraffitiDel.setOnClickListener(v -> {
                    // Passes the bind-time position. The row with this id is removed only after
                    // the server confirms the delete.
                    delMeGraffiti(String.valueOf(contentBean.getId()), position);
                });
                //点击监听
                ttHolder.llThemeItem.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ThemeMapActivity.class);
                    // Graffiti rows open the map with their world-map id and draw id and always
                    // use startActivity, so clickItemId is never set for them.
                    intent.putExtra("pass_data_bean_or_thirdid", String.valueOf(contentBean.getWorldmapid()));
                    intent.putExtra("pass_data_drawid", String.valueOf(contentBean.getId()));
                    context.startActivity(intent);
                });
            }
        } else if (holder instanceof PraisePublishViewHolder) { //出版物的
            PraisePublishViewHolder pvHolder = (PraisePublishViewHolder) holder;
            // The same 19-character prefix rule as the theme card applies here to both the
            // creation date and the release date.
            String crtStr = contentBean.getCreatedate().substring(0, 19);
            pvHolder.tvPraiseTime.setText(StringUtils.changToBeijingDate(crtStr));


            //用户头像
            if (TextUtils.isEmpty(contentBean.getUserphoto())) {
                pvHolder.civAuthorAvatar.setImageResource(R.drawable.personal_user_avatar);
            } else {
                // Avatar URLs are used as given with no server prefix, unlike the publication
                // picture below.
                NetWorkManager.loadPicture(context, contentBean.getUserphoto(), pvHolder.civAuthorAvatar, 0, -1, R.drawable.personal_user_avatar);
            }
            //用户名称
            if (TextUtils.isEmpty(contentBean.getUsername())) {
                // A fixed placeholder text is shown when the bean has no user name.
                pvHolder.tvAuthorName.setText("用户昵称为空");
            } else {
                pvHolder.tvAuthorName.setText(contentBean.getUsername());
            }
            String pbdate = contentBean.getReleasedate().substring(0, 19);
            pvHolder.tvAuthorPublishTime.setText(StringUtils.changToBeijingDate(pbdate));

            //描述
            if (TextUtils.isEmpty(contentBean.getDescribe())) {
                // GONE makes an empty description take no space. VISIBLE is set explicitly
                // otherwise, because the holder may have been recycled from a row that hid it.
                pvHolder.tvAuthorPublishContent.setVisibility(View.GONE);
            } else {
                pvHolder.tvAuthorPublishContent.setVisibility(View.VISIBLE);
                pvHolder.tvAuthorPublishContent.setText(contentBean.getDescribe());
            }
            if (TextUtils.isEmpty(contentBean.getImage())) {
                pvHolder.ivAuthorPublishPicture.setVisibility(View.GONE);
            } else {
                pvHolder.ivAuthorPublishPicture.setVisibility(View.VISIBLE);
                int wht = (int) context.getResources().getDimension(R.dimen.qb_px_20);
                // Same rule as theme images that have a world map: http URLs are kept and all
                // others get the app-server prefix.
                if (contentBean.getImage().startsWith("http")) {
                    NetWorkManager.loadPicture(context, contentBean.getImage(), pvHolder.ivAuthorPublishPicture
                            , wht, -1, R.mipmap.home_error_icon);
                } else {
                    NetWorkManager.loadPicture(context, "http://app.server.example" + contentBean.getImage(), pvHolder.ivAuthorPublishPicture
                            , wht, -1, R.mipmap.home_error_icon);
                }
            }

            pvHolder.tvPraiseLoc.setText(contentBean.getAddress());
            // The comment count is always shown on publication cards, unlike the praise and
            // collect pairs, which depend on their type fields.
            pvHolder.tvCommentNum.setText(String.valueOf(contentBean.getCommentnum()));

            //点赞数量
            if (contentBean.getPraisetype() == -1) {
                pvHolder.ivAgreeIcon.setVisibility(View.GONE);
                pvHolder.tvAgreeNum.setVisibility(View.GONE);
            } else {
                pvHolder.ivAgreeIcon.setVisibility(View.VISIBLE);
                pvHolder.tvAgreeNum.setVisibility(View.VISIBLE);
                if (contentBean.isPraiseState()) {
                    pvHolder.ivAgreeIcon.setImageResource(R.drawable.personal_list_agree_p);
                } else {
                    pvHolder.ivAgreeIcon.setImageResource(R.drawable.personal_list_agree);
                }
                pvHolder.tvAgreeNum.setText(String.valueOf(contentBean.getPraisenum()));
            }
            //收藏数量
            if (contentBean.getCollecttype() == -1) {
                pvHolder.ivCollectionIcon.setVisibility(View.GONE);
                pvHolder.tvCollectNum.setVisibility(View.GONE);
            } else {
                pvHolder.ivCollectionIcon.setVisibility(View.VISIBLE);
                pvHolder.tvCollectNum.setVisibility(View.VISIBLE);
                if (contentBean.isCollectState()) {
                    pvHolder.ivCollectionIcon.setImageResource(R.drawable.personal_list_collection_p);
                } else {
                    pvHolder.ivCollectionIcon.setImageResource(R.drawable.personal_list_collection);
                }
                pvHolder.tvCollectNum.setText(String.valueOf(contentBean.getCollectnum()));
            }

            pvHolder.llPublishItem.setOnClickListener(v -> {
                PublishBean publishBean = new PublishBean();  //构建出版物的对象
                String message = context.getResources().getString(R.string.hint_publish_deleted);
                // Integer.parseInt throws for a thirdid that is not an int, such as null, "abc" or
                // a value beyond int range. The outer catch then shows the deleted-publication
                // hint and nothing opens.
                try {
                    publishBean.setId(Integer.parseInt(contentBean.getThirdid()));
                    publishBean.setContents(contentBean.getDescribe());
                    publishBean.setCreatedate(contentBean.getCreatedate());
                    publishBean.setImages(contentBean.getImage());
                    publishBean.setCollectnum(contentBean.getCollectnum());
                    publishBean.setCommentnum(contentBean.getCommentnum());
                    publishBean.setPraisenum(contentBean.getPraisenum());
                    publishBean.setTitle(contentBean.getTitle());
                    publishBean.setDescribe(contentBean.getDescribe());
                    publishBean.setAddress(contentBean.getAddress());
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("publishcontent", publishBean);
                    long theId = -1;
                    try {
                        // The id is parsed again as a long to choose the path. For example, "12"
                        // opens the detail screen with the original string, while "-1" reaches the
                        // else branch and only the hint is shown.
                        theId = Long.parseLong(contentBean.getThirdid());
                        if (theId >= 0) {
                            Intent intent = new Intent(mContext, PublishInfoPageActivity.class);
                            intent.putExtra("publishID", contentBean.getThirdid());
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(intent, Contant.PERSONAL_LIST_TO_PUBLISH);
                                // As with theme maps, the row is recorded for refreshClickItem
                                // only on the startActivityForResult path.
                                clickItemId = position;
                            } else {
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(context, message);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(context, message);
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(context, message);
                }
            });
        }
    }

    /**
     * ButterKnife.bind fills these fields through the matching binding class using the annotated
     * ids. Every id here must therefore exist in the theme item layout.
     */
    class PraiseThemeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_praise_time_t)
        TextView tvPraiseTime;
        @BindView(R.id.tv_home_vp_rcly_title)
        TextView tvHomeVpRclyTitle;
        @BindView(R.id.tv_home_vp_rcly_describe)
        TextView tvHomeVpRclyDescribe;
        @BindView(R.id.iv_home_vp_rcly_thumbnail)
        ImageView ivHomeVpRclyThumbnail;
        @BindView(R.id.tv_home_vp_rcly_pulish_time)
        TextView tvHomeVpRclyPulishTime;
        @BindView(R.id.iv_comment_icon_t)
        ImageView ivCommentIcon;
        @BindView(R.id.tv_comment_num_t)
        TextView tvCommentNum;
        @BindView(R.id.iv_agree_icon_t)
        ImageView ivAgreeIcon;
        @BindView(R.id.tv_agree_num_t)
        TextView tvAgreeNum;
        @BindView(R.id.iv_collection_icon_t)
        ImageView ivCollectionIcon;
        @BindView(R.id.tv_collect_num_t)
        TextView tvCollectNum;
        @BindView(R.id.iv_share_icon_t)
        ImageView ivShareIcon;
        @BindView(R.id.ll_theme_item)
        LinearLayout llThemeItem;
        @BindView(R.id.tv_graffiti_del)
        TextView tvGraffitiDel;

        public PraiseThemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Filled by ButterKnife.bind in the same way. Every annotated id must exist in the publication
     * item layout.
     */
    class PraisePublishViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_praise_time)
        TextView tvPraiseTime;
        @BindView(R.id.civ_author_avatar)
        CircleImageView civAuthorAvatar;
        @BindView(R.id.tv_author_name)
        TextView tvAuthorName;
        @BindView(R.id.tv_author_publish_time)
        TextView tvAuthorPublishTime;
        @BindView(R.id.tv_author_publish_content)
        TextView tvAuthorPublishContent;
        @BindView(R.id.iv_author_publish_picture)
        ImageView ivAuthorPublishPicture;
        @BindView(R.id.iv_praise_loc)
        ImageView ivPraiseLoc;
        @BindView(R.id.tv_praise_loc)
        TextView tvPraiseLoc;
        @BindView(R.id.iv_comment_icon)
        ImageView ivCommentIcon;
        @BindView(R.id.tv_comment_num)
        TextView tvCommentNum;
        @BindView(R.id.iv_agree_icon)
        ImageView ivAgreeIcon;
        @BindView(R.id.tv_agree_num)
        TextView tvAgreeNum;
        @BindView(R.id.iv_collection_icon)
        ImageView ivCollectionIcon;
        @BindView(R.id.tv_collect_num)
        TextView tvCollectNum;
        @BindView(R.id.ll_publish_item)
        LinearLayout llPublishItem;

        public PraisePublishViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A static nested class, so it holds no reference to the adapter, only the context, root view
     * and strings passed in.
     */
    static class ShareTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private Context cxt;
        private View rootView;
        private String imgUrl;
        private String shareUrl;
        private String title;
        private String content;

        ShareTask(Context cxt, View rootView, String imgUrl, String shareUrl, String title, String content) {
            this.cxt = cxt;
            this.rootView = rootView;
            this.imgUrl = imgUrl;
            this.shareUrl = shareUrl;
            this.title = title;
            this.content = content;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread. An empty URL skips the download and decodes the launcher
            // icon instead.
            if (TextUtils.isEmpty(imgUrl)) {
                bitmap = BitmapFactory.decodeResource(cxt.getResources(), R.mipmap.ic_launcher1);
            } else {
                // The result is kept in a field so onPostExecute can read it on the main thread.
                bitmap = NetWorkManager.loadPicForBitmap(cxt, imgUrl, R.mipmap.home_place_icon, R.mipmap.home_error_icon);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, so the popup appears only once the
            // image step is done. It is anchored at the bottom of the root view with no offset.
            new ThemeMapSharePop(cxt, shareUrl, title, content, bitmap).showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Finishes the server-side share path. It carries the bean and image URL from bind time so the
     * share popup can be built when the server replies.
     */
    static class GraffitiShareCallback implements RetrofitEngineCallback<ShareGraffitiResult> {
        final PersonalRclyAdapter adapter;

        final Context context;

        final PersonalRclyAdapter.PraiseThemeViewHolder holder;

        final String imgUrl;

        final PraiseListResult.ContentBean bean;

        GraffitiShareCallback(PersonalRclyAdapter adapter, Context context, PersonalRclyAdapter.PraiseThemeViewHolder holder, String imgUrl, PraiseListResult.ContentBean bean) {
            this.adapter = adapter;
            this.context = context;
            this.holder = holder;
            this.imgUrl = imgUrl;
            this.bean = bean;
        }

        @Override
        public void onSuccess(ShareGraffitiResult shareGraffitiResult) {
            // A null result is ignored. A code other than 200 shows the server's message instead
            // of sharing.
            if (shareGraffitiResult != null) {
                if (shareGraffitiResult.getCode() == 200) {
                    ShareGraffitiResult.ContentBean shareBean = shareGraffitiResult.getContent();
                    // The URL uses the id and world-map id from the server's response rather than
                    // the bean's values.
                    String shareUrl = "http://share.server.example?share=true" + "&drawId=" + shareBean.getId() + "&worldmapid=" + shareBean.getWorldmapid();
                    new PersonalRclyAdapter.ShareTask(this.context, holder.llThemeItem.getRootView(), imgUrl, shareUrl, bean.getTitle(), bean.getContent()).execute();
                } else {
                    ToastUtils.showToast(context, shareGraffitiResult.getMessage());
                }
            }
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    }

    /**
     * Asks for confirmation and, on confirm, sends the delete request for gid. The dialog's texts
     * and colors are all set before show is called.
     */
    private void delMeGraffiti(String gid, int position) {
        DeleteDialog dialog = new DeleteDialog(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.dialog_del_title));
        dialog.setTitleColor(mContext.getResources().getColor(R.color.home_tabselected_txt_color));
        dialog.setCancel(mContext.getResources().getString(R.string.common_cancel));
        dialog.setCancelColor(Color.parseColor("#007EFF"));
        dialog.setConfirm(mContext.getResources().getString(R.string.common_delete));
        dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
        dialog.setListener(new DeleteDialog.DeleteDialogListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                MeNetUtils meNetUtils = new MeNetUtils();
                // The request is sent and the dialog is dismissed right away. The list changes
                // only in the success callback.
                meNetUtils.delMeGraffiti(gid, new RetrofitEngineCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Only code 200 removes the row. Any other code shows a failure toast and
                        // leaves the list unchanged.
                        if (baseResult.getCode() == 200) {
                            // Removes the row whose id matches gid. notifyDataSetChanged rebinds
                            // every row, so the positions captured by later rows' listeners are
                            // refreshed.
                            for (int i = 0; i < mList.size(); i++) {
                                // Ids are compared as strings because gid was built with
                                // String.valueOf. Only the first match is removed.
                                if (gid.equals(String.valueOf(mList.get(i).getId()))) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            PersonalRclyAdapter.this.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Transport failures are logged, and a generic network-failure message is
                        // shown.
                        Timber.e("删除某条标记错误信息: %s", errorMsg);
                        ToastUtils.showToast(mContext, R.string.hint_network_failed);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the counts and states returned from the opened screen into the row stored in
     * clickItemId, then rebinds all rows. Does nothing while clickItemId is -1. For example, after
     * opening row 3 and returning with praiseCount 5 and isPraise true, row 3 shows 5 next to the
     * pressed agree icon, provided its praise type is not -1.
     */
    public void refreshClickItem(int praiseCount, int commentCount, int collectCount, boolean isPraise, boolean isCollect) {
        if (clickItemId != -1) {
            PraiseListResult.ContentBean contentBean = mList.get(clickItemId);
            if (contentBean != null) {
                contentBean.setPraisenum(praiseCount);
                contentBean.setCommentnum(commentCount);
                contentBean.setCollectnum(collectCount);
                contentBean.setPraiseState(isPraise);
                contentBean.setCollectState(isCollect);
                notifyDataSetChanged();
            }
        }
    }
}
