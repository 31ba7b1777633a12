/*
 * Turns a list of CommContentBean comments into item_comment rows, one per comment. Each row shows
 * the commenter's photo, name, formatted creation date and text. Row views are reused through a
 * ViewHodler stored in each row's tag. refreshData replaces the list and triggers a redraw.
 */
package com.zentalix.worldmap.act.home.explore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.net.bean.CommContentBean;
import com.zentalix.worldmap.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Caches a row's four child views so a recycled row skips findViewById.
     */
    class ViewHodler {
        public ImageView iv_user_icon;
        public TextView tv_user_name;
        public TextView tv_comment_time;
        public TextView tv_comment_content;
    }

    /**
     * Public and replaceable through refreshData; a null list makes getCount return 0.
     */
    public List<CommContentBean> commContentBeans = new ArrayList<>();
    /**
     * One field reused by every getView call; it holds the holder of the row currently being
     * bound, not per-row state.
     */
    private ViewHodler viewHodler;

    public CommentAdapter() {

    }

    public CommentAdapter(List<CommContentBean> commContentBeans) {
        this.commContentBeans = commContentBeans;
    }

    @Override
    public int getCount() {
        // A null list yields 0; otherwise the list's size is returned.
        return (commContentBeans != null && commContentBeans.size() >= 0) ? commContentBeans.size() : 0;
    }

    @Override
    public CommContentBean getItem(int i) {
        // Unchecked index; positions must stay below getCount.
        return commContentBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CommContentBean commContentBean = getItem(i);
        // Inflation and view lookups happen only for a new row; a recycled row supplies its holder
        // through getTag.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_comment, null);
            viewHodler = new ViewHodler();
            viewHodler.iv_user_icon = convertView.findViewById(R.id.iv_user_icon);
            viewHodler.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            viewHodler.tv_comment_time = convertView.findViewById(R.id.tv_comment_time);
            viewHodler.tv_comment_content = convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        //设置数据

        GlideUtils.loadUserHeadImage(viewGroup.getContext(), commContentBean.getUserphoto(), viewHodler.iv_user_icon);
        viewHodler.tv_user_name.setText(commContentBean.getUsername());
        // The raw creation date goes through ExploreUtils.parseDate before display; the photo was
        // already loaded into the icon view by GlideUtils.
        viewHodler.tv_comment_time.setText(ExploreUtils.parseDate(commContentBean.getCreatedate()));
        viewHodler.tv_comment_content.setText(commContentBean.getComment());
        return convertView;
    }

    /**
     * 刷新数据
     * @param commContentBeans
     */
    public void refreshData(List<CommContentBean> commContentBeans) {
        // The given list is kept as is, not copied; notifyDataSetChanged makes the list view call
        // getCount and getView again.
        this.commContentBeans = commContentBeans;
        notifyDataSetChanged();
    }
}
