/*
 * Fills the history row holder's only title TextView from the row view and fails when that id is
 * missing or is not a TextView; unbind nulls the field once and throws if it is called again.
 */
package com.zentalix.worldmap.act.home.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SearchMapHistoryRclyAdapter$SearchRecyclerViewHolder_ViewBinding implements Unbinder {
    private SearchMapHistoryRclyAdapter.SearchRecyclerViewHolder target;

    public SearchMapHistoryRclyAdapter$SearchRecyclerViewHolder_ViewBinding(SearchMapHistoryRclyAdapter.SearchRecyclerViewHolder target, View source) {
        this.target = target;

        target.tvAcSearchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_ac_search_history_title, "field 'tvAcSearchHistoryTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchMapHistoryRclyAdapter.SearchRecyclerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any repeated unbind hits the exception above.
        this.target = null;

        target.tvAcSearchHistoryTitle = null;
    }
}
