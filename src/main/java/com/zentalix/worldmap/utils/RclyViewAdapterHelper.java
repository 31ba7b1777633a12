/*
 * Base RecyclerView adapter that shows one of three things: a list of items, the list plus a
 * footer row, or a single status row for the empty, error, no-network or loading state. mCurrType,
 * set through setLoadViewType, decides the item count and every view type. onCreateViewHolder and
 * the payload onBindViewHolder send content rows to the subclass's abstract methods, the footer to
 * FootViewHolder, and all other types to EmptyViewHolder, which setNetLoadTypeView fills in. The
 * add, reload and clear methods change the list passed to the constructor and then redraw
 * everything.
 */
package com.zentalix.worldmap.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.personal.PersonalRclyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyViewHolder帮助类,包括一些公用的方法,
 * 本类继承了@link#RecyclerView.Adapter,也增加了一些 接口常量
 */
public abstract class RclyViewAdapterHelper<T> extends RecyclerView.Adapter {

    /**
     * These status constants double as view types, so they must stay distinct from each other and
     * from any view type a subclass uses for its content rows.
     */
    public static final int RCLY_CONTENT_VIEWTYPE = -71816;//内容区域
    public static final int RCLY_EMPTY_VIEWTYPE = 71015;//没有数据
    public static final int RCLY_ERROR_VIEWTYPE = 140647;//请求失败
    public static final int RCLY_NETERROR_VIEWTYPE = 279911;//没有有网络
    public static final int RCLY_LOADING_VIEWTYPE = 210279;//正在加载
    /**
     * Footer mode shows the content rows followed by one extra row at the end.
     */
    public static final int RCLY_CONTENT_FOOT_VIEWTYPE = -141448;//内容下面

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();
    /**
     * Starts as plain content, so a new adapter shows only the list until setLoadViewType picks
     * another state.
     */
    private int mCurrType = RCLY_CONTENT_VIEWTYPE;//当前的状态
    /**
     * Chooses only the footer text and is changed by updateFoot.
     */
    private boolean hasMore = true;
    /**
     * Created once from mContext and reused for every inflation, including the subclass's through
     * the abstract create method.
     */
    private LayoutInflater inflater;

    /**
     * The caller's list is stored rather than copied, replacing the field's initial empty list.
     * parentPage must therefore be non-null, and changes made from either side are shared.
     */
    public RclyViewAdapterHelper(Context context, List<T> parentPage) {
        this.mContext = context;
        this.mList = parentPage;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 items, content mode gives 5 and footer mode gives 6. Any status type
        // gives 1, so the single status row is the whole list.
        if (mCurrType == RCLY_CONTENT_VIEWTYPE) {
            return mList.size();
        }else if (mCurrType == RCLY_CONTENT_FOOT_VIEWTYPE) {
            return mList.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In footer mode only the last position is the footer. With 3 items the count is 4, so
        // position 3 gets the footer type and positions 0 to 2 get the content type.
        if (mCurrType == RCLY_CONTENT_FOOT_VIEWTYPE) {
            if (position == getItemCount() - 1) {
                return mCurrType;
            } else {
                return RCLY_CONTENT_VIEWTYPE;
            }
        }
        // In every other mode each position gets mCurrType itself, which in a status mode is the
        // type of the lone row.
        return mCurrType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The two PersonalRclyAdapter item-type ids count as content here, so those rows reach the
        // subclass factory instead of the status layout. Any type not listed falls through to
        // EmptyViewHolder.
        if (viewType == RCLY_CONTENT_VIEWTYPE || viewType == RCLY_CONTENT_FOOT_VIEWTYPE
 || viewType == PersonalRclyAdapter.ITEM_TYPE.ITEM_TYPE_THEME.getItemTypeId() || viewType == PersonalRclyAdapter.ITEM_TYPE.ITEM_TYPE_PUBLISH.getItemTypeId()) {
            // 内容样式 子视图 或者 加载更多区域
            if (viewType == RCLY_CONTENT_FOOT_VIEWTYPE) {
                View view = inflater.inflate(R.layout.rcly_net_foot_layout, parent, false);
                holder = new FootViewHolder(view);
            } else {
                holder = onCreateViewHolder(parent, viewType, inflater); // 内容样式 外部实现
            }
        } else {
            // 空白样式 或者 无网样式
            View view = inflater.inflate(R.layout.rcly_net_load_layout, parent, false);
            // All status types share one layout. Which of its parts show is decided at bind time
            // by setNetLoadTypeView.
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    /**
     * RecyclerView calls the payload overload below, and that overload's super call lands here, so
     * this method stays empty and binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty implementation
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // The type is recomputed from position rather than taken from the holder, so it follows
        // mCurrType as it is at bind time.
        int loadType = getItemViewType(position);

        if (loadType == RCLY_CONTENT_VIEWTYPE || loadType == RCLY_CONTENT_FOOT_VIEWTYPE
                || loadType == PersonalRclyAdapter.ITEM_TYPE.ITEM_TYPE_THEME.getItemTypeId() || loadType == PersonalRclyAdapter.ITEM_TYPE.ITEM_TYPE_PUBLISH.getItemTypeId()) {
            // 内容样式 子视图 或者 加载更多区域
            if (loadType == RCLY_CONTENT_FOOT_VIEWTYPE) {
                // 加载更多条目
                FootViewHolder footHolder = (FootViewHolder) holder;
                // hasMore only chooses the footer text. The footer row itself exists only while
                // mCurrType is the footer type.
                if (hasMore) {
                    footHolder.tvNetFootLoadText.setText(R.string.rcly_net_loading_more);
                } else {
                    footHolder.tvNetFootLoadText.setText(R.string.rcly_load_nextpage_null_txt);
                }
            } else {
                // 内容样式 子视图
                onBindViewHolder(holder, position, payloads, mList, mContext);
            }
        } else {
            // 空白样式 或者 无网样式
            EmptyViewHolder emtyHolder = (EmptyViewHolder) holder;
            // 设置 不同样式
            setNetLoadTypeView(loadType, emtyHolder);
        }
    }

    /**
     * Subclass factory for content rows. It receives the adapter's inflater and the raw viewType,
     * including the PersonalRclyAdapter ids.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @Nullable LayoutInflater inflater);

    /**
     * 实现绑定子布局
     */
    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads,
                                          @NonNull List<T> mList, @NonNull Context context);

    // 区分无数据 请求失败 无网络
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_net_load_img)
        ImageView ivNetLoadImg;
        @BindView(R.id.tv_net_load_text)
        TextView tvNetLoadText;
        @BindView(R.id.tv_net_reload_btn)
        TextView tvNetReloadBtn;
        @BindView(R.id.prgb_net_loading_pb)
        ProgressBar prgbNetLoadingPb;
        @BindView(R.id.ll_net_load_no)
        LinearLayout llNetLoadNo;
        @BindView(R.id.tv_net_check_text)
        TextView tvNetCheckText;
        @BindView(R.id.ll_net_load_layout)
        LinearLayout llNetLoadLayout;
        @BindView(R.id.tv_net_load_error)
        TextView tvNetLoadError;

        public EmptyViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields from view, so they are set once the
            // constructor returns.
            ButterKnife.bind(this, view);
        }
    }


    //加载更多视图
    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_net_foot_load_text)
        TextView tvNetFootLoadText;

        public FootViewHolder(View view) {
            super(view);
            // Fills tvNetFootLoadText from the footer layout.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 设置 无数据、加载失败、无网 视图样式
     */
    private void setNetLoadTypeView(int viewType, EmptyViewHolder viewHolder) {
        // Visibility is set on each call because a recycled holder keeps whatever a previous state
        // left. The empty state hides the spinner, the no-network block and the error text. A type
        // matching none of the four branches leaves the holder unchanged.
        if (viewType == RCLY_EMPTY_VIEWTYPE) {
            viewHolder.ivNetLoadImg.setVisibility(View.VISIBLE);
            viewHolder.tvNetLoadText.setVisibility(View.VISIBLE);
            viewHolder.tvNetReloadBtn.setVisibility(View.VISIBLE);
            viewHolder.prgbNetLoadingPb.setVisibility(View.GONE);
            viewHolder.llNetLoadNo.setVisibility(View.GONE);
            viewHolder.tvNetLoadError.setVisibility(View.GONE);

            viewHolder.ivNetLoadImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_empty));
            viewHolder.tvNetLoadText.setText(mContext.getString(R.string.rcly_net_empty_txt));

            Drawable blueDrawable = mContext.getResources().getDrawable(R.mipmap.ic_btn_refresh);
            viewHolder.tvNetReloadBtn.setBackground(blueDrawable);

            // mReloadDataListener is read when the click happens, so a listener set after binding
            // still takes effect. With no listener set, the click does nothing.
            viewHolder.tvNetReloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadDataListener != null) {
                        mReloadDataListener.onRecyclerReloadData(v);
                    }
                }
            });


        } else if (viewType == RCLY_ERROR_VIEWTYPE) {
            viewHolder.ivNetLoadImg.setVisibility(View.VISIBLE);
            viewHolder.tvNetLoadText.setVisibility(View.VISIBLE);
            // Only the error state shows tvNetLoadError; the empty and no-network states hide it.
            viewHolder.tvNetLoadError.setVisibility(View.VISIBLE);
            viewHolder.tvNetReloadBtn.setVisibility(View.VISIBLE);
            viewHolder.prgbNetLoadingPb.setVisibility(View.GONE);
            viewHolder.llNetLoadNo.setVisibility(View.GONE);
            viewHolder.ivNetLoadImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_error));
            viewHolder.tvNetLoadText.setText(mContext.getString(R.string.rcly_net_error_txt_one));

            Drawable greenDrawable = mContext.getResources().getDrawable(R.mipmap.ic_btn_reload);
            viewHolder.tvNetReloadBtn.setBackground(greenDrawable);

            viewHolder.tvNetReloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadDataListener != null) {
                        mReloadDataListener.onRecyclerReloadData(v);
                    }
                }
            });

        } else if (viewType == RCLY_LOADING_VIEWTYPE) {
            // The loading state shows the text and the spinner and hides the image and the reload
            // button. It leaves the no-network block and the error text as they were.
            viewHolder.ivNetLoadImg.setVisibility(View.GONE);
            viewHolder.tvNetLoadText.setVisibility(View.VISIBLE);
            viewHolder.tvNetReloadBtn.setVisibility(View.GONE);
            viewHolder.prgbNetLoadingPb.setVisibility(View.VISIBLE);
            viewHolder.tvNetLoadText.setText(mContext.getString(R.string.rcly_net_loading_txt));

        } else if (viewType == RCLY_NETERROR_VIEWTYPE) {
            viewHolder.ivNetLoadImg.setVisibility(View.VISIBLE);
            viewHolder.tvNetLoadText.setVisibility(View.VISIBLE);
            viewHolder.llNetLoadNo.setVisibility(View.VISIBLE);
            viewHolder.tvNetReloadBtn.setVisibility(View.VISIBLE);
            viewHolder.prgbNetLoadingPb.setVisibility(View.GONE);
            viewHolder.tvNetLoadError.setVisibility(View.GONE);
            viewHolder.ivNetLoadImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_no_network));
            viewHolder.tvNetLoadText.setText(mContext.getString(R.string.rcly_net_noNetWork_txt));

            // The check text opens the system wireless settings screen through mContext.
            viewHolder.tvNetCheckText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            Drawable greenDrawable = mContext.getResources().getDrawable(R.mipmap.ic_btn_refresh);
            viewHolder.tvNetReloadBtn.setBackground(greenDrawable);
            viewHolder.tvNetReloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadDataListener != null) {
                        mReloadDataListener.onRecyclerReloadData(v);
                    }
                }
            });
        }
    }

    /**
     * 设置当前加载数据的状态
     *
     * @param newType
     */
    public void setLoadViewType(int newType) {
        // Any int is stored. The four status constants get their own look, and other non-content
        // values still yield one EmptyViewHolder row that setNetLoadTypeView leaves unchanged.
        mCurrType = newType;
        // A full refresh is used because the item count and every view type can change at once.
        notifyDataSetChanged();
    }

    public void updateFoot(boolean hasMore) {
        // Only the footer text depends on this, so the change is visible only in footer mode.
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    // 增加一条数据 但是指定位置
    public void addDataToPosition(T data, int position) {
        // position must lie between 0 and the list size inclusive, or List.add throws
        // IndexOutOfBoundsException.
        mList.add(position, data);
        notifyDataSetChanged();
    }

    // 增加一条数据
    public void addData(T data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    public void reloadData(List<T> pages, boolean isReload) {
        // Example: list [a, b] with pages [c] becomes [c] when isReload is true and [a, b, c] when
        // it is false.
        if (isReload) {
            mList.clear();
        }
        mList.addAll(pages);
        notifyDataSetChanged();
    }


    public void clearAll() {
        // Clears the shared list but keeps mCurrType, so in a status mode the single status row
        // stays on screen.
        mList.clear();
        notifyDataSetChanged();
    }


    /*****************************************item 点击监听******************************************/
    private OnRecyclerViewItemClickListener mItemClickListener; //<item 点击事件>
    private OnRecyclerViewItemLongClickListener mItemLongClickListener;//<item 长按事件>
    private OnRecyclerViewReloadDataListener mReloadDataListener;//无数据等 重新加载...


    public interface OnRecyclerViewItemClickListener {
        void onRecyclerItemClick(View view, Object item, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onRecyclerItemLongClick(View view, Object item, int position);
    }

    public interface OnRecyclerViewReloadDataListener {
        void onRecyclerReloadData(View view);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerViewItemLongClickListener longListener) {
        this.mItemLongClickListener = longListener;
    }

    public void setmReloadDataListener(OnRecyclerViewReloadDataListener listener) {
        this.mReloadDataListener = listener;
    }

    //设置Item 单击事件
    public View.OnClickListener getOnClickListener(final int position) {
        // The position is fixed when this listener is built, while the item is read from mList
        // when the click happens.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while no item click listener is set.
                if (mItemClickListener != null && v != null) {
                    mItemClickListener.onRecyclerItemClick(v, mList.get(position), position);
                }
            }
        };
    }

    //设置Item 长按事件
    public View.OnLongClickListener getOnLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null && v != null) {
                    mItemLongClickListener.onRecyclerItemLongClick(v, mList.get(position), position);
                    return true;
                }
                // Returning false when no listener handled it leaves the long press unconsumed.
                return false;
            }
        };
    }

}
