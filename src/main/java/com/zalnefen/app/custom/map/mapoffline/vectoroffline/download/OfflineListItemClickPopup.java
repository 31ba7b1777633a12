/*
 * Builds a full-screen popup for one city of the offline map list. The constructor takes the city
 * from the given tree node and loads that city's downloaded grids from OfflineCityDbManager on the
 * calling thread. It then lists those grids with ItemPopupAdapter. The close-popup callback is a
 * static field set through setCloseDownloadPop. It is handed to the adapter when the popup is
 * built, so it must be set before construction to reach the rows.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownLoadInfoEntity;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedNode;

import java.util.List;

public class OfflineListItemClickPopup extends PopupWindow {

    private TextView tv_city_name;
    private ListView lv_show_pop;

    private Context mContext;
    private CityInfoBean mCityInfoBean;
    private Handler mOfflineListHandler;

    /**
     * Read only in the constructor, so a later setCloseDownloadPop does not reach adapters that
     * were already built.
     */
    private static CloseDownloadPopCallback mCallback;

    /**
     * @param mContext
     * @param mCityInfoBeanExtendendNode 传入 城市信息bean
     */
    public OfflineListItemClickPopup(Context mContext, ExtendedNode<CityInfoBean> mCityInfoBeanExtendendNode, Handler handler) {
        mCityInfoBean = mCityInfoBeanExtendendNode.data;
        this.mContext = mContext;
        mOfflineListHandler = handler;
        // 查询此城市下的grid
        List<DownLoadInfoEntity> allGridFromCity = OfflineCityDbManager.getInstance().queryAllGridFromCity2(mContext, mCityInfoBean);


        View popView = View.inflate(mContext, R.layout.list_item_click_pop, null);
        tv_city_name = popView.findViewById(R.id.tv_city_name);
        tv_city_name.setText(mCityInfoBean.getName());
        lv_show_pop = popView.findViewById(R.id.lv_show_pop);
        // The adapter gets the callback as it stands now; a null one means rows will not close the
        // popup when a grid is shown.
        lv_show_pop.setAdapter(new ItemPopupAdapter(allGridFromCity, mContext, mCityInfoBean, mCallback));
        popView.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input such as back; outside touches are allowed, and
        // the background is transparent.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    public static void setCloseDownloadPop(CloseDownloadPopCallback callback) {
        mCallback = callback;
    }

    public interface CloseDownloadPopCallback {
        void closePop(boolean isClose);
    }
}
