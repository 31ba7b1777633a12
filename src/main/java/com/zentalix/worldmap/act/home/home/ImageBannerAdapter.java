/*
 * Feeds banner items into the banner library's adapter. It creates one holder per item view and,
 * for each bound item, picks the Chinese or English picture path and title from the item's record.
 * It then loads the picture into the holder's image and sets the title text.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.bean.HomeFgBannerResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<HomeFgBannerResult.DataBean, ImageBannerAdapter.BannerViewHolder> {
    private static final String TAG = ImageBannerAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Fixed at construction, so a language change needs a new adapter to switch between the
     * Chinese and English fields.
     */
    private boolean mIsChinese;

    public ImageBannerAdapter(Context context, List<HomeFgBannerResult.DataBean> mDatas, boolean isChinese) {
        super(mDatas);
        mContext = context;
        mIsChinese = isChinese;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.fg_home_banner_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeFgBannerResult.DataBean data, int position, int size) {
        // Returning early leaves the holder's image and text exactly as a previous bind left them.
        if (data == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindView", "data == null");
            return;
        }

        if (data.getRecord() == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindView", "data.getRecord()");
            return;
        }

        HomeFgBannerResult.DataBean.RecordBean mRecord = data.getRecord();
        // The picture field is appended to this base, so if the field is null the built string
        // ends in the text "null".
        String picUrl = "http://content.example/file";
        String titleName = "";

        if (mIsChinese) {
            picUrl += mRecord.getPicture();
            titleName = mRecord.getGcms_title();
        } else {
            picUrl += mRecord.getPicture_en();
            titleName = mRecord.getTitle_en();
        }

        // getDimension returns pixels as a float, and the cast drops the fraction, so 30.75
        // becomes 30.
        NetWorkManager.loadPictureWithCenterCrop(mContext, picUrl, holder.ivFgHomeBannerPic,
                (int) mContext.getResources().getDimension(R.dimen.qb_px_30),
                R.mipmap.home_place_icon, R.mipmap.home_error_icon);
        holder.tvFgHomeBannerTitle.setText(titleName);

        LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindView", "picUrl:" + picUrl
                + ",titleName:" + titleName);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_fg_home_banner_pic)
        ImageView ivFgHomeBannerPic;
        @BindView(R.id.tv_fg_home_banner_title)
        TextView tvFgHomeBannerTitle;

        public BannerViewHolder(View view) {
            super(view);
            // Fills the two annotated fields through
            // ImageBannerAdapter$BannerViewHolder_ViewBinding, so onBindView can use them once the
            // holder is constructed.
            ButterKnife.bind(this, view);
        }

    }

}
