/*
 * Shows the name of a single theme map and selects it on the map when the overview is created.
 * onOverViewCreated reads a MapProduct from the "mapproduct" entry of the creation bundle and
 * shows its name. When the inherited map view provider has a map view, it also passes the product
 * to the ThemeModel recorded in ModelManager through selectMapProduct. setTitleView exposes the
 * title layout, and the back button and the Back key both pop the ThemeModel from ModelManager.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.thememap.beans.MapProduct;

/**
 * 专题地图展示页面
 */
public class ThemeMapShowOverView extends OverView {


    private RelativeLayout mTitleLL;
    private TextView mNameTV;
    private MapProduct mMapProduct;


    /**
     * 构造入口: 子类不能使用public Model(){}来构造实例，只能由子类自己实现，将相应构造参数传递给此Model后再调用
     *
     * @param context    上下文引用
     * @param overViewTag OverView标签
     * @param bundle     Bundle参数
     */
    public ThemeMapShowOverView(Context context, String overViewTag, Bundle bundle) {
        super(context, overViewTag, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.thememap_show_layout, container);
        mTitleLL = view.findViewById(R.id.ll_thememap_show_title);
        View backIBtn = view.findViewById(R.id.ibtn_thememap_show_goback);
        backIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelManager.getInstance().pop(getContext(), ThemeModel.class.getName());
            }
        });
        mNameTV = view.findViewById(R.id.tv_thememap_show_name);
        return view;
    }

    @Override
    public View setTitleView() {
        // Returns the layout found in onCreateView, so the value is null if this is called
        // earlier.
        return mTitleLL;
    }

    @Override
    public void onOverViewCreated(Bundle model) {
        super.onOverViewCreated(model);
        // With a null bundle, mMapProduct keeps its earlier value; with no product at all, neither
        // the name nor the map changes.
        if (model != null) {
            mMapProduct = (MapProduct) model.getSerializable("mapproduct");
        }
        if (mMapProduct != null) {
            mNameTV.setText(mMapProduct.name);
            if (mMapViewProvider != null && mMapViewProvider.getMapView() != null) {
                // The recorded model is looked up by the ThemeModel class name and cast to
                // ThemeModel without a type check.
                BaseModel themeModel = ModelManager.getInstance().getRecordedModel(ThemeModel.class.getName());
                ((ThemeModel) themeModel).selectMapProduct(getContext(), mMapViewProvider.getMapView(), mMapProduct);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Back pops the ThemeModel, the same step the back button takes.
            ModelManager.getInstance().pop(getContext(), ThemeModel.class.getName());
            return true;
        }
        return super.onKeyDown(keyCode,keyEvent);
    }
}
