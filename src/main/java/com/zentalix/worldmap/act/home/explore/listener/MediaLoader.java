/*
 * Image loader for the album picker library: both load variants end in one Glide request that
 * shows a loading placeholder while fetching, falls back to an error icon and cross-fades the
 * result in.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentalix.worldmap.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader
{
  @Override
  public void load(ImageView imageView, AlbumFile albumFile)
  {
    // Album files are loaded through their path string.
    load(imageView, albumFile.getPath());
  }

  @Override
  public void load(ImageView imageView, String url)
  {
    Glide.with(imageView.getContext())
            .load(url)
            .error(R.mipmap.comm_userphoto_error_icon)
            .placeholder(R.mipmap.loading)
            .crossFade()
            .into(imageView);
  }
}
