/*
 * Shows saved search history entries as a list of clickable titles. onCreateViewHolder inflates
 * each row from the history item layout, and onBindViewHolder writes the entry's name into it and
 * attaches the click listener that the helper base class supplies for that position.
 */
package com.zentalix.worldmap.act.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;

import java.util.List;

public class SearchMapHistoryRclyAdapter extends RclyViewAdapterHelper<SearchMapHistoryObject> {

    public SearchMapHistoryRclyAdapter(Context context, List<SearchMapHistoryObject> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater mLayoutInflater) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the root's layout params are applied.
        return new SearchRecyclerViewHolder(mLayoutInflater.inflate(R.layout.ac_search_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads, List<SearchMapHistoryObject> data, Context mContext) {
        SearchRecyclerViewHolder recyclerViewHolder = (SearchRecyclerViewHolder) holder;
        recyclerViewHolder.tvAcSearchHistoryTitle.setText(data.get(position).getName());
        // Only the title text is clickable, not the whole row; the listener is set again on every
        // bind so a recycled row reports its new position.
        recyclerViewHolder.tvAcSearchHistoryTitle.setOnClickListener(getOnClickListener(position));
    }


    class SearchRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ac_search_history_title)
        TextView tvAcSearchHistoryTitle;

        public SearchRecyclerViewHolder(View itemView) {
            super(itemView);
            // Fills tvAcSearchHistoryTitle from itemView; it must run before onBindViewHolder
            // reads the field.
            ButterKnife.bind(this, itemView);
        }
    }
}
