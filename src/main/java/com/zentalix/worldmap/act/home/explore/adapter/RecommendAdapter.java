/*
 * Supplies a RecyclerView with item_recommend cards, each showing a recommended image fetched over
 * the network and its title. onBindViewHolder attaches a new click listener on every bind; it
 * reports the bound position to an optional OnItemClickListener. refreshData swaps the whole list
 * and redraws everything. The stored Context is used both to inflate rows and to load images.
 */
package com.zentalix.worldmap.act.home.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.RecommendBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    /**
     * May become null through a constructor or refreshData; getItemCount guards for that.
     */
    private List<RecommendBean> recommendBeans = new ArrayList<>();
    private Context context;

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_image;
        private final TextView tv_image_title;
        /**
         * Declares its own itemView, hiding the base class field; both are set to the same row
         * view, since super receives the same argument.
         */
        private View itemView;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_image_title = itemView.findViewById(R.id.tv_image_title);
        }

    }

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public RecommendAdapter(Context context, List<RecommendBean> recommendBeans) {
        this.context = context;
        this.recommendBeans = recommendBeans;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters from the parent are not applied to the
        // row root at inflate time.
        View view = View.inflate(context, R.layout.item_recommend, null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, final int position) {
        // A new listener replaces the one left from the row's previous item; the position reported
        // is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnItemClickListener has supplied a listener.
                if (onItemClickListener != null)
                    onItemClickListener.ItemClickListener(v, position);
            }
        });
        // RecyclerView binds only positions below getItemCount, so this index is in range; the
        // bean's image path is then appended to a fixed base address and loaded with
        // NetWorkManager's headers.
        final RecommendBean recommendBean = recommendBeans.get(position);
        //加载推荐图片
        GlideUtils.loadNetImage(context, "http://files.example/proxy_gcms/file" + recommendBean.getImage_url(), holder.iv_image,
                NetWorkManager.getHeader(), 12);

        holder.tv_image_title.setText(recommendBean.getImage_title());
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list's size.
        return recommendBeans == null || recommendBeans.size() <= 0 ? 0 : recommendBeans.size();
    }

    /**
     * 刷新数据
     *
     * @param recommendBeans
     */
    public void refreshData(List<RecommendBean> recommendBeans) {
        // Keeps the caller's list, not a copy, and redraws all items instead of reporting
        // individual changes.
        this.recommendBeans = recommendBeans;
        notifyDataSetChanged();
    }

    /**
     * Callback for a tap on a card, receiving the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void ItemClickListener(View v, int position);
    }

    //声明监听
    private OnItemClickListener onItemClickListener;

    //对外提供方法使用
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; passing null stops callbacks.
        this.onItemClickListener = onItemClickListener;
    }
}
