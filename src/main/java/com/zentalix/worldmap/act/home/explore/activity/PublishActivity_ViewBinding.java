/*
 * Wires PublishActivity's views by ID and attaches debounced click listeners that forward taps to
 * the activity's handlers. The take-photo button and the photo image first call their own handler
 * and then onViewClicked; the other eight clickable views call only onViewClicked with the tapped
 * view. The checkboxes, text fields and loading indicators are bound as fields only. Each
 * clickable view is also kept in a field here so that unbind can detach its listener after nulling
 * the activity's fields.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  private PublishActivity target;

  /**
   * The ten clickable views are kept here so unbind can remove their listeners, each of which
   * captures the activity.
   */
  private View takePhotoView;

  private View photoView;

  private View locationView;

  private View addTagView;

  private View backLayoutView;

  private View publishView;

  private View deleteView;

  private View backView;

  private View locationLayoutView;

  private View photoPreviewView;

  /**
   * Uses the window's decor view as the root, so IDs are searched across the whole activity
   * window.
   */
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it.
   */
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup; it holds the latest view until the matching stored field
    // takes it.
    View view;
    target.llAcPhotoPublish = Utils.findRequiredViewAsType(source, R.id.ll_ac_photo_publish, "field 'llAcPhotoPublish'", LinearLayout.class);
    target.etAcPhotoPublishContent = Utils.findRequiredViewAsType(source, R.id.et_ac_photo_publish_content, "field 'etAcPhotoPublishContent'", EditText.class);
    // The raw View is fetched and cast in two steps so the uncast reference can be stored and
    // given a listener; the description text appears in the exception if the ID is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.bt_ac_photo_publish_takephoto, "field 'btAcPhotoPublishTakephoto', method 'onClickTakePhoto', and method 'onViewClicked'");
    target.btAcPhotoPublishTakephoto = Utils.castView(view, R.id.bt_ac_photo_publish_takephoto, "field 'btAcPhotoPublishTakephoto'", Button.class);
    takePhotoView = view;
    // A click that lands before the previous debounced click is re-enabled on the next main-thread
    // pass is dropped, across all such listeners, so a quick double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickTakePhoto runs first, then the shared onViewClicked receives the same tap.
        target.onClickTakePhoto();
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ac_photo_publish_photo, "field 'ivAcPhotoPublishPhoto', method 'onClickPhotoImage', and method 'onViewClicked'");
    target.ivAcPhotoPublishPhoto = Utils.castView(view, R.id.iv_ac_photo_publish_photo, "field 'ivAcPhotoPublishPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same two-step dispatch as the take-photo button: onClickPhotoImage first, then
        // onViewClicked with the image view.
        target.onClickPhotoImage();
        target.onViewClicked(v);
      }
    });
    // From here on, each clickable view reports only to onViewClicked and passes itself, so the
    // one handler receives the source view.
    view = Utils.findRequiredView(source, R.id.tv_ac_photo_publish_location, "field 'tvAcPhotoPublishLocation' and method 'onViewClicked'");
    target.tvAcPhotoPublishLocation = Utils.castView(view, R.id.tv_ac_photo_publish_location, "field 'tvAcPhotoPublishLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The eleven category checkboxes get no listener here; only their fields are set.
    target.cbAcPhotoPublishZiran = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_ziran, "field 'cbAcPhotoPublishZiran'", CheckBox.class);
    target.cbAcPhotoPublishZhengqu = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_zhengqu, "field 'cbAcPhotoPublishZhengqu'", CheckBox.class);
    target.cbAcPhotoPublishJiaotong = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_jiaotong, "field 'cbAcPhotoPublishJiaotong'", CheckBox.class);
    target.cbAcPhotoPublishLvyou = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_lvyou, "field 'cbAcPhotoPublishLvyou'", CheckBox.class);
    target.cbAcPhotoPublishDili = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_dili, "field 'cbAcPhotoPublishDili'", CheckBox.class);
    target.cbAcPhotoPublishJichusheshi = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_jichusheshi, "field 'cbAcPhotoPublishJichusheshi'", CheckBox.class);
    target.cbAcPhotoPublishRenkoujingji = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_renkoujingji, "field 'cbAcPhotoPublishRenkoujingji'", CheckBox.class);
    target.cbAcPhotoPublishShehuishenghuo = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_shehuishenghuo, "field 'cbAcPhotoPublishShehuishenghuo'", CheckBox.class);
    target.cbAcPhotoPublishShengtaihuanjing = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_shengtaihuanjing, "field 'cbAcPhotoPublishShengtaihuanjing'", CheckBox.class);
    target.cbAcPhotoPublishXinwen = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_xinwen, "field 'cbAcPhotoPublishXinwen'", CheckBox.class);
    target.cbAcPhotoPublishOther = Utils.findRequiredViewAsType(source, R.id.cb_ac_photo_publish_other, "field 'cbAcPhotoPublishOther'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_addtag, "field 'tvAddtag' and method 'onViewClicked'");
    target.tvAddtag = Utils.castView(view, R.id.tv_addtag, "field 'tvAddtag'", TextView.class);
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // comtentNum, tvIcon and tvTag are plain field bindings without click handling.
    target.comtentNum = Utils.findRequiredViewAsType(source, R.id.comtent_num, "field 'comtentNum'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tag row layout and tag container are assigned without listeners.
    target.rlTagLayout = Utils.findRequiredViewAsType(source, R.id.rl_tag_layout, "field 'rlTagLayout'", RelativeLayout.class);
    target.ilTagview = Utils.findRequiredViewAsType(source, R.id.il_tagview, "field 'ilTagview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The location text and this location row both route to onViewClicked, each as its own source
    // view.
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
    target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAddPhotoImager = Utils.findRequiredViewAsType(source, R.id.rl_add_photo_imager, "field 'rlAddPhotoImager'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_photo_image, "field 'ivPhotoImage' and method 'onViewClicked'");
    target.ivPhotoImage = Utils.castView(view, R.id.iv_photo_image, "field 'ivPhotoImage'", ImageView.class);
    photoPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar and loading image are bound last and, like the other non-clickable views,
    // only assigned.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  /**
   * Nulls all thirty-one activity fields first, then strips the listeners from the ten kept views
   * and drops those references.
   */
  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAcPhotoPublish = null;
    target.etAcPhotoPublishContent = null;
    target.btAcPhotoPublishTakephoto = null;
    target.ivAcPhotoPublishPhoto = null;
    target.tvAcPhotoPublishLocation = null;
    target.cbAcPhotoPublishZiran = null;
    target.cbAcPhotoPublishZhengqu = null;
    target.cbAcPhotoPublishJiaotong = null;
    target.cbAcPhotoPublishLvyou = null;
    target.cbAcPhotoPublishDili = null;
    target.cbAcPhotoPublishJichusheshi = null;
    target.cbAcPhotoPublishRenkoujingji = null;
    target.cbAcPhotoPublishShehuishenghuo = null;
    target.cbAcPhotoPublishShengtaihuanjing = null;
    target.cbAcPhotoPublishXinwen = null;
    target.cbAcPhotoPublishOther = null;
    target.tvAddtag = null;
    target.llBack = null;
    target.tvPublish = null;
    target.comtentNum = null;
    target.tvIcon = null;
    target.tvTag = null;
    target.ivDelete = null;
    target.rlTagLayout = null;
    target.ilTagview = null;
    target.ivBack = null;
    target.rlLocation = null;
    target.rlAddPhotoImager = null;
    target.ivPhotoImage = null;
    target.pbLoading = null;
    target.ivLoading = null;

    // Removing the listener breaks the link from a view that may still be alive back to the
    // captured activity; the kept field is then released.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    photoPreviewView.setOnClickListener(null);
    photoPreviewView = null;
  }
}
