/*
 * Binds the signed-in user's own comments into rows and lets the user open or delete each one. The
 * avatar and name come from shared preferences, not from the comment, so every row shows the same
 * author. The commenttype decides the row body. Type 1 shows map content and opens
 * ThemeMapActivity, and any other value shows another user's geographic post and opens
 * PublishInfoPageActivity. Deletion goes through a confirmation dialog and then a network request,
 * whose success callback removes the matching item from mList and redraws the list.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.CommContentBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.StringUtils;
import com.zentalix.worldmap.view.CircleImageView;
import com.zentalix.worldmap.view.DeleteDialog;

import java.util.List;

import timber.log.Timber;

public class CommentRclyAdapter extends RclyViewAdapterHelper<CommContentBean> {

    public CommentRclyAdapter(Context mContext, List<CommContentBean> mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // The layout is inflated with attachToRoot false so that RecyclerView can attach the row
        // itself.
        return new MeCommentViewHolder(inflater.inflate(R.layout.fragment_personal_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads,
                                    List<CommContentBean> dataList, Context context) {

        final CommContentBean comment = dataList.get(position);
        final MeCommentViewHolder tvhold = (MeCommentViewHolder) holder;
        // When no photo address is stored, the bundled default avatar is set directly. The same
        // drawable is also given as the last argument when a stored address is loaded.
        String userPhoto = SharedPrefUtils.getString(context, "USER_PHOTO", "");
        if(TextUtils.isEmpty(userPhoto)){
            tvhold.civMeCommentAvatar.setImageResource(R.drawable.personal_user_avatar);
        }else {
            NetWorkManager.loadPicture(context, userPhoto, tvhold.civMeCommentAvatar, 0, -1, R.drawable.personal_user_avatar);
        }
        //设置用户名称
        tvhold.tvMeCommentName.setText(SharedPrefUtils.getString(context, "USER_NAME", ""));
        //设置评论时间
        String releaseDate = comment.getReleasedate().substring(0,19);
        // Only the first 19 characters of releasedate are converted, which is the length of a
        // yyyy-MM-ddTHH:mm:ss stamp, so any fraction or zone suffix is dropped. The value must
        // have at least 19 characters, or substring throws during bind.
        tvhold.tvMeCommentTime.setText(StringUtils.changToBeijingDate(releaseDate));
        //删除我的评论
        tvhold.tvAuthorPublishDel.setOnClickListener(view -> delMeComment(String.valueOf(comment.getId()),position));
        //设置评论内容
        tvhold.tvMeCommentContent.setText(comment.getComment());
        // Type 1 marks a comment on map content. Any other value, including 0, is handled as a
        // comment on another user's post.
        if(comment.getCommenttype()==1){
            //评论地图内容，标题是地图标题
            tvhold.tvMeCommentTitle.setText(comment.getTitle());
            tvhold.tvMeCommentTitle.setTextColor(context.getResources().getColor(R.color.home_tabselected_txt_color));
            tvhold.tvMeCommentDesc.setText(comment.getDescribe());
            // The empty case both hides the picture and resets its drawable, so a recycled holder
            // does not carry the previous row's image into a later bind.
            if(TextUtils.isEmpty(comment.getImage())){
                tvhold.ivMeCommentPic.setVisibility(View.GONE);
                tvhold.ivMeCommentPic.setImageResource(R.mipmap.home_error_icon);
            }else{
                //map_img
                tvhold.ivMeCommentPic.setVisibility(View.VISIBLE);
                // getDimension returns pixels as a float, and the cast truncates it, so 20.6 px
                // becomes 20.
                int dimen = (int) context.getResources().getDimension(R.dimen.qb_px_20);
                // Map images are treated as paths and always get a fixed base address prepended.
                // The other branch instead keeps values that already start with http.
                NetWorkManager.loadPicture(context, "http://gcms.deeptime.earth/file"+comment.getImage(), tvhold.ivMeCommentPic, dimen, R.mipmap.home_error_icon, R.mipmap.home_error_icon);
            }
            // Only the third-party id is passed to the map screen, under the extra key that screen
            // reads.
            tvhold.llContentItem.setOnClickListener(view -> {
                Intent intent = new Intent(context, ThemeMapActivity.class);
                intent.putExtra("pass_data_bean_or_thirdid", comment.getThirdid());
                context.startActivity(intent);
            });
        }else{
            //评论其他地理发布，标题是发布者名称
            tvhold.tvMeCommentTitle.setText(comment.getUsername());
            // A fixed orange text color marks post titles, while map titles use the theme color
            // resource.
            tvhold.tvMeCommentTitle.setTextColor(Color.parseColor("#F69936"));
            tvhold.tvMeCommentDesc.setText(comment.getDescribe());
            if(TextUtils.isEmpty(comment.getImage())){
                tvhold.ivMeCommentPic.setVisibility(View.GONE);
                tvhold.ivMeCommentPic.setImageResource(R.mipmap.home_error_icon);
            }else{
                tvhold.ivMeCommentPic.setVisibility(View.VISIBLE);
                int dimen = (int) context.getResources().getDimension(R.dimen.qb_px_20);
                // Values starting with http are loaded as they are, and anything else is taken as
                // a path under a fixed base address.
                if(comment.getImage().startsWith("http")){
                    NetWorkManager.loadPicture(context, comment.getImage(), tvhold.ivMeCommentPic, dimen, -1, R.mipmap.home_error_icon);
                }else
                    NetWorkManager.loadPicture(context, "http://worldmap.deeptime.earth"+comment.getImage(), tvhold.ivMeCommentPic, dimen, -1, R.mipmap.home_error_icon);
            }
            tvhold.llContentItem.setOnClickListener(view -> {
                PublishBean contentBean=new PublishBean();
                try {
                    // A non-numeric, empty or null thirdid makes parseInt throw
                    // NumberFormatException, which skips navigation and shows a toast instead.
                    contentBean.setId(Integer.parseInt(comment.getThirdid()));
                    contentBean.setContents(comment.getDescribe());
                    contentBean.setCreatedate(comment.getCreatedate());
                    contentBean.setImages(comment.getImage());
                    contentBean.setTitle(comment.getTitle());
                    contentBean.setDescribe(comment.getDescribe());
                    contentBean.setAddress(comment.getAddress());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("publishcontent", contentBean);
                    // The post id reaches the detail screen only as the string extra publishID,
                    // not as the parsed int.
                    Intent intent = new Intent(mContext, PublishInfoPageActivity.class);
                    intent.putExtra("publishID", comment.getThirdid());
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, "发布内容不存在");
                }
            });
        }

    }

    class MeCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_me_comment_avatar)
        CircleImageView civMeCommentAvatar;
        @BindView(R.id.tv_me_comment_name)
        TextView tvMeCommentName;
        @BindView(R.id.tv_me_comment_time)
        TextView tvMeCommentTime;
        @BindView(R.id.tv_author_publish_del)
        TextView tvAuthorPublishDel;
        @BindView(R.id.tv_me_comment_content)
        TextView tvMeCommentContent;
        @BindView(R.id.iv_me_comment_pic)
        ImageView ivMeCommentPic;
        @BindView(R.id.tv_me_comment_title)
        TextView tvMeCommentTitle;
        @BindView(R.id.tv_me_comment_desc)
        TextView tvMeCommentDesc;
        @BindView(R.id.ll_comment_content_item)
        LinearLayout llContentItem;

        public MeCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除我的评论
     * @param cid
     */
    private void delMeComment(String cid,int position) {
        // The dialog is built on the adapter's mContext. Nothing is sent to the server until the
        // user confirms, and cancel only dismisses.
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
                // The request runs asynchronously, so the dialog closes right after it starts and
                // the list changes only later, in onSuccess.
                new MeNetUtils().delMeComment(cid, new RetrofitEngineCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only code 200 counts as deleted. The row is then looked up by its id in
                        // the current list, and the whole list is redrawn.
                        if (result.getCode() == 200) {
                            for (int i = 0; i < mList.size(); i++) {
                                CommContentBean item = mList.get(i);
                                // Matching by id instead of the position captured at bind time
                                // removes the right row even if earlier rows were deleted since
                                // binding. Null items are skipped, and only the first match is
                                // removed.
                                if (item != null && cid.equals(String.valueOf(item.getId()))) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            // A full refresh instead of a single-item removal makes every
                            // remaining row rebind and capture its new position in its click
                            // listeners.
                            notifyDataSetChanged();
                        } else {
                            // Any code other than 200, even in a response that arrived, leaves the
                            // list untouched and shows a failure toast.
                            ToastUtils.showToast(mContext, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        // On a transport failure the message is logged, and a generic
                        // network-failure string resource is shown.
                        Timber.e("删除某条评论错误信息: %s", info);
                        ToastUtils.showToast(mContext, R.string.hint_network_failed);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
