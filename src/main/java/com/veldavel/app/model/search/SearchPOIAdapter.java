/*
 * Binds POIObject items to rows: cn as the name and region as an info line that hides when absent.
 * Clicking a row pushes a PointShowOnMapUpperlayer and gives it the search name, the whole list
 * and the clicked position. It then hides the assign tool, logs pac and records a tracking event.
 * setSearchName should be called before rows are clicked, or the layer and the event receive the
 * default empty string.
 */
package com.veldavel.app.model.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.logging.LogUtils;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalvatro.common.POIObject;

import org.matomo.sdk.extra.TrackHelper;

public class SearchPOIAdapter extends BasicAdapter<POIObject> {
	private LayoutInflater mLayoutInflater;
	/**
	 * Empty until setSearchName is called.
	 */
	private String mSearchName = "";
	
	public SearchPOIAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getConvertView(final int position, View view, ViewGroup group) {
		final POIObject currentPOIInfo = getItem(position);
		ViewHolder holder = null;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.search_poi_item_layout, null);
			holder = new ViewHolder();
			holder.container = view.findViewById(R.id.ll_search_poi_item_container);
			holder.name = view.findViewById(R.id.tv_search_poi_item_name);
			holder.info = view.findViewById(R.id.tv_search_poi_item_info);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.name.setText(currentPOIInfo.cn);
		// The info text is built from region alone, so null adds nothing.
		StringBuffer buffer = new StringBuffer();
		if (currentPOIInfo.region != null) {
			buffer.append(currentPOIInfo.region);
		}
		// Visibility is set in both branches because a recycled row may carry GONE from an earlier
		// item.
		if (TextUtils.isEmpty(buffer.toString())) {
			holder.info.setVisibility(View.GONE);
		} else {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(buffer.toString());
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PointShowOnMapUpperlayer pointUp = new PointShowOnMapUpperlayer(v
						.getContext(), SearchModel.getClassPath(), null);
				OverViewManager.getIntance().push(pointUp);
				// The layer receives the full list and the position, not just the clicked item.
				pointUp.setPOIInfo(mSearchName, getList(), position);
				
				LogUtils.e("search", "pac = "+currentPOIInfo.pac);
				OverViewCommunicateUtil.hideAssignTool();
				// Logs a Matomo event with a fixed category and the search name as its action,
				// named "cn(lat, lon)", for example "Park(31.2, 121.5)".
				TrackHelper.track().event("地名搜索", mSearchName).name(currentPOIInfo.cn+"("+currentPOIInfo.lat+", "+currentPOIInfo.lon+")").with(BasicApplication.getInstance().getTracker());
			}
		});
		
		return view;
	}
	
	public void setSearchName(String name) {
		mSearchName = name;
	}
	
	class ViewHolder {
		TextView name;
		TextView info;
		LinearLayout container;
	}
}
