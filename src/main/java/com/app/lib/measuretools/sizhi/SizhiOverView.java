/*
 * Overlay window for the extent tool. It inflates the layout and exposes the two result labels to
 * the model through a map keyed by view id. It also turns button clicks and the back key into
 * calls on the owning SizhiModel. Close and back end the model through exitModel, while the two
 * delete buttons clear the newest point or all points.
 */
package com.app.lib.measuretools.sizhi;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.zalnefen.app.basic.OverView;

import java.util.HashMap;

/**
 * @description 四至窗口
 */
public class SizhiOverView extends OverView implements View.OnClickListener{

    private static final String TAG = SizhiOverView.class.getName();

    private ImageButton mCloseBT,
                        mDelAllBT,
                        mDelBT;
    private TextView mTitle;
    private TextView mMaxPoint;
    private TextView mMinPoint;
    private RelativeLayout mTopZone;

    private SizhiModel mSizhiModel;

    /**
     * Held per instance and released together with this window. initViews fills it while the
     * base constructor runs, before field initializers, so the field has none.
     */
    private HashMap<Integer, View> mViews;

    public SizhiOverView(Context context, String modelName, SizhiModel sizhiModel) {
        super(context, modelName, null);
        mSizhiModel = sizhiModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container);
    }

    @Override
    public View setTitleView() {
        return null;
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares ids, so each of the three buttons must have a distinct id in the
        // layout.
        if (v.getId() == mCloseBT.getId()) {
            // close model
            stopModel();
        } else if (v.getId() == mDelAllBT.getId()) {

            // The model may be null, in which case the delete buttons do nothing.
            if (null != mSizhiModel){
                mSizhiModel.clearAll();
            }

        } else if (v.getId() == mDelBT.getId()) {

            if (null != mSizhiModel){
                mSizhiModel.clearLast();
            }
        }
    }

    public HashMap<Integer, View> getViews() {
        return mViews;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the model, and the key is then still handed to the base class, whose
            // return value is passed on.
            stopModel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private View initViews(LayoutInflater inflater, ViewGroup vGroup) {
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so the lookups below search the container.
        View v = inflater.inflate(R.layout.sizhi_overlay_layout, vGroup);

        mTopZone = v.findViewById(R.id.sizhi_top_zone);

        mCloseBT = v.findViewById(R.id.sizhi_close_bt);
        mDelAllBT = v.findViewById(R.id.sizhi_delete_bt);
        mDelBT = v.findViewById(R.id.sizhi_return_bt);
        mCloseBT.setOnClickListener(this);
        mDelAllBT.setOnClickListener(this);
        mDelBT.setOnClickListener(this);

        mTitle = v.findViewById(R.id.title_text_name);
        mMaxPoint = v.findViewById(R.id.sizhi_max);
        mMinPoint = v.findViewById(R.id.sizhi_min);
        // Only the two result labels go in the map, keyed by their ids, which is how the model
        // finds them.
        mViews = new HashMap<Integer, View>();
        mViews.put(mMinPoint.getId(), mMinPoint);
        mViews.put(mMaxPoint.getId(), mMaxPoint);
        return v;
    }

    private void stopModel() {
        if (null != mSizhiModel) {
            mSizhiModel.exitModel(getContext());
        }
    }

}
