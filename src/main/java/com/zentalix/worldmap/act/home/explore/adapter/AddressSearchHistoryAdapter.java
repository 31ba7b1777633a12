/*
 * Works the same way as AddressSearchAdapter and inflates the same item_address_search layout for
 * a list of POIObject items. Each row shows the name-only section when latitude, longitude and
 * altitude all equal -1.0, and otherwise the address section with name and region. getView stores
 * the last bound index and item in fields, and onClick passes them to an optional listener.
 * refreshData replaces the list and triggers a redraw.
 */
package com.zentalix.worldmap.act.home.explore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalix.worldmap.R;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list, replaced wholesale by a constructor or refreshData; null is tolerated by
     * getCount.
     */
    private List<POIObject> poiObjects = new ArrayList<>();
    /**
     * Index of the row last bound by getView; onClick reports this value.
     */
    private int position;

    public AddressSearchHistoryAdapter() {
    }

    public AddressSearchHistoryAdapter(List<POIObject> poiData) {
        this.poiObjects = poiData;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, otherwise the list's size.
        return poiObjects != null && poiObjects.size() > 0 ? poiObjects.size() : 0;
    }

    @Override
    public POIObject getItem(int position) {
        // No bounds check; an index at or above getCount throws.
        return poiObjects.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Item last bound by getView, handed to the listener by onClick.
     */
    private POIObject poiObject;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        poiObject = getItem(i);
        position = i;
        ViewHolder holder;
        // Only a fresh row is inflated and has its five child views looked up; a reused row
        // returns its cached holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_address_search, null);
            holder = new ViewHolder();
            holder.ll_address = convertView.findViewById(R.id.ll_address);
            holder.il_address_search_history = convertView.findViewById(R.id.il_address_search_history);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_district = convertView.findViewById(R.id.tv_district);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three coordinates must equal -1.0 exactly for the name-only layout; if any one
        // differs, e.g. alt 0.0, the row shows address and region.
        if (poiObject.getLat() == -1.0 && poiObject.getLon() == -1.0 && poiObject.getAlt() == -1.0) {
            holder.tv_name.setText(poiObject.getCn());
            // Visibility is set on both sections in each branch so a recycled row never shows both
            // sections or neither.
            holder.ll_address.setVisibility(View.GONE);
            holder.il_address_search_history.setVisibility(View.VISIBLE);
        } else {
            holder.tv_address.setText(poiObject.getCn());
            holder.tv_district.setText(poiObject.getRegion());
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.il_address_search_history.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Keeps a reference to the caller's list rather than a copy; notifyDataSetChanged makes the
     * list view rebuild its rows.
     */
    public void refreshData(List<POIObject> poiData) {
        this.poiObjects = poiData;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        LinearLayout ll_address;
        RelativeLayout il_address_search_history;
        TextView tv_address;
        TextView tv_district;
        TextView tv_name;
    }

    @Override
    public void onClick(View v) {
        // No listener set means the click is ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onClick(v, position, poiObject);
        }
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(View view, int position, POIObject poiObject);
    }
}
