package com.app.lib.measuretools.sizhi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.listener.OnModelCloseListener;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;

import java.util.HashMap;

/**
 * @description 四至模块
 */
public class SizhiModel extends BaseModel implements IResultReceiver{

    private Context mContext;
    private TextView mMaxPoint;
    private TextView mMinPoint;

    private OnModelCloseListener mModelCloseListener;

    @Override
    public void start(Context context) {
        mContext = context;

        SizhiOverView overView = new SizhiOverView(context, getClassPath(), this);
        OverViewManager.getIntance().push(overView);

        // The map is static in SizhiOverView and is filled only by its initViews, so a lookup
        // before that has run returns null.
        HashMap<Integer, View> vHashMap = overView.getViews();
        mMaxPoint = (TextView) vHashMap.get(R.id.sizhi_max);
        mMinPoint = (TextView) vHashMap.get(R.id.sizhi_min);
    }

    @Override
    public void stop(final Context context) {
        OverViewManager.getIntance().pop();
        if (null != mModelCloseListener) {
            mModelCloseListener.onClose(getClasspath());
        }
        super.stop(context);
    }

    /**退出模块**/
    public void exitModel(Context context) {
        // The module is removed through ModelManager under the same class-path key that start()
        // gave the overlay.
        ModelManager.getInstance().pop(context, getClassPath());
    }

    /** 返回模块的类路径 */
    public static String getClassPath() {
        return SizhiModel.class.getName();
    }

    public void setModelCloseListener(OnModelCloseListener listener) {
        mModelCloseListener = listener;
    }

    @Override
    public void getResult(double[] points) {
        if (null != points) {
            mMaxPoint.setText(mContext.getString(R.string.right_top) + ToolUtils.formatLongitude(points[0]) +
                    "," + ToolUtils.formatLatitude(points[1]) + "]");
            mMinPoint.setText(mContext.getString(R.string.left_bottom) + ToolUtils.formatLongitude(points[2]) +
                    "," + ToolUtils.formatLatitude(points[3]) + "]");
        } else {
            mMaxPoint.setText(R.string.right_bottom);
            mMinPoint.setText(R.string.left_bottom_2);
        }
    }

    public void clearLast(){

    }

    public void clearAll(){

    }
}
