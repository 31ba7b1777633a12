/*
 * Binds MatchedAreaObject items to rows that show a name and a count. A click on a row's container
 * passes the view and its item to the AdapterItemOnClickListener given through
 * setAdapterItemOnClickListener.
 */
package com.veldavel.app.model.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalvatro.common.MatchedAreaObject;

public class SearchMatchedAreaAdapter extends BasicAdapter<MatchedAreaObject> {
	private AdapterItemOnClickListener mAdapterItemOnClickListener;
	private LayoutInflater mLayoutInflater;
	
	public SearchMatchedAreaAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final MatchedAreaObject curMatchedAreaObject = getItem(position);
		ViewHolder holder = null;
		// Rows are inflated once and then reused; the holder keeps the child views in the row's
		// tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.search_matched_area_item_layout, null);
			holder = new ViewHolder();
			holder.container = convertView.findViewById(R.id.ll_search_matched_area_item_container);
			holder.name = convertView.findViewById(R.id.tv_search_matched_area_item_name);
			holder.count = convertView.findViewById(R.id.tv_search_matched_area_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(curMatchedAreaObject.name);
		// The count sits in full-width parentheses: a count of 12 shows as "（12）".
		holder.count.setText(String.format("（%d）", curMatchedAreaObject.count));
		// Set on every bind so a recycled row reports its current item, not the one it first
		// showed.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until a listener is set, clicks are ignored.
				if (mAdapterItemOnClickListener != null) {
					mAdapterItemOnClickListener.onClick(v, curMatchedAreaObject);
				}
			}
		});
		
		return convertView;
	}
	
	public void setAdapterItemOnClickListener(AdapterItemOnClickListener mAdapterItemOnClickListener) {
		this.mAdapterItemOnClickListener = mAdapterItemOnClickListener;
	}
	
	class ViewHolder {
		TextView name;
		TextView count;
		LinearLayout container;
	}
}
