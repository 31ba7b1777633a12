/*
 * Binds a theme-map-row holder to the views of its inflated item layout, and later releases them.
 * The constructor looks up fourteen view ids in the source view and stores each typed result in
 * the holder field of the same purpose. unbind clears the holder reference and nulls those fields,
 * and it works only once.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class PersonalRclyAdapter$PraiseThemeViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is set to null by unbind, and that null is what rejects a second
     * unbind.
     */
    private PersonalRclyAdapter.PraiseThemeViewHolder target;

    public PersonalRclyAdapter$PraiseThemeViewHolder_ViewBinding(PersonalRclyAdapter.PraiseThemeViewHolder target, View source) {
        this.target = target;

        // Most ids here end in _t, so fields that share a name with the publication holder, such
        // as tvPraiseTime, read different ids from this row's layout. Each lookup throws, naming
        // the quoted field, if the id is absent or the view has the wrong class.
        target.tvPraiseTime = Utils.findRequiredViewAsType(source, R.id.tv_praise_time_t, "field 'tvPraiseTime'", TextView.class);
        target.tvHomeVpRclyTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_title, "field 'tvHomeVpRclyTitle'", TextView.class);
        target.tvHomeVpRclyDescribe = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_describe, "field 'tvHomeVpRclyDescribe'", TextView.class);
        target.ivHomeVpRclyThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_home_vp_rcly_thumbnail, "field 'ivHomeVpRclyThumbnail'", ImageView.class);
        target.tvHomeVpRclyPulishTime = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_pulish_time, "field 'tvHomeVpRclyPulishTime'", TextView.class);
        target.ivCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_comment_icon_t, "field 'ivCommentIcon'", ImageView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num_t, "field 'tvCommentNum'", TextView.class);
        target.ivAgreeIcon = Utils.findRequiredViewAsType(source, R.id.iv_agree_icon_t, "field 'ivAgreeIcon'", ImageView.class);
        target.tvAgreeNum = Utils.findRequiredViewAsType(source, R.id.tv_agree_num_t, "field 'tvAgreeNum'", TextView.class);
        target.ivCollectionIcon = Utils.findRequiredViewAsType(source, R.id.iv_collection_icon_t, "field 'ivCollectionIcon'", ImageView.class);
        target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num_t, "field 'tvCollectNum'", TextView.class);
        target.ivShareIcon = Utils.findRequiredViewAsType(source, R.id.iv_share_icon_t, "field 'ivShareIcon'", ImageView.class);
        target.llThemeItem = Utils.findRequiredViewAsType(source, R.id.ll_theme_item, "field 'llThemeItem'", LinearLayout.class);
        target.tvGraffitiDel = Utils.findRequiredViewAsType(source, R.id.tv_graffiti_del, "field 'tvGraffitiDel'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalRclyAdapter.PraiseThemeViewHolder target = this.target;
        // Guards against a repeated unbind on an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, and the local copy is what the
        // lines below work on.
        this.target = null;

        // Nulls exactly the fields the constructor set, so no view of the recycled row stays
        // referenced through the holder.
        target.tvPraiseTime = null;
        target.tvHomeVpRclyTitle = null;
        target.tvHomeVpRclyDescribe = null;
        target.ivHomeVpRclyThumbnail = null;
        target.tvHomeVpRclyPulishTime = null;
        target.ivCommentIcon = null;
        target.tvCommentNum = null;
        target.ivAgreeIcon = null;
        target.tvAgreeNum = null;
        target.ivCollectionIcon = null;
        target.tvCollectNum = null;
        target.ivShareIcon = null;
        target.llThemeItem = null;
        target.tvGraffitiDel = null;
    }
}
