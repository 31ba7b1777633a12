/*
 * Fills the image and title fields of a banner view holder from its item view, and clears them on
 * unbind, failing if called twice.
 */
package com.zentalix.worldmap.act.home.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ImageBannerAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private ImageBannerAdapter.BannerViewHolder target;

  public ImageBannerAdapter$BannerViewHolder_ViewBinding(ImageBannerAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    target.ivFgHomeBannerPic = Utils.findRequiredViewAsType(source, R.id.iv_fg_home_banner_pic, "field 'ivFgHomeBannerPic'", ImageView.class);
    target.tvFgHomeBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_fg_home_banner_title, "field 'tvFgHomeBannerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageBannerAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFgHomeBannerPic = null;
    target.tvFgHomeBannerTitle = null;
  }
}
