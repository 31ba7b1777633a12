/*
 * Shows search results as rows with a picture, title, publish time and read count taken from each
 * item's record. onCreateViewHolder inflates a row, and onBindViewHolder fills it from the item at
 * that position, starts the picture load through NetWorkManager and attaches the helper's
 * per-position click listener to the row container. Items without a record are shown as a blank
 * row with the home_place_icon picture and no click handling.
 */
package com.zentalix.worldmap.act.home.search;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;

import java.util.List;

public class SearchMapRclyAdapter extends RclyViewAdapterHelper<HomeListInfoResult.DataBean> {

    /**
     * Simple class name used to build log labels.
     */
    private final static String TAG = SearchMapRclyAdapter.class.getSimpleName();

    public SearchMapRclyAdapter(Context context, List<HomeListInfoResult.DataBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater mLayoutInflater) {
        return new SearchRecyclerViewHolder(mLayoutInflater.inflate(R.layout.ac_search_map_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads, List<HomeListInfoResult.DataBean> data, Context mContext) {
        SearchRecyclerViewHolder searchRecyclerViewHolder = (SearchRecyclerViewHolder) holder;
        // The entry itself may be null, which the branch below handles.
        HomeListInfoResult.DataBean dataBean = data.get(position);
        // A missing item or record clears the holder, so a recycled row shows none of the
        // previous item's text, picture or click listener.
        if (dataBean == null || dataBean.getRecord() == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindViewHolder", "dataBean == null " + "&& dataBean.getRecord() == null");
            searchRecyclerViewHolder.tvAcSearchMapItemTitle.setText("");
            searchRecyclerViewHolder.tvAcSearchMapItemPublishTime.setText("");
            searchRecyclerViewHolder.tvAcSearchMapItemRead.setText("");
            searchRecyclerViewHolder.ivAcSearchMapItemIcon.setImageResource(R.mipmap.home_place_icon);
            searchRecyclerViewHolder.rlAcSearchMapListItem.setOnClickListener(null);
            return;
        }

        HomeRecordBean recordBean = dataBean.getRecord();
        String gcms_title = "" + recordBean.getGcms_title();
        // The publish time is formatted with a 24-hour pattern, in which HH gives 00 to 23; the
        // concatenation turns the returned CharSequence into a String.
        String gcms_publish_time = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", recordBean.getGcms_publish_time());
        // Concatenation converts the number to text, so 42 becomes "42".
        String gcms_read_number = "" + recordBean.getGcms_read_number();
        // The record's picture path is appended to a fixed server prefix to build the image
        // address.
        String picture = "http://cms.example/file" + recordBean.getPicture();

        searchRecyclerViewHolder.tvAcSearchMapItemTitle.setText(gcms_title);
        searchRecyclerViewHolder.tvAcSearchMapItemPublishTime.setText(gcms_publish_time);
        searchRecyclerViewHolder.tvAcSearchMapItemRead.setText(gcms_read_number);

        // The qb_px_20 dimension is cast to int, which drops any fraction, so 20.6 becomes 20;
        // home_place_icon is the same picture that the empty-row branch above shows.
        NetWorkManager.loadPicture(mContext, picture, searchRecyclerViewHolder.ivAcSearchMapItemIcon, (int) mContext.getResources().getDimension(R.dimen.qb_px_20), R.mipmap.home_place_icon, R.mipmap
                .home_error_icon);

        // Set again on each bind so a recycled row reports its current position rather than the
        // one it was created for.
        searchRecyclerViewHolder.rlAcSearchMapListItem.setOnClickListener(getOnClickListener(position));
        LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_onBindViewHolder", "gcms_title:" + gcms_title + "," +
                "gcms_publish_time:" + gcms_publish_time + "," + "gcms_read_number:" + gcms_read_number + "," + "picture:" + picture);
    }

    /**
     * Its fields are null until ButterKnife.bind in the constructor fills them from the row view.
     */
    class SearchRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ac_search_map_item_icon)
        ImageView ivAcSearchMapItemIcon;
        @BindView(R.id.tv_ac_search_map_item_title)
        TextView tvAcSearchMapItemTitle;
        @BindView(R.id.tv_ac_search_map_item_publish_time)
        TextView tvAcSearchMapItemPublishTime;
        @BindView(R.id.tv_ac_search_map_item_read)
        TextView tvAcSearchMapItemRead;
        @BindView(R.id.rl_ac_search_map_list_item)
        RelativeLayout rlAcSearchMapListItem;

        public SearchRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
