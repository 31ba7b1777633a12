/*
 * Binds the views of the post header holder from its inflated layout and later releases them. The
 * constructor looks up each required view by id and casts it into a holder field. It also gives
 * the image a debounced click listener that forwards to the holder's onViewClicked. unbind may run
 * only once: it clears the fields and detaches that listener.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class PublishInfoPageActivity$HeadViewHolder_ViewBinding implements Unbinder {
  private PublishInfoPageActivity.HeadViewHolder target;

  /**
   * Keeps the clickable image view apart from the holder's field, so unbind can still detach its
   * listener after the field is cleared.
   */
  private View view2131362239;

  public PublishInfoPageActivity$HeadViewHolder_ViewBinding(
      final PublishInfoPageActivity.HeadViewHolder target, View source) {
    this.target = target;

    View view;
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // The raw View is fetched once and used three ways: it is cast into ivImage, stored for
    // unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131362239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", RelativeLayout.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
  }

  @Override
  public void unbind() {
    PublishInfoPageActivity.HeadViewHolder target = this.target;
    // A second unbind finds target already null and throws here, instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.tvDescribe = null;
    target.tvTag = null;
    target.ivImage = null;
    target.llTag = null;
    target.rvRecommend = null;
    target.llRecommend = null;
    target.viewLine2 = null;

    // The listener is removed through the separate reference, because target.ivImage was set to
    // null a few lines above.
    view2131362239.setOnClickListener(null);
    view2131362239 = null;
  }
}
