/*
 * Feeds home list records into a RecyclerView and lets the user mark up to four of them for
 * comparison. onBindViewHolder skips any position whose list entry or record is missing. Otherwise
 * it fills the title, description, formatted publish time, read count, pinned marker and
 * thumbnail, and sets up the compare button from the record's duibi and compare flags. Tapping
 * that button flips the record's compare flag, writes or deletes the entry through WmDBManager and
 * posts an EventBus event. updateItemCompareStatus is the reverse path: it clears the flag on rows
 * that match a compare entry removed elsewhere and redraws them.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.CompareThemeObject;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HomeRclyAdapter extends RclyViewAdapterHelper<HomeListInfoResult.DataBean> {
    private final static String TAG = HomeRclyAdapter.class.getSimpleName();

    public HomeRclyAdapter(Context mContext, List<HomeListInfoResult.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater mLayoutInflater) {
        // Inflated with attachToRoot false, so RecyclerView adds the row itself while the parent
        // still supplies its layout params.
        return new HomeRecyclerViewHolder(mLayoutInflater.inflate(R.layout.fragment_home_vp_rcly_item, parent, false));
    }

    /**
     * 显示内容 （注意数据越界问题）
     * @param position 下标
     * @param context 上下文
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads, List<HomeListInfoResult.DataBean> list, Context context) {
        // Each guard logs and returns, leaving the holder untouched, so a skipped position keeps
        // whatever the recycled row last showed.
        if (null == list) {
            LogUtils.e(LogUtils.FROM_XQ,"WARN_" +TAG+ "_onBindViewHolder","null == list");
            return;
        }
        // Catches positions at or past the end, e.g. position 5 in a list of 5 entries.
        if (list.size() <= position) {     //当前position大于下标
            LogUtils.e(LogUtils.FROM_XQ,"WARN_" +TAG+ "_onBindViewHolder","list.size() <= position");
            return;
        }
        if (null == list.get(position)) {        //集合对象已经释放
            LogUtils.e(LogUtils.FROM_XQ,"WARN_" +TAG+ "_onBindViewHolder","null == list.get(position)");
            return;
        }else{
            if (null == list.get(position).getRecord()) {        //集合对象已经释放
                LogUtils.e(LogUtils.FROM_XQ,"WARN_" +TAG+ "_onBindViewHolder","null == list.get(position).getRecord()");
                return;
            }
        }

        // The cast holds because onCreateViewHolder only ever creates HomeRecyclerViewHolder,
        // whatever the viewType.
        final HomeRecyclerViewHolder vh = (HomeRecyclerViewHolder) holder;
        final HomeRecordBean homeRecordBean = list.get(position).getRecord();
        String gcms_title = "" + homeRecordBean.getGcms_title();                                            //标题
        String miaoshu = "" + homeRecordBean.getMiaoshu();                                                  //描述
        String gcms_publish_time = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", homeRecordBean.getGcms_publish_time());  //发布时间
        String gcms_read_number = homeRecordBean.getGcms_read_number()+"";                                  //阅读次数
        final int duibi = homeRecordBean.getDuibi();                                                        //是否可对比(1是)
        final boolean compare = homeRecordBean.isCompare();                                                 //是否处于对比选中状态
        final int gcms_istop = homeRecordBean.getGcms_istop();                                              //是否置顶（1是）
        String picture = homeRecordBean.getPicture();                                                       //缩略图路径
        final String pictureUrl = "http://media.example/file" + picture;                                    //缩略图地址

        Timber.e("首页Adapter中图片地址：%s, 是否可对比：%d", pictureUrl, duibi);

        vh.tvHomeVpRclyTitle.setText(gcms_title);
        vh.tvHomeVpRclyDescribe.setText(miaoshu);
        vh.tvHomeVpRclyPulishTime.setText(gcms_publish_time);
        vh.tvHomeVpRclyReadNum.setText(gcms_read_number);
        // The tag is rewritten on every bind, so the compare click reads the position this
        // recycled view was most recently bound to.
        vh.tvHomeVpRclyCompare.setTag(position);            //保存下标，点击对比时取对应数据

        // Every branch sets visibility, and the visible one also sets text, color and icon,
        // because recycled holders would otherwise keep the previous row's state. INVISIBLE keeps
        // the button's space in the row, unlike GONE for the pinned marker below.
        if (duibi == 1) {       //可对比
            vh.tvHomeVpRclyCompare.setVisibility(View.VISIBLE);
            // A true flag shows the cancel label and a false one shows the add label; the click
            // handler later relies on this label to choose its action.
            if (compare){   //可退出对比
                vh.tvHomeVpRclyCompare.setText(getStr(R.string.fg_home_rcly_item_cancel_compare));
                vh.tvHomeVpRclyCompare.setTextColor(mContext.getResources().getColor(R.color.home_time_txt_color));
                vh.tvHomeVpRclyCompare.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fg_home_cancel_compare_icon, 0, 0, 0);   //代表添加对比状态
            }else{          //可添加对比
                vh.tvHomeVpRclyCompare.setText(getStr(R.string.fg_home_rcly_item_add_compare));
                vh.tvHomeVpRclyCompare.setTextColor(mContext.getResources().getColor(R.color.home_add_compare_txt_color));
                vh.tvHomeVpRclyCompare.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fg_home_add_compare_icon, 0, 0, 0);  //代表退出对比状态
            }
        }else{                  //不可对比，隐藏对比View
            vh.tvHomeVpRclyCompare.setVisibility(View.INVISIBLE);
        }

        if (gcms_istop == 1) {            //显示置顶View,分隔线View
            vh.tvHomeVpRclyTop.setVisibility(View.VISIBLE);
            vh.viewHomeVpRclyDiv.setVisibility(View.VISIBLE);
        } else {
            vh.tvHomeVpRclyTop.setVisibility(View.GONE);
            vh.viewHomeVpRclyDiv.setVisibility(View.GONE);
        }

        // Only the relative path is checked. An empty or null path shows the placeholder without a
        // network call; otherwise loadPicture gets the full URL, a size taken from qb_px_20, and
        // the placeholder and error images.
        if (TextUtils.isEmpty(picture)) {          //没有图片，显示默认占位图
            vh.ivHomeVpRclyThumbnail.setImageResource(R.mipmap.home_place_icon);
        } else {        //加载图片
            NetWorkManager.loadPicture(context, pictureUrl, vh.ivHomeVpRclyThumbnail,
                    (int)context.getResources().getDimension(R.dimen.qb_px_20),
                    R.mipmap.home_place_icon, R.mipmap.home_error_icon);
        }

        // Row clicks go to the listener the base class builds for this position; compare clicks
        // are handled separately below.
        vh.llHomeVpRclyItem.setOnClickListener(getOnClickListener(position));           //item点击事件
        vh.tvHomeVpRclyCompare.setOnClickListener(new View.OnClickListener() {          //添加对比点击事件
            @Override
            public void onClick(View v) {
                LogUtils.e(LogUtils.FROM_XQ,"WARN_" +TAG+ "tvHomeVpRclyCompare_onClick","添加对比"+position);
                TextView tvCompare = (TextView) v;
                int position = (int) v.getTag();
                HomeRecordBean homeRecordBean = list.get(position).getRecord();
                // Built from guid, title and gcms_id, the same three keys that
                // updateItemCompareStatus matches on.
                final CompareThemeObject compareObject = new CompareThemeObject();      //创建对比集合对象
                compareObject.setGuid("" + homeRecordBean.getGuid());      //唯一标识（详情和对比中使用）
                compareObject.setTitle("" + homeRecordBean.getGcms_title());                  //标题
                compareObject.setGcms_id("" + homeRecordBean.getGcms_id());                //记录ID（条目点击，图片下载使用）
                // The action is chosen by the button's current label, not by the record's flag:
                // the add label means add, and any other text means cancel.
                if (("" + tvCompare.getText()).equals(getStr(R.string.fg_home_rcly_item_add_compare))) {          //添加对比
                    List<CompareThemeObject> compareList = WmDBManager.getInstance().queryCompare(context);
                    // Caps stored comparisons at four. With 4 entries already saved, the toast
                    // shows and nothing changes; with 3, the record is added, making 4.
                    if (compareList.size() >= 4){
                        Toast.makeText(context, getStr(R.string.fg_home_add_compare_toast_txt), Toast.LENGTH_SHORT).show();
                    }else{
                        // The flag is set on the record as well as on the view, so a later rebind
                        // of this row keeps the cancel label.
                        homeRecordBean.setCompare(true);
                        vh.tvHomeVpRclyCompare.setText(getStr(R.string.fg_home_rcly_item_cancel_compare));
                        vh.tvHomeVpRclyCompare.setTextColor(mContext.getResources().getColor(R.color.home_time_txt_color));
                        vh.tvHomeVpRclyCompare.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fg_home_cancel_compare_icon, 0, 0, 0);   //代表添加对比状态

                        WmDBManager.getInstance().insertCompare(context, compareObject);
                        EventBus.getDefault().post(new EventBusPassBean.HomeItemAddCompareAnim(v));     //Item添加对比的图片飞入获取焦点的TextView动画
                    }
                }else{                  //取消对比
                    // Cancel clears the flag, restores the add label, deletes the matching stored
                    // entry and posts its guid through EventBus.
                    homeRecordBean.setCompare(false);
                    vh.tvHomeVpRclyCompare.setText(getStr(R.string.fg_home_rcly_item_add_compare));
                    vh.tvHomeVpRclyCompare.setTextColor(mContext.getResources().getColor(R.color.home_add_compare_txt_color));
                    vh.tvHomeVpRclyCompare.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fg_home_add_compare_icon, 0, 0, 0);  //代表删除对比状态

                    WmDBManager.getInstance().deleteItemCompare(context, compareObject);
                    EventBus.getDefault().post(new EventBusPassBean.HomeItemCancelCompare("" + compareObject.getGuid()));
                }
            }
        });

        LogUtils.d(LogUtils.FROM_XQ,"WARN_" +TAG+ "_onBindViewHolder","gcms_title:"+gcms_title+",miaoshu:"+miaoshu+
                ",gcms_publish_time:"+gcms_publish_time+",gcms_read_number:"+gcms_read_number+
                ",duibi:"+duibi+",compare:"+compare+",gcms_istop:"+gcms_istop+",picture:"+pictureUrl);
    }

    /**
     * Resolves a string resource through the adapter's context; used both to set the labels and to
     * compare against the current label.
     */
    private String getStr(int strId){
        return mContext.getResources().getString(strId);
    }

    /**
     * 将与对比对象匹配的Item恢复为未对比状态
     */
    public void updateItemCompareStatus(CompareThemeObject compareThemeObject){
        // A row matches only when its guid, title and gcms_id all equal the entry's values, and
        // rows with any of these null are skipped. Every match, not just the first, gets its flag
        // cleared and is redrawn through notifyItemChanged, which rebinds it with the add label.
        String gcms_id_Str = compareThemeObject.getGcms_id();
        String gcms_title_Str = compareThemeObject.getTitle();
        String guid = compareThemeObject.getGuid();

        for (int i = 0; i < mList.size(); i++) {
            HomeRecordBean homeRecordBean = mList.get(i).getRecord();
            if (null == homeRecordBean) continue;      //记录已释放
            // gcms_id is turned into a string so it can be compared with the string stored in the
            // compare entry.
            String gcms_id_Current = homeRecordBean.getGcms_id() + "";
            String gcms_title_Current = homeRecordBean.getGcms_title();
            String guid_Current = homeRecordBean.getGuid();

            if ( null == guid || null == gcms_title_Str || null == gcms_title_Current || null == guid_Current || null == gcms_id_Str || null == gcms_id_Current ) continue;      //过滤空指针

            if ( guid.equals(guid_Current) && gcms_title_Str.equals(gcms_title_Current) && gcms_id_Str.equals(gcms_id_Current) ){
                homeRecordBean.setCompare(false);
                notifyItemChanged(i);
            }
        }
    }


    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills the annotated fields, so
     * they are set from construction on.
     */
    class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_home_vp_rcly_item)
        LinearLayout llHomeVpRclyItem;          //Item跟布局
        @BindView(R.id.tv_home_vp_rcly_top)
        TextView tvHomeVpRclyTop;               //置顶
        @BindView(R.id.view_home_vp_rcly_div)
        View viewHomeVpRclyDiv;                 //置顶与内容之间分隔线
        @BindView(R.id.tv_home_vp_rcly_title)
        TextView tvHomeVpRclyTitle;             //标题
        @BindView(R.id.tv_home_vp_rcly_describe)
        TextView tvHomeVpRclyDescribe;          //描述
        @BindView(R.id.iv_home_vp_rcly_thumbnail)
        ImageView ivHomeVpRclyThumbnail;        //缩略图
        @BindView(R.id.tv_home_vp_rcly_pulish_time)
        TextView tvHomeVpRclyPulishTime;        //时间
        @BindView(R.id.tv_home_vp_rcly_read_num)
        TextView tvHomeVpRclyReadNum;           //阅读次数
        @BindView(R.id.tv_home_vp_rcly_compare)
        TextView tvHomeVpRclyCompare;           //添加对比

        public HomeRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
