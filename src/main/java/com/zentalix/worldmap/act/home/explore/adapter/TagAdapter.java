/*
 * Binds TagBean.ContentBean items to item_tagview rows that show each tag's name. After
 * isNewTag(true), the first row also shows a description holding the newtag string. Every other
 * row gets an empty, hidden description. Rows are reused through MyViewHolder, whose constructor
 * binds its fields with ButterKnife. refreshData replaces the list and redraws.
 */
package com.zentalix.worldmap.act.home.explore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    public List<TagBean.ContentBean> tagBeans = new ArrayList<>();
    /**
     * Set through isNewTag; getView reads it only for row 0.
     */
    private boolean isNewTag;

    public TagAdapter() {

    }

    public TagAdapter(List<TagBean.ContentBean> tagBeans) {
        this.tagBeans = tagBeans;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return (tagBeans != null && tagBeans.size() > 0) ? tagBeans.size() : 0;
    }

    @Override
    public TagBean.ContentBean getItem(int i) {
        return tagBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TagBean.ContentBean contentBean = getItem(i);
        MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_tagview, null);
            viewHolder = new MyViewHolder(convertView);
            // The constructor has already bound these fields; they are assigned again here with
            // the same ids.
            viewHolder.tvTag = convertView.findViewById(R.id.tv_tag);
            viewHolder.tvDescribe = convertView.findViewById(R.id.tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Text and visibility are reset for every row so a recycled former first row loses the
        // label; e.g. i=0 with isNewTag true shows newtag, while i=3 gets "" and GONE.
        if (i == 0 && isNewTag)
            viewHolder.tvDescribe.setText(viewGroup.getContext().getResources().getString(R.string.newtag));
        else
            viewHolder.tvDescribe.setText("");
        viewHolder.tvDescribe.setVisibility(i == 0 && isNewTag ? View.VISIBLE : View.GONE);
        viewHolder.tvTag.setText(contentBean.getName());
        return convertView;
    }


    static class MyViewHolder{
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;

        /**
         * ButterKnife.bind fills tvTag and tvDescribe from the row view and requires both to
         * exist.
         */
        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 刷新数据
     *
     * @param tagBeans
     */
    public void refreshData(List<TagBean.ContentBean> tagBeans) {
        // The caller's list is kept, not copied, and the whole list is redrawn.
        this.tagBeans = tagBeans;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen change only when they are next
     * bound.
     */
    public void isNewTag(boolean isNewTag) {
        this.isNewTag = isNewTag;
    }
}
