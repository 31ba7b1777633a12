/*
 * Connects the views of the layout PhotoViewPop inflates to its fields and routes clicks back to
 * it; ButterKnife.bind(this, view) finds this class by name and calls its constructor. The delete
 * button, the image view and the back button each get a DebouncingOnClickListener that forwards to
 * onViewClicked, while the PhotoView is only looked up. unbind clears the same fields and
 * listeners and may run only once.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.zentalix.worldmap.R;
import com.yanzhenjie.album.widget.photoview.AttacherImageView;

public class PhotoViewPop_ViewBinding implements Unbinder {
  private PhotoViewPop target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View deleteImageViewBinding;
  private View attacherImageViewBinding;
  private View goBackViewBinding;

  public PhotoViewPop_ViewBinding(final PhotoViewPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so every id here must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_delete_image, "field 'ivDeleteImage' and method 'onViewClicked'");
    target.ivDeleteImage = Utils.castView(view, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    deleteImageViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAttacherImageView, "field 'ivAttacherImageView' and method 'onViewClicked'");
    target.ivAttacherImageView = Utils.castView(view, R.id.ivAttacherImageView, "field 'ivAttacherImageView'", AttacherImageView.class);
    attacherImageViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goback, "field 'ivGoback' and method 'onViewClicked'");
    target.ivGoback = Utils.castView(view, R.id.iv_goback, "field 'ivGoback'", ImageView.class);
    goBackViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bm_photoview gets no click listener, so there is no saved view for it to clear in unbind.
    target.bmPhotoview = Utils.findRequiredViewAsType(source, R.id.bm_photoview, "field 'bmPhotoview'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PhotoViewPop target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeleteImage = null;
    target.ivAttacherImageView = null;
    target.ivGoback = null;
    target.bmPhotoview = null;

    deleteImageViewBinding.setOnClickListener(null);
    deleteImageViewBinding = null;
    attacherImageViewBinding.setOnClickListener(null);
    attacherImageViewBinding = null;
    goBackViewBinding.setOnClickListener(null);
    goBackViewBinding = null;
  }
}
