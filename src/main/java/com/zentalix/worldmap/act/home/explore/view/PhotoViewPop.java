/*
 * Shows one image from a URL in a full-screen popup, with an optional delete button. The
 * constructors store the URL, listener and display type. initView then inflates the layout and
 * binds the views, and setView uses those bound views, so the two must run in that order. setView
 * passes the URL to GlideUtils with this popup as the SimpleTargetListener, and onResourceReady
 * puts the delivered bitmap into the PhotoView; a PhotoViewAttacher is attached to the
 * AttacherImageView. Tapping the back button or the image closes the popup, while the delete
 * button first calls the listener, if one is set, and then closes it.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.listener.SimpleTargetListener;
import com.zentalix.worldmap.utils.GlideUtils;
import com.yanzhenjie.album.widget.photoview.AttacherImageView;
import com.yanzhenjie.album.widget.photoview.PhotoViewAttacher;

public class PhotoViewPop extends PopupWindow implements PopupWindow.OnDismissListener, SimpleTargetListener
{
    private final Context context;
    private final String imageUrl;
    /**
     * Only 1 and 2 are acted on in setView; any other value leaves the delete button as the layout
     * defines it.
     */
    private int type;// 1显示删除按钮，2隐藏删除按钮
    private PhotoViewPopListener photoViewPopListener;

    /**
     * @param context
     * @param imageUrl         显示图片的url
     * @param photoViewPopListener
     * @param type             1显示删除按钮，2隐藏删除按钮
     */
    public PhotoViewPop(Context context, String imageUrl, PhotoViewPopListener photoViewPopListener, int type)
    {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.photoViewPopListener = photoViewPopListener;
        this.type = type;
        initView();
        setView();
    }

    /**
     * Leaves the listener null, so the delete button only dismisses unless setPhotoViewPopListener
     * is called first.
     */
    public PhotoViewPop(Context context, String imageUrl, int type)
    {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.type = type;
        initView();
        setView();
    }

    private void setView()
    {
        if (type == 1) {
            ivDeleteImage.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ivDeleteImage.setVisibility(View.INVISIBLE);
        }
        GlideUtils.loadNetImage(context, imageUrl, ivAttacherImageView, this);
        PhotoViewAttacher attacher = new PhotoViewAttacher(ivAttacherImageView);
        ivAttacherImageView.setAttacher(attacher);
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_photoview, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown in.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setOutsideTouchable(true);// 设置外部可点击
        setFocusable(true);
        // Binding comes after setContentView but must come before setView, which reads
        // ivDeleteImage and ivAttacherImageView.
        ButterKnife.bind(this, view);

    }

    @Override
    public void onDismiss()
    {

    }

    public interface PhotoViewPopListener
    {
        public void deleteImage();
    }

    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;
    @BindView(R.id.ivAttacherImageView)
    AttacherImageView ivAttacherImageView;
    @BindView(R.id.iv_goback)
    ImageView ivGoback;
    @BindView(R.id.bm_photoview)
    PhotoView bmPhotoview;

    @OnClick({R.id.iv_delete_image, R.id.ivAttacherImageView, R.id.iv_goback})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.iv_goback:
            case R.id.ivAttacherImageView:
                dismiss();
                break;
            case R.id.iv_delete_image:
                // The listener is notified before dismiss(), so it runs while the popup is still
                // showing.
                if (null != photoViewPopListener)
                    photoViewPopListener.deleteImage();
                dismiss();
                break;
        }

    }

    @Override
    public void onResourceReady(Bitmap resource)
    {
        bmPhotoview.setImageBitmap(resource);
    }

    public void setPhotoViewPopListener(PhotoViewPopListener photoViewPopListener)
    {
        this.photoViewPopListener = photoViewPopListener;
    }
}
