/*
 * Shows a full-screen share card with an optional screenshot, a title and a location line, and
 * shares a web link built from shareUrl, the title and the screenshot to one of five platforms.
 * initView binds the views, fills them in setView, builds the link in initShare and asks
 * PopHandler for a background alpha of 0.36. onDismiss restores the alpha to 1f and notifies the
 * optional OnSharePopListener. setData repeats setView and initShare with new values so a popup
 * that is showing can be refreshed. Each platform icon has its own click handler, and all of them
 * end in startShare with the same UMWeb and one callback that dismisses only on success.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.listener.OnSharePopListener;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class PublishSharePop extends PopupWindow implements PopupWindow.OnDismissListener{
    private Context mContext;
    private String shareUrl;
    private Bitmap bitmap;
    private String title;
    /**
     * Shown in the location TextView only; it is not part of the shared link.
     */
    private String address;
    private String url = "https://www.baidu.com";
    /**
     * Built on the first share from mContext cast to Activity, then reused for every later share.
     */
    private ShareAction shareAction;
    private UMWeb mUmWeb;
    private UMImage image;
    private OnSharePopListener onSharePopListener;

    public PublishSharePop(Context mContext, String shareUrl, Bitmap bitmap, String title, String address) {
        super(mContext);
        this.mContext = mContext;
        this.shareUrl=shareUrl;
        this.bitmap = bitmap;
        this.title=title;
        this.address=address;
        initView();
    }

    public PublishSharePop(Context mContext, String shareUrl, Bitmap bitmap, String title, String address, OnSharePopListener onSharePopListener) {
        super(mContext);
        this.mContext = mContext;
        this.shareUrl=shareUrl;
        this.bitmap = bitmap;
        this.title=title;
        this.address=address;
        this.onSharePopListener=onSharePopListener;
        initView();
    }


    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_publish_share, null);
        // Binding must come before setView, which writes to the bound screenshot, title and
        // location views.
        ButterKnife.bind(this, view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);// 设置外部可点击
        setFocusable(true);
        // setView runs after the setOutsideTouchable(true) and setFocusable(true) calls above and
        // sets both to false, so the popup ends up neither focusable nor closing on outside
        // touches; within this class only the close icon or a successful share calls dismiss().
        setView();
        initShare();
        PopHandler.getInstance().backgroundAlpha(mContext, 0.36f);
        setContentView(view);
    }

    public void initShare(){
        // Built from shareUrl, title and the screenshot; setData rebuilds it.
        image = null == bitmap ? null : new UMImage(mContext, bitmap);
        mUmWeb = new UMWeb(shareUrl);
        mUmWeb.setTitle(title);
        mUmWeb.setThumb(image);
        mUmWeb.setDescription(title);
    }

    public void setView() {
        setOutsideTouchable(false);// 设置外部不可点击
        setFocusable(false);
        // With no bitmap the whole screenshot container is GONE, so it takes no space in the
        // layout; with one, the bitmap is shown inside it.
        if (null == bitmap) {
            rlPopThemeMapShareScreen.setVisibility(View.GONE);
        } else {
            rlPopThemeMapShareScreen.setVisibility(View.VISIBLE);
            ivDialogThemeMapShareScreen.setImageBitmap(bitmap);
        }
        tvPopThemeMapShareLongclick.setText(title);
        tvLocation.setText(address);
        // Re-registering on each setData call just replaces the same listener.
        setOnDismissListener(this);
    }


    /**
     * Stores the new values, refreshes the screenshot, title, location and shared link, then
     * calls update().
     */
    public void setData(Bitmap bitmap,String title,String address)
    {
        this.bitmap = bitmap;
        this.title = title;
        this.address=address;
        setView();
        initShare();
        // update() applies the flags that setView just reset to a popup that is already showing.
        update();
    }

    @BindView(R.id.iv_pop_theme_map_share_wx)
    ImageView ivPopThemeMapShareWx;
    @BindView(R.id.iv_pop_theme_map_share_wxcircle)
    ImageView ivPopThemeMapShareWxcircle;
    @BindView(R.id.iv_pop_theme_map_share_qq)
    ImageView ivPopThemeMapShareQq;
    @BindView(R.id.iv_pop_theme_map_share_qzone)
    ImageView ivPopThemeMapShareQzone;
    @BindView(R.id.iv_pop_theme_map_share_sina)
    ImageView ivPopThemeMapShareSina;
    @BindView(R.id.iv_pop_theme_map_share_screen)
    ImageView ivDialogThemeMapShareScreen;
    @BindView(R.id.tv_pop_theme_map_share_longclick)
    TextView tvPopThemeMapShareLongclick;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_pop_theme_map_share_screen)
    RelativeLayout rlPopThemeMapShareScreen;

    @BindView(R.id.iv_pop_theme_map_share_close)
    ImageView ivPopThemeMapShareClose;


    /**
     * Ends in onDismiss, which restores the background alpha.
     */
    @OnClick(R.id.iv_pop_theme_map_share_close)
    public void onSharePopCloseClick() {
        dismiss();
    }


    /**
     * The five platform handlers differ only in the SHARE_MEDIA value; the text is the title
     * current at click time.
     */
    @OnClick(R.id.iv_pop_theme_map_share_wx)
    public void onShareWxClick() {
        startShare(SHARE_MEDIA.WEIXIN, title, image);
    }

    @OnClick(R.id.iv_pop_theme_map_share_wxcircle)
    public void onShareWxCircleClick() {
        startShare(SHARE_MEDIA.WEIXIN_CIRCLE, title, image);
    }

    @OnClick(R.id.iv_pop_theme_map_share_qq)
    public void onShareQqClick() {
        startShare(SHARE_MEDIA.QQ, title, image);
    }

    @OnClick(R.id.iv_pop_theme_map_share_qzone)
    public void onShareQzoneClick() {
        startShare(SHARE_MEDIA.QZONE, title, image);
    }

    @OnClick(R.id.iv_pop_theme_map_share_sina)
    public void onShareSinaClick() {
        startShare(SHARE_MEDIA.SINA, title, image);
    }




    /**
     * mContext must be an Activity or the cast throws ClassCastException; the media is always the
     * UMWeb last built by initShare.
     */
    public void startShare(SHARE_MEDIA share, String content, UMImage umImage) {
        if (null == shareAction) {
            shareAction = new ShareAction((Activity) mContext);
        }
        shareAction.setPlatform(share) //传入平台
                .withText(content) //分享内容
                .withMedia(mUmWeb)
                .setCallback(mShareListener)//回调监听器
                .share();//执行分享
    }

    /**
     * Success shows a toast and dismisses; error shows the failure text plus the throwable's
     * message, and cancel shows a toast without closing, so the user can pick another platform.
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
        // Only the six-argument constructor sets this listener, so it may be null.
        if (null!=onSharePopListener)
        {
            onSharePopListener.onDismiss();
        }
        PopHandler.getInstance().backgroundAlpha(mContext,1f);
    }
}
