/*
 * Binds nearby-search results to list rows showing each POI's name, region and distance from a
 * fixed center given at construction. Tapping a row pushes a SurroundShowMapUpperlayerView with
 * all current results and the tapped position, hides the locate control and records a Matomo
 * tracking event named after the POI and its coordinates.
 */
package com.veldavel.app.model.surround;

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
import com.zalnefen.app.utils.GeoCoordinate;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.veldavel.app.model.search.R;
import com.zalvatro.common.POIObject;

import org.matomo.sdk.extra.TrackHelper;

public class SurroundResultAdapter extends BasicAdapter<POIObject> {

	/**
	 * Center the distances are measured from; set once in the constructor.
	 */
	private double mLon;
	private double mLat;

	public SurroundResultAdapter(Context context, double lon, double lat) {
		super(context);
		this.mLon = lon;
		this.mLat = lat;
	}

	@Override
	public View getConvertView(final int position, View convertView, ViewGroup parent) {
		final POIObject currentPOIInfo = mDatas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.surround_item_layout, null);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.ll_surround_item);
			holder.name = convertView.findViewById(R.id.tv_surround_item_name);
			holder.info = convertView.findViewById(R.id.tv_surround_item_info);
			holder.distance = convertView.findViewById(R.id.tv_surround_item_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(currentPOIInfo.cn);
		StringBuffer infoSb = new StringBuffer();
		if (currentPOIInfo.region != null) {
			infoSb.append(currentPOIInfo.region);
		}
		// The info row is hidden when region is null or empty.
		if (TextUtils.isEmpty(infoSb.toString())) {
			holder.info.setVisibility(View.GONE);
		} else {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(infoSb.toString());
		}

		String distanceStr;

		double distance = GeoCoordinate.sphericalDistance(currentPOIInfo.lon, currentPOIInfo.lat, mLon, mLat);
		// Under 1000 m the value is rounded, so 999.6 prints as 1000m; from 1000 m the km value is
		// truncated, so 2750 m prints as 2km.
		if (distance < 1000) {
			distanceStr = String.format("%.0f", distance) + "m";
		} else {
			distanceStr = String.format("%d", (int) (distance / 1000)) + "km";
		}
		holder.distance.setText(distanceStr);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SurroundShowMapUpperlayerView contentView = new SurroundShowMapUpperlayerView(v.getContext(), SurroundModel.class.getName(), null);
				OverViewManager.getIntance().push(contentView);
				// Passes every loaded result, from index 0 to getCount(), with position as the
				// tapped one's index.
				contentView.setPOIInfo(mSearchName, getSonList(0, getCount()), position);
				// 隐藏定位图标
				OverViewCommunicateUtil.hideAssignTool();
				// The event name is the POI name with latitude then longitude, e.g. "Cafe(31.2,
				// 121.4)".
				StringBuffer sb = new StringBuffer();
				sb.append(currentPOIInfo.cn);
				sb.append("(");
				sb.append(currentPOIInfo.lat);
				sb.append(", ");
				sb.append(currentPOIInfo.lon);
				sb.append(")");
				// 统计在搜索中点击的条目统计
				TrackHelper.track().event("\u5468\u8fb9\u641c\u7d22", mSearchName).name(sb.toString()).with(BasicApplication.getInstance().getTracker());
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout;
		TextView name;
		TextView info;
		TextView distance;
	}

	/**
	 * Label for the tracking event and the map view; stays empty until setSearchName is called.
	 */
	private String mSearchName = "";

	public void setSearchName(String serachName) {
		mSearchName = serachName;
	}

}
