/*
 * Binds a list of POIObject items to rows of item_address_search, reusing row views through a
 * ViewHolder kept in each row's tag. Each row shows one of two sections. A name-only section
 * appears when latitude, longitude and altitude all equal -1.0. Any other item gets an address
 * section with its name and region. getView records the index and item it last bound, and onClick
 * passes those to the registered listener. refreshData swaps the backing list and asks the list
 * view to redraw.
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

public class AddressSearchAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list; a constructor or refreshData replaces it with the caller's list, which may be
     * null because getCount guards for that.
     */
    private List<POIObject> poiObjects = new ArrayList<>();
    /**
     * Index of the row most recently passed to getView; read by onClick.
     */
    private int position;

    public AddressSearchAdapter() {
    }

    public AddressSearchAdapter(List<POIObject> poiData) {
        this.poiObjects = poiData;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, so the list view draws no rows instead of touching a null
        // list.
        return poiObjects != null && poiObjects.size() > 0 ? poiObjects.size() : 0;
    }

    @Override
    public POIObject getItem(int position) {
        // Unchecked: a position outside the list throws IndexOutOfBoundsException, so callers stay
        // below getCount.
        return poiObjects.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Item most recently bound by getView; onClick passes it to the listener together with
     * position.
     */
    private POIObject poiObject;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        poiObject = getItem(i);
        position = i;
        ViewHolder holder;
        // Child lookups run only when no recycled row is offered; recycled rows bring their holder
        // back through getTag.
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
        // Exact comparison of all three coordinates picks the branch; e.g. lat -1.0, lon 116.4,
        // alt -1.0 goes to the address section.
        if (poiObject.getLat() == -1.0 && poiObject.getLon() == -1.0 && poiObject.getAlt() == -1.0) {
            holder.tv_name.setText(poiObject.getCn());
            // Both branches set both visibilities, because a recycled row may still show the other
            // section.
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
     * The list is used as given, not copied, so changes the caller makes to it appear at the next
     * redraw.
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
        // Clicks do nothing until setOnItemClickListener has been called.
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
