/*
 * Backs the compare popup's list. Each row shows a saved theme's title and can be toggled in or
 * out of a selection capped at two, or deleted. The selection is kept in addCompareList, which
 * CompareThemePop reads when the start button is pressed. The adapter posts ComparePopButtonStatus
 * events so the popup can light the button at two picks and dim it below two. Deleting also
 * removes the theme from the database and posts events for other subscribers.
 */
package com.zentalix.worldmap.act.home.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 对比弹窗的Adapter
 */
public class CompareThemePopRclyAdapter extends RclyViewAdapterHelper<CompareThemeObject> {

    /**
     * Chosen themes in click order, at most two. It is public because CompareThemePop reads it
     * directly.
     */
    public List<CompareThemeObject> addCompareList = new ArrayList<>();

    /****
     * 构造器
     *
     * @param context
     * @param data
     */
    public CompareThemePopRclyAdapter(Context context, List<CompareThemeObject> data) {
        super(context, data);
        addCompareList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new CompareThemePopRecyclerViewHolder(inflater.inflate(R.layout.pop_theme_map_compare_rcly_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, List payloads, List<CompareThemeObject> data, Context context) {
        CompareThemePopRecyclerViewHolder rclyHolder = (CompareThemePopRecyclerViewHolder) holder;
        CompareThemeObject compareObject = data.get(pos);
        rclyHolder.tvPopThemeMapCompareTitle.setText(compareObject.getTitle());
        // Each clickable view carries the row position as its tag so the shared listeners know
        // which data item was hit. The tag is refreshed on every bind.
        rclyHolder.btPopThemeMapCompareSelected.setTag(pos);
        rclyHolder.btPopThemeMapCompareDelete.setTag(pos);
        rclyHolder.llPopThemeMapCompareBody.setTag(pos);
        // The checked flag on the data object decides the look, not the view, so recycled rows
        // show the right state.
        if (compareObject.isChecked()) {
            rclyHolder.btPopThemeMapCompareSelected.setBackgroundResource(R.mipmap.pop_compare_checked);
            rclyHolder.llPopThemeMapCompareBody.setSelected(true);
        } else {
            rclyHolder.btPopThemeMapCompareSelected.setBackgroundResource(R.mipmap.pop_compare_uncheck);
            rclyHolder.llPopThemeMapCompareBody.setSelected(false);
        }

        rclyHolder.llPopThemeMapCompareBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                LinearLayout linearLayout = (LinearLayout) v;
                // A selected row is deselected by finding its match in addCompareList on guid,
                // title and gcms_id together.
                if (v.isSelected()) {//已经被选了,移除被选项
                    for (int i = 0; i < addCompareList.size(); i++) {
                        CompareThemeObject item = addCompareList.get(i);
                        CompareThemeObject object = data.get(position);
                        if (item.getGuid().equals(object.getGuid()) && item.getTitle().equals(object.getTitle()) && item.getGcms_id().equals(object.getGcms_id())) {
                            addCompareList.remove(item);
                            data.get(position).setChecked(false);
                            linearLayout.setSelected(false);
                            notifyItemChanged(position);
                            // Dropping from two picks to one turns the start button back off.
                            if (addCompareList.size() < 2) {//开始按钮恢复未点亮
                                EventBus.getDefault().post(new EventBusPassBean.ComparePopButtonStatus(false));
                            }
                        }
                    }
                    return;
                }
                // A third pick is refused with a toast, so the user must deselect one first.
                if (addCompareList.size() >= 2) {//最多只能选择两个
                    Toast.makeText(context, mContext.getString(R.string.pop_compare_start_toast_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
                addCompareList.add(data.get(position));
                linearLayout.setSelected(true);
                data.get(position).setChecked(true);
                notifyItemChanged(position);
                // Example: the first click makes the size 1 and posts nothing, and the second
                // click makes it 2 and lights the button.
                if (addCompareList.size() == 2) {//发送按钮被点亮
                    EventBus.getDefault().post(new EventBusPassBean.ComparePopButtonStatus(true));
                }
            }
        });

        rclyHolder.btPopThemeMapCompareDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                CompareThemeObject dataObject = data.get(position);

                String guid = dataObject.getGuid();
                String gcms_id = dataObject.getGcms_id();
                String title = dataObject.getTitle();

                // Removes the deleted theme from the selection. A pair where any of the three
                // fields is null is never treated as a match.
                for (int i = 0; i < addCompareList.size(); i++) {
                    CompareThemeObject addCompareObject = addCompareList.get(i);
                    String addCompareGuid = addCompareObject.getGuid();
                    String addCompareGcmsId = addCompareObject.getGcms_id();
                    String addCompareTitle = addCompareObject.getTitle();

                    if (guid != null && gcms_id != null && title != null && addCompareGuid != null && addCompareGcmsId != null && addCompareTitle != null) {
                        if (guid.equals(addCompareGuid) && gcms_id.equals(addCompareGcmsId) && title.equals(addCompareTitle)) {
                            addCompareList.remove(i);
                        }
                    }
                }
                // Removes the theme from storage so queryCompare no longer returns it when the
                // popup is opened again.
                WmDBManager.getInstance().deleteItemCompare(context, dataObject);

                // Posts the deleted object itself, then its guid wrapped in HomeItemCancelCompare,
                // to subscribers outside this adapter.
                EventBus.getDefault().post(data.get(position));

                EventBus.getDefault().post(new EventBusPassBean.HomeItemCancelCompare(guid));

                data.remove(position);
                // A full refresh is used because every row after the removed one still holds its
                // old position in its tags until it is rebound.
                notifyDataSetChanged();
            }
        });
    }


    /****
     * Recycler列表的Holder类
     */
    class CompareThemePopRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_pop_theme_map_compare_body)
        LinearLayout llPopThemeMapCompareBody;
        @BindView(R.id.bt_pop_theme_map_compare_selected)
        ImageView btPopThemeMapCompareSelected;
        @BindView(R.id.tv_pop_theme_map_compare_title)
        TextView tvPopThemeMapCompareTitle;
        @BindView(R.id.bt_pop_theme_map_compare_delete)
        Button btPopThemeMapCompareDelete;

        public CompareThemePopRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
