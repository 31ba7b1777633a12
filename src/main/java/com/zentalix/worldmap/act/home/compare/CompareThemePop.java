/*
 * Shows a popup listing the saved compare themes from the database and lets the user pick exactly
 * two through CompareThemePopRclyAdapter. It then starts CompareWebActivity with the two guids.
 * The popup registers with the default EventBus on creation and unregisters when dismissed. While
 * it is open it dims the host window and repaints the start button whenever the adapter posts a
 * ComparePopButtonStatus event. The selection itself lives in the adapter's addCompareList, which
 * the start button reads directly.
 */
package com.zentalix.worldmap.act.home.compare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.EventBusPassBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对比地图主题选择弹窗
 */
public class CompareThemePop extends PopupWindow {

    private static final String TAG = CompareThemePop.class.getSimpleName();

    /**
     * Must be an Activity, because backgroundAlpha casts it to one to reach its window.
     */
    private Context mContext;

    @BindView(R.id.rl_pop_theme_map_compare_list)
    RecyclerView rlPopThemeMapCompareList;
    @BindView(R.id.bt_pop_theme_map_compare_start)
    Button btPopThemeMapCompareStart;

    /**
     * Built in setData. Its addCompareList is the only record of which items are chosen.
     */
    private CompareThemePopRclyAdapter adapter;

    public CompareThemePop(Context mContext) {
        super(mContext);
        this.mContext = mContext;

        setWidth((int) mContext.getResources().getDimension(R.dimen.qb_px_860));
        setHeight((int) mContext.getResources().getDimension(R.dimen.qb_px_860));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_theme_map_compare, null);
        // Binding must come before setData, which uses the bound RecyclerView.
        ButterKnife.bind(this, contentView);

        // Registered here and unregistered in the dismiss listener, so this popup receives
        // button-status events from construction until it is dismissed.
        EventBus.getDefault().register(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(CompareThemePop.this);
                // Restores full window opacity after the 0.36 dimming set at the end of the
                // constructor.
                backgroundAlpha(1.0f);
            }
        });

        setData();
        setContentView(contentView);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_compare_bg));
        setOutsideTouchable(false);
        setFocusable(false);

        backgroundAlpha(0.36f);
    }

    /**
     * 设置列表数据
     */
    private void setData() {
        List<CompareThemeObject> compareList = WmDBManager.getInstance().queryCompare(mContext);
        for (int i = 0; i < compareList.size(); i++) {
            // Clears any stale checked flag so every row starts unchecked, matching the adapter's
            // empty selection list.
            compareList.get(i).setChecked(false);
        }
        adapter = new CompareThemePopRclyAdapter(mContext, compareList);
        rlPopThemeMapCompareList.setHasFixedSize(true);
        rlPopThemeMapCompareList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rlPopThemeMapCompareList.setAdapter(adapter);
    }

    /**
     * 开始对比按钮
     */
    @OnClick(R.id.bt_pop_theme_map_compare_start)
    public void onClickStartCompare() {
        if (adapter == null || adapter.addCompareList == null)
            return;
        // Exactly two picks launch the compare page, one pick shows a hint, and zero picks do
        // nothing. The adapter refuses a third pick, so larger sizes do not come from its click
        // handling.
        if (adapter.addCompareList.size() == 2) {//开始对比
            List<CompareThemeObject> addCompareList = adapter.addCompareList;
            // Prefixing an empty string turns each guid into its string form for the extras that
            // CompareWebActivity reads as guid_one and guid_two.
            String guidOne = "" + addCompareList.get(0).getGuid();
            String guidTwo = "" + addCompareList.get(1).getGuid();
            Intent intent = new Intent(mContext, CompareWebActivity.class);
            intent.putExtra("guid_one", guidOne);
            intent.putExtra("guid_two", guidTwo);
            mContext.startActivity(intent);
            // Dismissing also fires the dismiss listener, which unregisters from EventBus and
            // undims the window.
            dismiss();

            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onClickStartCompare", "guid_one:" + guidOne + ",guid_two:" + guidTwo);
            return;
        }
        if (adapter.addCompareList.size() == 1) {//只选择了一个
            Toast.makeText(mContext, mContext.getString(R.string.pop_compare_start_toast_map_one), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 关闭对比弹窗
     */
    @OnClick(R.id.imbt_pop_compare_close)
    public void onClickClosePop() {
        dismiss();
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Window alpha runs from 0, transparent, to 1, opaque. The value 0.36 dims the host while
        // the popup is up.
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void updateCompareBtnStatus(EventBusPassBean.ComparePopButtonStatus event) {
        if (event.isLight()) {
            btPopThemeMapCompareStart.setBackgroundResource(R.mipmap.pop_compare_start_press);
        } else {
            btPopThemeMapCompareStart.setBackgroundResource(R.mipmap.pop_compare_start_nomal);
        }
    }
}
