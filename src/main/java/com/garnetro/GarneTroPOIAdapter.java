/*
 * Binds OsmResultBean search results to list rows, reusing each row's views through a tag-held
 * ViewHolder. Each row shows the bean's name-details name and its display name. Tapping a row
 * pushes an OsmPointShowOnMapUpperlayer, hands it the keyword, the full result list and the tapped
 * index, hides the assign tool and records a tracking event. setSearchName supplies the keyword
 * used by the overlay and by tracking.
 */
package com.garnetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.veldavel.app.model.search.R;
import com.veldavel.app.model.search.SearchModel;

import org.matomo.sdk.extra.TrackHelper;

public class GarneTroPOIAdapter extends BasicAdapter<OsmResultBean> {
    private LayoutInflater mLayoutInflater;
    /**
     * If setSearchName is never called, the overlay and the tracking event both receive an empty
     * keyword.
     */
    private String mSearchName = "";
    public GarneTroPOIAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final OsmResultBean curPOIinfo = getItem(position);
        // A row is inflated and its three views are looked up only when no recycled view is passed
        // in; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.search_poi_item_layout, null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.ll_search_poi_item_container);
            holder.name = convertView.findViewById(R.id.tv_search_poi_item_name);
            holder.info = convertView.findViewById(R.id.tv_search_poi_item_info);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.name.setText(curPOIinfo.getNamedetails().getName());
        holder.info.setText(curPOIinfo.getDisplay_name());
        // The listener is replaced on every bind, so a recycled row captures the current position
        // and item rather than those of its earlier use.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OsmPointShowOnMapUpperlayer pointShowOnMapUpperlayer = new OsmPointShowOnMapUpperlayer(v.getContext(), SearchModel.getClassPath(), null);
                OverViewManager.getIntance().push(pointShowOnMapUpperlayer);
                // The whole list goes to the overlay, with the tapped position as the selected
                // index, not just the one item.
                pointShowOnMapUpperlayer.setPOIInfo(mSearchName, getList(), position);
                OverViewCommunicateUtil.hideAssignTool();
                //统计
                TrackHelper.track().event("地名搜索",mSearchName).name(curPOIinfo.getDisplay_name()).with(BasicApplication.getInstance().getTracker());

            }
        });
        return convertView;
    }

    public void setSearchName(String name) {
        mSearchName = name;
    }

    class ViewHolder{
        LinearLayout container;
        TextView name;
        TextView info;
    }
}
