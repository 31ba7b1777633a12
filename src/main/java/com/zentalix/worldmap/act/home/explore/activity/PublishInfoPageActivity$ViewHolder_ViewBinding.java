/*
 * Binds the page holder of the post screen. Fifteen fields are looked up by id from the activity's
 * root view. Seven of those views, for back, share, comment, and the collect and praise icons and
 * rows, also get a debounced click listener that forwards to the holder's single onViewClicked,
 * which then dispatches on the view id. Each clickable view is also kept in its own field, because
 * unbind clears the holder's fields first and still needs those views to detach their listeners.
 * unbind is one-shot: target is cleared before anything else, so a repeated call throws.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.view.QuickListView;

public class PublishInfoPageActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private PublishInfoPageActivity.ViewHolder target;

  private View view2131362204;

  private View view2131362231;

  private View view2131362264;

  private View view2131362270;

  private View view2131362306;

  private View view2131362334;

  private View view2131362729;

  public PublishInfoPageActivity$ViewHolder_ViewBinding(
      final PublishInfoPageActivity.ViewHolder target, View source) {
    // target is stored first so that unbind can later reach the same holder that the constructor
    // filled.
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so a layout missing any of
    // these views fails while the binding is built instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_goback, "field 'ivGoback' and method 'onViewClicked'");
    target.ivGoback = Utils.castView(view, R.id.iv_goback, "field 'ivGoback'", ImageView.class);
    view2131362231 = view;
    // All seven listeners call the same onViewClicked, and the clicked view's id decides the
    // action there; the debouncing filters rapid repeat taps on a control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131362270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The comment list is cast to the app's QuickListView, so a view of another class under this
    // id fails at this point.
    target.qlvComment = Utils.findRequiredViewAsType(source, R.id.qlv_comment, "field 'qlvComment'", QuickListView.class);
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'etCommentContent'", EditText.class);
    target.rlPublishComment = Utils.findRequiredViewAsType(source, R.id.rl_publish_comment, "field 'rlPublishComment'", RelativeLayout.class);
    target.rlParentView = Utils.findRequiredViewAsType(source, R.id.rl_parent_view, "field 'rlParentView'", RelativeLayout.class);
    target.tvCollectnum = Utils.findRequiredViewAsType(source, R.id.tv_collectnum, "field 'tvCollectnum'", TextView.class);
    target.tvPraisenum = Utils.findRequiredViewAsType(source, R.id.tv_praisenum, "field 'tvPraisenum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131362729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The collect icon and the collect row get separate listeners but reach the same branch of
    // onViewClicked, so a tap on either toggles collection the same way; praise below works
    // likewise.
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    view2131362204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
    target.ivPraise = Utils.castView(view, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    view2131362264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle_address = Utils.findRequiredViewAsType(source, R.id.tv_title_address, "field 'tvTitle_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
    target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    view2131362306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
    target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    view2131362334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishInfoPageActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the guard above, even if one of
    // the steps below throws.
    this.target = null;

    target.ivGoback = null;
    target.ivShare = null;
    target.rlTitle = null;
    target.qlvComment = null;
    target.etCommentContent = null;
    target.rlPublishComment = null;
    target.rlParentView = null;
    target.tvCollectnum = null;
    target.tvPraisenum = null;
    target.tvComment = null;
    target.ivCollect = null;
    target.ivPraise = null;
    target.tvTitle_address = null;
    target.llCollect = null;
    target.llPraise = null;

    // Listeners are detached through the kept references. This works after the holder's fields
    // were nulled only because these separate fields still hold the views.
    view2131362231.setOnClickListener(null);
    view2131362231 = null;
    view2131362270.setOnClickListener(null);
    view2131362270 = null;
    view2131362729.setOnClickListener(null);
    view2131362729 = null;
    view2131362204.setOnClickListener(null);
    view2131362204 = null;
    view2131362264.setOnClickListener(null);
    view2131362264 = null;
    view2131362306.setOnClickListener(null);
    view2131362306 = null;
    view2131362334.setOnClickListener(null);
    view2131362334 = null;
  }
}
