/*
 * Lets the user share one web link, with a title, a description and a bitmap thumbnail, to one of
 * five social platforms from a popup. The constructor inflates the layout, binds its click
 * handlers through ButterKnife, builds a single UMWeb payload and dims the host window, and the
 * dismiss listener restores it. Each platform button passes its SHARE_MEDIA constant to share, and
 * mShareListener reports the outcome with a toast and a log line. The context must be an Activity,
 * because both the dimming and ShareAction cast it.
 */
package com.zentalix.worldmap.act.home.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ThemeMapSharePop extends PopupWindow {
    private static final String TAG = ThemeMapSharePop.class.getSimpleName();
    private String mTitle = "";
    private String mDes = "";
    private String mShareUrl = "";
    private static final String EMPTY = "";
    private Context mContext;
    private UMWeb mUmWeb;
    private UMImage mThumb;
    private Bitmap mBitmap;

    public ThemeMapSharePop(Context context, String shareUrl, String title, String des, Bitmap bitmap) {
        super(context);
        mContext = context;
        mTitle = title;
        mBitmap = bitmap;
        mDes = des;
        mShareUrl = shareUrl;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_theme_map_share_two, null);
        // Binding runs on the inflated tree before it becomes the content view and wires the
        // @OnClick methods below to the layout's buttons; a layout without one of those ids fails
        // here.
        ButterKnife.bind(this, view);

        this.setWidth(ScreenUtils.getScreenWidth(context));

        this.setHeight((int) mContext.getResources().getDimension(R.dimen.qb_px_500));
        // Restores full opacity however the popup closes, whether by the cancel button, an outside
        // tap or a successful share, undoing the 0.36 set at the end of the constructor.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The payload is built once and reused by every platform button, so all five send the same
        // link, title, description and thumbnail.
        mThumb = new UMImage(mContext, mBitmap);
        mUmWeb = new UMWeb(mShareUrl);
        mUmWeb.setTitle(mTitle);
        mUmWeb.setThumb(mThumb);
        mUmWeb.setDescription(mDes);

        // 设置控件
        this.setContentView(view);

        // 白色背景
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(dw);

        // setOutsideTouchable(true) 的话，点击PopupWindow外部关闭PopupWindow
        // setOutsideTouchable(false) 的话，点击PopupWindow框体外部，也不会关闭PopupWindow
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // 设置背景半透明
        backgroundAlpha(0.36f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window behind the popup, not the popup itself;
        // dimming starts at construction rather than at show, and only onDismiss undoes it.
        WindowManager.LayoutParams lp = ((Activity) mContext)
                .getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only a successful share closes the popup; after an error or a cancel it stays open
            // so another platform can be tried.
            dismiss();
            Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_LONG).show();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onResult", share_media.getName() + "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The message is split on the full-width colon, and the third piece, when present, is
            // appended after the platform name and failure text; for example 'a：b：c' gives three
            // parts and ends the toast with ', c', while 'a：b' gives two and shows the failure
            // text alone.
            String[] msgArr = throwable.getMessage().split("：");
            if (msgArr != null && msgArr.length > 2) {
                String msg = msgArr[2];
                Toast.makeText(mContext, getPlatformName(share_media) + mContext.getString(R.string.share_fail) + "," + msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
            }

            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onError", "分享失败," + throwable.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, mContext.getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onCancel", share_media.getName() + "分享取消了");

        }
    };

    @OnClick(R.id.tv_pop_theme_map_share_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_pop_theme_map_share_wx)
    public void onShareWxClick() {
        this.share(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.tv_pop_theme_map_share_wxcircle)
    public void onShareWxCircleClick() {
        this.share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @OnClick(R.id.tv_pop_theme_map_share_qq)
    public void onShareQqClick() {
        this.share(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.tv_pop_theme_map_share_qzone)
    public void onShareQzoneClick() {
        this.share(SHARE_MEDIA.QZONE);
    }

    @OnClick(R.id.tv_pop_theme_map_share_sina)
    public void onShareSinaClick() {
        this.share(SHARE_MEDIA.SINA);
    }

    public void share(SHARE_MEDIA platform) {
        // The outcome arrives later through mShareListener, not as a return value.
        new ShareAction((Activity) mContext).setPlatform(platform).withMedia(mUmWeb).setCallback(mShareListener).share();
    }

    /**
     * Builds the platform prefix of the error toast; a constant outside the five handled cases
     * gives an empty string, so the toast starts straight with the failure text.
     */
    public String getPlatformName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return mContext.getString(R.string.weixin);
            case WEIXIN_CIRCLE:
                return mContext.getString(R.string.pengyouquan);
            case QZONE:
                return mContext.getString(R.string.qq_space);
            case QQ:
                return mContext.getString(R.string.qq);
            case SINA:
                return mContext.getString(R.string.sina);
            default:
                return EMPTY;
        }
    }
}
