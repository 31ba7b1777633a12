/*
 * Binds and releases the three text views of the photo-choice popup in PublishActivity. The
 * constructor finds each view by id in the source view and stores it in the popup's fields; unbind
 * clears those fields and the stored target, so it can succeed only once.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class PublishActivity$ChoosePhotoPop_ViewBinding implements Unbinder {
  private PublishActivity.ChoosePhotoPop target;

  public PublishActivity$ChoosePhotoPop_ViewBinding(PublishActivity.ChoosePhotoPop target,
      View source) {
    this.target = target;

    target.tvChoosePhotoTakephoto = Utils.findRequiredViewAsType(source, R.id.tv_choose_photo_takephoto, "field 'tvChoosePhotoTakephoto'", TextView.class);
    target.tvChoosePhotoPhotoalbum = Utils.findRequiredViewAsType(source, R.id.tv_choose_photo_photoalbum, "field 'tvChoosePhotoPhotoalbum'", TextView.class);
    target.tvChoosePhotoCancel = Utils.findRequiredViewAsType(source, R.id.tv_choose_photo_cancel, "field 'tvChoosePhotoCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the views can still be
    // cleared below. A second call finds the field null and throws.
    PublishActivity.ChoosePhotoPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChoosePhotoTakephoto = null;
    target.tvChoosePhotoPhotoalbum = null;
    target.tvChoosePhotoCancel = null;
  }
}
