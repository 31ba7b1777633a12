/*
 * Opens a place-name search overlay on top of the map. openSearchModel looks up the model
 * registered under this class's name, gives it the map provider, pushes it through ModelManager
 * and hides the assign tool. When started, the model raises MapLayerUtil.isSearch and pushes a
 * GarneTroUpperlayerView tagged with the same class name. showAssignTool sends an "immediate"
 * bundle to the current upper layer. startSearchTask passes a keyword to the GarneTro singleton.
 */
package com.garnetro;

import android.content.Context;
import android.os.Bundle;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MapLayerUtil;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;

public class GarneTroModel extends BaseModel{
    private MapViewProvider mMapViewProvider;

    public void setMapViewProvider(MapViewProvider mapViewProvider) {
        this.mMapViewProvider = mapViewProvider;
    }

    public static void openSearchModel(MapViewProvider mapViewProvider, Context context){
        // The cast assumes the model registered under this class name is an GarneTroModel.
        GarneTroModel searchModel = (GarneTroModel)ModelManager.getInstance().getModel(getClassPath());
        searchModel.setMapViewProvider(mapViewProvider);
        // The provider is set before the push, so the model already holds it when ModelManager
        // receives it.
        ModelManager.getInstance().push(context, searchModel);
        OverViewCommunicateUtil.hideAssignTool();
    }

    @Override
    public void start(Context context) {
        // Raised while the overlay is open; GarneTroUpperlayerView.close() lowers it and clears
        // MapLayerUtil.searchPoint.
        MapLayerUtil.isSearch = true;
        // The tag is the same class name that close() in the overlay later passes to
        // ModelManager.pop.
        GarneTroUpperlayerView searchUpperlayerView = new GarneTroUpperlayerView(context, this.getClassPath(), null);
        OverViewManager.getIntance().push(searchUpperlayerView);
    }

    @Override
    public void pause(Context context) {
        super.pause(context);
    }

    @Override
    public void resume(Context context) {
        super.resume(context);
    }

    @Override
    public void stop(Context context) {
        super.stop(context);
    }

    /**
     * The fully qualified class name is the single key used for getModel, for the overlay tag and
     * for pop.
     */
    public static String getClassPath(){
        return GarneTroModel.class.getName();
    }

    public static void showAssignTool() {
        OverView rs = OverViewManager.getIntance().getCurrentUpperLayerView();
        // With no upper layer, or one without a main listener, the call does nothing.
        if (rs != null && rs.mCallbackMainListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("immediate", 24);
            rs.mCallbackMainListener.immediateOverViewCall(bundle);
        }
    }

    public void startSearchTask(String name, GarneTro.GarneTroNetWorkCallback networkCallback){
        // Results come back only through the supplied callback.
        GarneTro.getInstance().getGarneTroResult(name,networkCallback);
    }
}
