/*
 * Fills the five view fields of a search result row holder by id, checking each one's type, so any
 * missing id or wrong view type in the row layout fails construction with an error naming the
 * field. unbind nulls all five fields once and throws if it is called again. The holder reads none
 * of these fields itself; SearchMapRclyAdapter uses them when it binds data.
 */
package com.zentalix.worldmap.act.home.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SearchMapRclyAdapter$SearchRecyclerViewHolder_ViewBinding implements Unbinder {
    private SearchMapRclyAdapter.SearchRecyclerViewHolder target;

    public SearchMapRclyAdapter$SearchRecyclerViewHolder_ViewBinding(SearchMapRclyAdapter.SearchRecyclerViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step; source is the inflated
        // row view.
        target.ivAcSearchMapItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_ac_search_map_item_icon, "field 'ivAcSearchMapItemIcon'", ImageView.class);
        target.tvAcSearchMapItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_ac_search_map_item_title, "field 'tvAcSearchMapItemTitle'", TextView.class);
        target.tvAcSearchMapItemPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_ac_search_map_item_publish_time, "field 'tvAcSearchMapItemPublishTime'", TextView.class);
        target.tvAcSearchMapItemRead = Utils.findRequiredViewAsType(source, R.id.tv_ac_search_map_item_read, "field 'tvAcSearchMapItemRead'", TextView.class);
        // The row container; the adapter attaches its per-position click listener to this view.
        target.rlAcSearchMapListItem = Utils.findRequiredViewAsType(source, R.id.rl_ac_search_map_list_item, "field 'rlAcSearchMapListItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchMapRclyAdapter.SearchRecyclerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call is caught by the check above.
        this.target = null;

        target.ivAcSearchMapItemIcon = null;
        target.tvAcSearchMapItemTitle = null;
        target.tvAcSearchMapItemPublishTime = null;
        target.tvAcSearchMapItemRead = null;
        target.rlAcSearchMapListItem = null;
    }
}
