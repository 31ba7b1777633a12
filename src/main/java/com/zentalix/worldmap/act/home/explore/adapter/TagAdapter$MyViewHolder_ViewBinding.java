/*
 * Fills a TagAdapter.MyViewHolder's tvTag and tvDescribe fields from a root view by id and type,
 * failing if either is missing or of another type. unbind clears both fields, and it may run only
 * once per binding.
 */
package com.zentalix.worldmap.act.home.explore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

/**
 * Provides unbinding capabilities for <code>TagAdapter.MyViewHolder</code>.
 */
public class TagAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.MyViewHolder target;

  public TagAdapter$MyViewHolder_ViewBinding(TagAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    TagAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
    target.tvDescribe = null;
  }
}
