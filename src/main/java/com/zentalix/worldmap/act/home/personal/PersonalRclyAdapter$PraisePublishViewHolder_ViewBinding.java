/*
 * Binds a publication-row holder to the views of its inflated item layout, and later releases
 * them. The constructor looks up each of fifteen view ids in the source view and stores the typed
 * result in the matching holder field. unbind drops the holder reference and nulls the same
 * fields. The binding keeps the holder it was built with until unbind runs, and unbind can succeed
 * only once.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.CircleImageView;

public class PersonalRclyAdapter$PraisePublishViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. It is null once unbind has run, and that is how a
     * repeated unbind is detected.
     */
    private PersonalRclyAdapter.PraisePublishViewHolder target;

    public PersonalRclyAdapter$PraisePublishViewHolder_ViewBinding(PersonalRclyAdapter.PraisePublishViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not the
        // requested class. The quoted text names the field in that error, so a failed binding
        // points straight at the holder field concerned.
        target.tvPraiseTime = Utils.findRequiredViewAsType(source, R.id.tv_praise_time, "field 'tvPraiseTime'", TextView.class);
        target.civAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.civ_author_avatar, "field 'civAuthorAvatar'", CircleImageView.class);
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
        target.tvAuthorPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_author_publish_time, "field 'tvAuthorPublishTime'", TextView.class);
        target.tvAuthorPublishContent = Utils.findRequiredViewAsType(source, R.id.tv_author_publish_content, "field 'tvAuthorPublishContent'", TextView.class);
        target.ivAuthorPublishPicture = Utils.findRequiredViewAsType(source, R.id.iv_author_publish_picture, "field 'ivAuthorPublishPicture'", ImageView.class);
        target.ivPraiseLoc = Utils.findRequiredViewAsType(source, R.id.iv_praise_loc, "field 'ivPraiseLoc'", ImageView.class);
        target.tvPraiseLoc = Utils.findRequiredViewAsType(source, R.id.tv_praise_loc, "field 'tvPraiseLoc'", TextView.class);
        target.ivCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_comment_icon, "field 'ivCommentIcon'", ImageView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        target.ivAgreeIcon = Utils.findRequiredViewAsType(source, R.id.iv_agree_icon, "field 'ivAgreeIcon'", ImageView.class);
        target.tvAgreeNum = Utils.findRequiredViewAsType(source, R.id.tv_agree_num, "field 'tvAgreeNum'", TextView.class);
        target.ivCollectionIcon = Utils.findRequiredViewAsType(source, R.id.iv_collection_icon, "field 'ivCollectionIcon'", ImageView.class);
        target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
        target.llPublishItem = Utils.findRequiredViewAsType(source, R.id.ll_publish_item, "field 'llPublishItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PersonalRclyAdapter.PraisePublishViewHolder target = this.target;
        // A second unbind call throws here instead of quietly nulling fields on a holder that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call. The local copy
        // keeps the holder reachable for the nulling below.
        this.target = null;

        // Nulls every field set in the constructor, in the same set, so the holder no longer keeps
        // references to the row's views.
        target.tvPraiseTime = null;
        target.civAuthorAvatar = null;
        target.tvAuthorName = null;
        target.tvAuthorPublishTime = null;
        target.tvAuthorPublishContent = null;
        target.ivAuthorPublishPicture = null;
        target.ivPraiseLoc = null;
        target.tvPraiseLoc = null;
        target.ivCommentIcon = null;
        target.tvCommentNum = null;
        target.ivAgreeIcon = null;
        target.tvAgreeNum = null;
        target.ivCollectionIcon = null;
        target.tvCollectNum = null;
        target.llPublishItem = null;
    }
}
