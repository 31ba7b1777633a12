/*
 * Shows a fixed-height share sheet that sends a web link to one of five social platforms through
 * the Umeng ShareAction API; the link carries the given title, and the bitmap, if any, serves as
 * its thumbnail. initView binds the text buttons, sizes the popup, registers the popup as its own
 * dismiss listener, builds the UMWeb once in initShare and asks PopHandler to set the background
 * alpha to 0.36. Each platform button calls startShare with the same UMWeb and one shared
 * callback. onDismiss restores the alpha to 1 and notifies the optional OnSharePopListener.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.listener.OnSharePopListener;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class PublishContentSharePop extends PopupWindow implements PopupWindow.OnDismissListener{
    private Context mContext;
    private String shareUrl;
    private Bitmap bitmap;
    private String title;
    /**
     * Created on the first share and then reused; each share call sets the platform, text, media
     * and callback again.
     */
    private ShareAction shareAction;
    /**
     * The shared link, built once by initShare from shareUrl and title, with the image as its
     * thumbnail.
     */
    private UMWeb mUmWeb;
    /**
     * Null when the bitmap was null; that null is then passed to setThumb.
     */
    private UMImage image;
    private OnSharePopListener onSharePopListener;

    public PublishContentSharePop(Context mContext, String shareUrl, Bitmap bitmap, String title) {
        super(mContext);
        this.mContext = mContext;
        this.shareUrl=shareUrl;
        this.bitmap = bitmap;
        this.title=title;
        initView();
    }

    public PublishContentSharePop(Context mContext, String shareUrl, Bitmap bitmap, String title, OnSharePopListener onSharePopListener) {
        super(mContext);
        this.mContext = mContext;
        this.shareUrl=shareUrl;
        this.bitmap = bitmap;
        this.title=title;
        this.onSharePopListener=onSharePopListener;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_theme_map_share_two, null);
        // Binding runs on the inflated view before it becomes the content view; ButterKnife needs
        // only the view tree, not the popup.
        ButterKnife.bind(this, view);
        // Width is the full screen width from ScreenUtils, and height is the qb_px_500 dimension
        // in pixels, truncated to int.
        setWidth(ScreenUtils.getScreenWidth(mContext));
        setHeight((int)mContext.getResources().getDimension(R.dimen.qb_px_500));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);// 设置外部可点击
        setFocusable(true);
        setView();
        initShare();
        // Dims the background as soon as the popup is built, not when it is shown; onDismiss
        // resets the alpha to 1f.
        PopHandler.getInstance().backgroundAlpha(mContext, 0.36f);
        setContentView(view);
    }

    public void initShare(){
        image = bitmap != null ? new UMImage(mContext, bitmap) : null;
        mUmWeb = new UMWeb(shareUrl);
        mUmWeb.setTitle(title);
        mUmWeb.setThumb(image);
        mUmWeb.setDescription(title);
    }

    public void setView() {
        setOnDismissListener(this);
    }

    /**
     * Stores the new bitmap and title and calls update(), which only refreshes the window if it is
     * showing; the title field feeds withText on the next share.
     */
    public void setData(Bitmap bitmap,String title)
    {
        this.bitmap = bitmap;
        this.title = title;
        update();
    }

    @BindView(R.id.tv_pop_theme_map_share_wx)
    TextView tvPopThemeMapShareWx;
    @BindView(R.id.tv_pop_theme_map_share_wxcircle)
    TextView tvPopThemeMapShareWxcircle;
    @BindView(R.id.tv_pop_theme_map_share_qq)
    TextView tvPopThemeMapShareQq;
    @BindView(R.id.tv_pop_theme_map_share_qzone)
    TextView tvPopThemeMapShareQzone;
    @BindView(R.id.tv_pop_theme_map_share_sina)
    TextView tvPopThemeMapShareSina;
    @BindView(R.id.tv_pop_theme_map_share_cancel)
    TextView tvPopThemeMapShareCancel;

    @OnClick({R.id.tv_pop_theme_map_share_wx, R.id.tv_pop_theme_map_share_wxcircle, R.id.tv_pop_theme_map_share_qq, R.id.tv_pop_theme_map_share_qzone, R.id.tv_pop_theme_map_share_sina, R.id.tv_pop_theme_map_share_cancel})
    public void onViewClicked(View view) {
        // All five platform buttons take one path and differ only in the SHARE_MEDIA value; cancel
        // just dismisses.
        switch (view.getId()) {
            case R.id.tv_pop_theme_map_share_wx:
                startShare(SHARE_MEDIA.WEIXIN, title, image);
                break;
            case R.id.tv_pop_theme_map_share_wxcircle:
                startShare(SHARE_MEDIA.WEIXIN_CIRCLE, title, image);
                break;
            case R.id.tv_pop_theme_map_share_qq:
                startShare(SHARE_MEDIA.QQ, title, image);
                break;
            case R.id.tv_pop_theme_map_share_qzone:
                startShare(SHARE_MEDIA.QZONE, title, image);
                break;
            case R.id.tv_pop_theme_map_share_sina:
                startShare(SHARE_MEDIA.SINA, title, image);
                break;
            case R.id.tv_pop_theme_map_share_cancel:
                dismiss();
                break;
        }
    }


    /**
     * The context must be an Activity, since ShareAction is built from a cast of mContext and a
     * plain Context would throw ClassCastException.
     */
    public void startShare(SHARE_MEDIA share, String content, UMImage umImage) {
        if (null == shareAction) {
            shareAction = new ShareAction((Activity) mContext);
        }
        shareAction.setPlatform(share)//传入平台
                .withText(content)//分享内容
                .withMedia(mUmWeb)
                .setCallback(mShareListener)//回调监听器
                .share();//执行分享


    }

    /**
     * One callback serves every platform: success shows a toast and dismisses, while error and
     * cancel show a toast and leave the popup open for another try.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tos_share_succeed), Toast.LENGTH_LONG).show();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended directly after the failure text.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tos_share_defeated) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onDismiss()
    {
        // Only the second constructor sets this listener, so it may be null.
        if (null!=onSharePopListener)
        {
            onSharePopListener.onDismiss();
        }
       PopHandler.getInstance().backgroundAlpha(mContext,1f);
    }
}
