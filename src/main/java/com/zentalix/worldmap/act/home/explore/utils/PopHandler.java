/*
 * Opens the explore screen's popup windows and a prompt dialog, and shows toasts and a spinning
 * animation, through one lazily created shared instance. Each popup method builds a fresh popup
 * from its arguments and shows it at once over a parent view: centered, at the bottom or at the
 * right edge. Two of them, showAddTagPop and showMapPickPointPop, anchor to the static container
 * instead of a passed parent. So setContainer must have been called with a view that is attached
 * to a window before either is used.
 */
package com.zentalix.worldmap.act.home.explore.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentalix.worldmap.act.home.explore.listener.MapPickPointListener;
import com.zentalix.worldmap.act.home.explore.listener.OnSharePopListener;
import com.zentalix.worldmap.act.home.explore.listener.SelectTagListener;
import com.zentalix.worldmap.act.home.explore.view.AddTagPop;
import com.zentalix.worldmap.act.home.explore.view.AddressSerachPop;
import com.zentalix.worldmap.act.home.explore.view.MapPickPointPop;
import com.zentalix.worldmap.act.home.explore.view.PhotoViewPop;
import com.zentalix.worldmap.act.home.explore.view.PublishContentSharePop;
import com.zentalix.worldmap.act.home.explore.view.PublishSharePop;
import com.zentalix.worldmap.act.home.explore.view.SelectLocationPop;
import com.zentalix.worldmap.view.PromptDialog;

public class PopHandler {

    private static PopHandler popHandler;

    /*展示view的容器*/
    private static ViewGroup container;
    /**
     * Reused across calls so a new message replaces the visible one instead of queuing; it holds
     * the application context, so no screen is kept alive by it.
     */
    private static Toast toast;

    /**
     * Created on the first call and kept in a static field, so every caller gets the same
     * instance.
     */
    public static PopHandler getInstance(){
        if(popHandler == null){
            popHandler = new PopHandler();
        }
        return popHandler;
    }
    /**
     * Writes a static field through an instance method. The latest view set here is the anchor for
     * every later showAddTagPop and showMapPickPointPop call, and the reference is held until it
     * is replaced.
     */
    public void setContainer(ViewGroup c){
        container = c;
    }
    public void showPublishSharePop(final Context context,ViewGroup parent,
                                    String location,
                                    Bitmap mapSnapshotBitmap,
                                    String publishDate,
                                    String note,
                                    OnSharePopListener listener){
        PublishSharePop publishSharePop = new PublishSharePop(context,location,mapSnapshotBitmap,publishDate,note,listener);
        // The popup is created and shown in one step and no reference is kept here, so PopHandler
        // cannot dismiss it later.
        publishSharePop.showAtLocation(parent,Gravity.CENTER,0,0);
    }

    public void showPublishContentShare(final Context context,
                                        ViewGroup parent,
                                        String location,
                                        Bitmap mapSnapshotBitmap,
                                        String publishDate){
        PublishContentSharePop publishContentSharePop = new PublishContentSharePop(context,location,mapSnapshotBitmap,publishDate);
        publishContentSharePop.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    public void showSelectAddress(Context context, ViewGroup parent, TextView locationTextView){
        SelectLocationPop selectLocationPop = new SelectLocationPop(context,locationTextView);
        selectLocationPop.showAtLocation(parent,Gravity.BOTTOM,0,0);
    }

    public void showAddTagPop(final Context context,
                              SelectTagListener listener){

        AddTagPop addTagPop = new AddTagPop(context, listener);
        // Relies on container from setContainer; a null or detached container makes showAtLocation
        // fail.
        addTagPop.showAtLocation(container, Gravity.BOTTOM,0,0);
    }

    public void showMapPickPointPop(final Context context,
                              MapPickPointListener listener){

        MapPickPointPop mapPickPointPop = new MapPickPointPop(context, listener);
        mapPickPointPop.showAtLocation(container, Gravity.RIGHT,0,0);
    }

    public void showAddressSearchPop(final Context context,
                                     ViewGroup parent){

        AddressSerachPop addressSerachPop = new AddressSerachPop(context);
        addressSerachPop.showAtLocation(parent, Gravity.RIGHT,0,0);
    }

    public void showAddressSearchPop(final Context context,
                                     ViewGroup parent,Boolean lightmode){

        AddressSerachPop addressSerachPop = new AddressSerachPop(context,lightmode);
        addressSerachPop.showAtLocation(parent, Gravity.RIGHT,0,0);
    }

    public void showPhotoViewPop(final Context context,
                                 ViewGroup parent,
                                 String currentPhotoPath,
                                 int type){

        PhotoViewPop photoViewPop = new PhotoViewPop(context, currentPhotoPath, type);
        photoViewPop.showAtLocation(parent, Gravity.RIGHT,0,0);
    }

    public void showPhotoViewPop(final Context context,
                                 ViewGroup parent,
                                 String currentPhotoPath,
                                 PhotoViewPop.PhotoViewPopListener photoViewPopListener,
                                 int type){

        PhotoViewPop photoViewPop = new PhotoViewPop(context, currentPhotoPath, photoViewPopListener,type);
        photoViewPop.showAtLocation(parent, Gravity.RIGHT,0,0);
    }

    public static PromptDialog showDiaLog(Context context, String title,String leftText, String rightText,
                                  PromptDialog.PromptDialogListener listener){
        // Builds, configures and shows the dialog in one call and returns it so the caller can
        // dismiss it. Being static, it needs no getInstance call.
        PromptDialog tipDialog = new PromptDialog(context);
        tipDialog.setTitle(title);
        tipDialog.setLeftText(leftText);
        tipDialog.setRightText(rightText);
        tipDialog.setClickListener(listener);
        tipDialog.show();
        return tipDialog;
    }

    public void backgroundAlpha(Context context, float bgAlpha)
    {
        // context must be an Activity or the cast throws ClassCastException. bgAlpha 1.0 is fully
        // opaque and lower values make the whole window translucent. The change only shows once
        // setAttributes applies it, and a value such as 0.5 stays until another call sets 1.0.
        Activity activity=(Activity)context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0

        activity.getWindow().setAttributes(lp);
    }

    public static void showToast(Context context, String note){
        // The first call's application context creates the toast, and later calls only change its
        // text. So the LENGTH_LONG duration set here applies to every message.
        if(toast == null){
            toast = Toast.makeText(context.getApplicationContext(),note,Toast.LENGTH_LONG);
        }else{
            toast.setText(note);
        }
        toast.show();
    }

    /**
     * 实现绕图片中心旋转
     * @param iv 图片控件
     */
    public Animation startRotate(ImageView iv) {
        // 图片绕中心点旋转角
        float toDegrees = 360.0f;
        // 创建一个RotateAnimation对象，其中第1、2个参数分别设定成整个动画过程中图片的初始角度、最终角度。
        // 其余参数指定旋转点，Animation.RELATIVE_TO_SELF配合0.5f即以控件自身的中心点作为旋转点
        Animation animation = new RotateAnimation(0, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 动画无限循环
        animation.setDuration(800);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        iv.setAnimation(animation);
        // 启动旋转动画
        iv.startAnimation(animation);
        // Returned so the caller can cancel or clear it; with INFINITE repeats it never ends on
        // its own, turning once every 800 ms.
        return animation;
    }
}
