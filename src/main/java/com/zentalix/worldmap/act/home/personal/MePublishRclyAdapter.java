/*
 * Binds the user's own published posts into rows showing content, time, picture, address and
 * comment and praise counts, with delete and open actions. Opening a post from an Activity context
 * uses startActivityForResult and records the tapped position in clickItemId. refreshClickItem
 * later writes the returned counts and flags into the item at that recorded position, so it only
 * has an effect after such a tap. Deletion uses the same confirm-then-request flow as the comment
 * list: on code 200 it removes the item from mList by id and redraws.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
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
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.activity.PublishInfoPageActivity;
import com.zentalix.worldmap.act.home.explore.bean.PublishBean;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.BaseResult;
import com.zentalix.worldmap.net.bean.PublishListResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.MeNetUtils;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.StringUtils;
import com.zentalix.worldmap.view.DeleteDialog;
import com.zentalix.worldmap.view.RoundImageView;

import java.util.List;

import timber.log.Timber;

public class MePublishRclyAdapter extends RclyViewAdapterHelper<PublishListResult.ContentBean> {
    /**
     * Holds the position of the last row opened for a result, or -1 if none, and refreshClickItem
     * does nothing while it is -1. It is set only on the Activity branch and is not reset after a
     * refresh, so a later refresh updates the same row again.
     */
    private int clickItemId = -1;//刷新item
    public MePublishRclyAdapter(Context mContext, List<PublishListResult.ContentBean> mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new PraiseRecyclerViewHolder(inflater.inflate(R.layout.fragment_personal_publish_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads, List<PublishListResult.ContentBean> dataList, Context context) {

        PraiseRecyclerViewHolder viewhold = (PraiseRecyclerViewHolder) holder;
        final PublishListResult.ContentBean bean = dataList.get(position);

        // Empty or null contents hide the text view instead of leaving a blank line. VISIBLE has
        // to be set again in the other branch because holders are recycled.
        if(TextUtils.isEmpty(bean.getContents())) {
            viewhold.tvAuthorPublishContent.setVisibility(View.GONE);
        }else{
            viewhold.tvAuthorPublishContent.setVisibility(View.VISIBLE);
            viewhold.tvAuthorPublishContent.setText(bean.getContents());
        }
        //设置发布时间
        String releaseDate = bean.getCreatedate().substring(0,19);
        // This uses the same 19-character truncation as the comment list, so createdate must have
        // at least that many characters. The converted value is reused below as the detail bean's
        // createdate.
        viewhold.tvAuthorPublishTime.setText(StringUtils.changToBeijingDate(releaseDate));
        //删除我的发布
        viewhold.tvAuthorPublishDel.setOnClickListener(view -> delMePublish(String.valueOf(bean.getId()),position));
        if(TextUtils.isEmpty(bean.getImages())){
            viewhold.ivAuthorPublishPicture.setVisibility(View.GONE);
        }else {
            viewhold.ivAuthorPublishPicture.setVisibility(View.VISIBLE);
            // Absolute URLs are loaded with -1 as the fourth argument. Relative paths get a fixed
            // base address and the place icon in that slot. The error icon is the last argument in
            // both cases.
            if(bean.getImages().startsWith("http")){
                NetWorkManager.loadPicture(context, bean.getImages(), viewhold.ivAuthorPublishPicture, 0, -1,R.mipmap.home_error_icon);
            }else
                NetWorkManager.loadPicture(context, "http://worldmap.deeptime.earth"+bean.getImages(), viewhold.ivAuthorPublishPicture, 0, R.mipmap.home_place_icon,R.mipmap.home_error_icon);
        }
        // A missing address shows a fixed placeholder label instead of an empty line.
        if(TextUtils.isEmpty(bean.getAddress())){
            viewhold.tvPublishLoc.setText("未知地点");
        }else
            viewhold.tvPublishLoc.setText(bean.getAddress());
        // The counts are ints passed through String.valueOf, so zero is shown as "0" and the view
        // is not hidden.
        viewhold.tvCommentNum.setText(String.valueOf(bean.getCommentnum()));
        viewhold.tvAgreeNum.setText(String.valueOf(bean.getPraisenum()));
        viewhold.llPublishItem.setOnClickListener(view -> {
            PublishBean contentBean=new PublishBean();
            try {
                contentBean.setId(bean.getId());
                contentBean.setContents(bean.getContents());
                // The bean receives the already converted date string, not the raw createdate.
                contentBean.setCreatedate(StringUtils.changToBeijingDate(releaseDate));
                contentBean.setImages(bean.getImages());
                contentBean.setCollectnum(bean.getCollectnum());
                contentBean.setCommentnum(bean.getCommentnum());
                contentBean.setPraisenum(bean.getPraisenum());
                contentBean.setTitle(bean.getTitle());
                contentBean.setDescribe(bean.getDescribe());
                contentBean.setAddress(bean.getAddress());
                contentBean.setTags(bean.getTags());
                Bundle bundle = new Bundle();
                bundle.putSerializable("publishcontent", contentBean);
                Intent intent = new Intent(mContext, PublishInfoPageActivity.class);
                intent.putExtra("publishID", String.valueOf(bean.getId()));
                // Only an Activity can receive a result, so only then is the request code used and
                // clickItemId recorded. Other contexts start the screen plainly and leave
                // clickItemId unchanged.
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, Contant.PERSONAL_LIST_TO_PUBLISH);
                    clickItemId = position;
                }else
                    context.startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showToast(context, "发布内容不存在");
            }
        });

    }

    /**
     * Holds the row views, which ButterKnife fills from the inflated publish layout in the
     * constructor.
     */
    class PraiseRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_author_publish_content)
        TextView tvAuthorPublishContent;
        @BindView(R.id.tv_author_publish_time)
        TextView tvAuthorPublishTime;
        @BindView(R.id.tv_author_publish_del)
        TextView tvAuthorPublishDel;
        @BindView(R.id.iv_author_publish_picture)
        RoundImageView ivAuthorPublishPicture;
        @BindView(R.id.iv_publish_loc)
        ImageView ivPublishLoc;
        @BindView(R.id.tv_publish_loc)
        TextView tvPublishLoc;
        @BindView(R.id.tv_comment_num)
        TextView tvCommentNum;
        @BindView(R.id.tv_agree_num)
        TextView tvAgreeNum;
        @BindView(R.id.ll_me_publish_item)
        LinearLayout llPublishItem;

        public PraiseRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除我的发布
     * @param pid
     */
    private void delMePublish(String pid, int position) {
        // The dialog is built on the adapter's mContext. Cancel only dismisses, and confirm sends
        // the delete request.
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
                // The request is asynchronous, so the dialog closes as soon as it is sent and the
                // row is removed only later, in onSuccess.
                new MeNetUtils().delMePublish(pid, new RetrofitEngineCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only code 200 counts as deleted. The row is looked up by its id in the
                        // current list, and the whole list is redrawn.
                        if (result.getCode() == 200) {
                            for (int i = 0; i < mList.size(); i++) {
                                PublishListResult.ContentBean item = mList.get(i);
                                // The row is found by id, with nulls skipped and only the first
                                // match removed. A position captured before earlier deletions
                                // therefore cannot remove the wrong item.
                                if (item != null && pid.equals(String.valueOf(item.getId()))) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            // A full refresh makes the remaining rows rebind, and their listeners
                            // capture their shifted positions.
                            notifyDataSetChanged();
                        } else {
                            // Any code other than 200 keeps the row and shows a failure toast.
                            ToastUtils.showToast(mContext, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        // On a transport failure the message is logged, and a generic
                        // network-failure string resource is shown.
                        Timber.e("删除某条发布错误信息: %s", info);
                        ToastUtils.showToast(mContext, R.string.hint_network_failed);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 刷新点击是item点赞、评论、收藏状态
     * @param praisenum
     * @param commentnum
     * @param collectnum
     * @param ispraise
     * @param iscollect
     */
    public void refreshClickItem(int praisenum, int commentnum,int collectnum, boolean ispraise , boolean iscollect) {
        // clickItemId is used directly as an index into mList. For example, after row 3 is tapped
        // and the detail screen returns, item 3 receives the five given values. A null item is
        // skipped without a refresh.
        if (clickItemId != -1) {
            PublishListResult.ContentBean bean = mList.get(clickItemId);
            if (bean != null) {
                bean.setPraisenum(praisenum);
                bean.setCommentnum(commentnum);
                bean.setCollectnum(collectnum);
                bean.setIspraise(ispraise);
                bean.setIscollect(iscollect);
                // A full refresh redraws the updated counts, since there is no per-item notify
                // here.
                notifyDataSetChanged();
            }
        }
    }
}
