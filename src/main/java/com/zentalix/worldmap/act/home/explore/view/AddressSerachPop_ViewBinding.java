/*
 * Wires the address search popup's views into its fields and sends taps on eight of them to the
 * popup's single onViewClicked handler. The constructor finds each view under source by id and
 * casts it to the field's type. For each clickable view it also keeps the view in a private field,
 * so that unbind can later detach the listener. unbind reverses this and may run only once: it
 * clears every target field and every listener, so the popup and its view tree stop referring to
 * each other.
 */
package com.zentalix.worldmap.act.home.explore.view;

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

public class AddressSerachPop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; while it is non-null, unbind is allowed to run.
   */
  private AddressSerachPop target;

  /**
   * This and the seven fields below hold the views that received a click listener, kept only so
   * unbind can remove those listeners.
   */
  private View afreshLoadView;

  private View refreshView;

  private View networkView;

  private View listenVoiceView;

  private View gobackView;

  private View searchView;

  private View clearView;

  private View acSearchHistoryDeleteView;

  /**
   * source must contain every id used here. findRequiredView throws IllegalStateException, quoting
   * the description string, when an id is missing, and castView throws when the view has another
   * type. A layout change that drops or retypes one of these views therefore fails here, not later
   * when the field is used.
   */
  public AddressSerachPop_ViewBinding(AddressSerachPop target, View source) {
    this.target = target;

    View view;
    target.rlSearchNofound = Utils.findRequiredViewAsType(source, R.id.rl_search_nofound, "field 'rlSearchNofound'", RelativeLayout.class);
    // A single lookup serves both the field and the click binding: the view is fetched untyped,
    // cast for the field, then remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_afresh_load, "field 'tvAfreshLoad' and method 'onViewClicked'");
    target.tvAfreshLoad = Utils.castView(view, R.id.tv_afresh_load, "field 'tvAfreshLoad'", TextView.class);
    afreshLoadView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous debounced tap's
    // frame has been handled. All eight listeners pass the tapped view p0, so one handler can tell
    // the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearchError = Utils.findRequiredViewAsType(source, R.id.rl_search_error, "field 'rlSearchError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNonetwork = Utils.findRequiredViewAsType(source, R.id.rl_nonetwork, "field 'rlNonetwork'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_network, "field 'tvNetwork' and method 'onViewClicked'");
    target.tvNetwork = Utils.castView(view, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    networkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconNonetwork = Utils.findRequiredViewAsType(source, R.id.iv_icon_nonetwork, "field 'ivIconNonetwork'", ImageView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_listen_voice, "field 'ivListenVoice' and method 'onViewClicked'");
    target.ivListenVoice = Utils.castView(view, R.id.iv_listen_voice, "field 'ivListenVoice'", ImageView.class);
    listenVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAddressSerach = Utils.findRequiredViewAsType(source, R.id.et_address_serach, "field 'etAddressSerach'", EditText.class);
    // QuickListView has no import, so it comes from this same package; both the results list and
    // the history list use it.
    target.qlvAddressSerach = Utils.findRequiredViewAsType(source, R.id.qlv_address_serach, "field 'qlvAddressSerach'", QuickListView.class);
    view = Utils.findRequiredView(source, R.id.iv_goback, "field 'ivGoback' and method 'onViewClicked'");
    target.ivGoback = Utils.castView(view, R.id.iv_goback, "field 'ivGoback'", ImageView.class);
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconSearchNofound = Utils.findRequiredViewAsType(source, R.id.iv_icon_search_nofound, "field 'ivIconSearchNofound'", ImageView.class);
    target.ivIconSearchDefeated = Utils.findRequiredViewAsType(source, R.id.iv_icon_search_defeated, "field 'ivIconSearchDefeated'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ac_search_history_delete, "field 'ivAcSearchHistoryDelete' and method 'onViewClicked'");
    target.ivAcSearchHistoryDelete = Utils.castView(view, R.id.iv_ac_search_history_delete, "field 'ivAcSearchHistoryDelete'", ImageView.class);
    acSearchHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAcSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_ac_search_history, "field 'llAcSearchHistory'", LinearLayout.class);
    target.qlvAddressSerachHistory = Utils.findRequiredViewAsType(source, R.id.qlv_address_serach_history, "field 'qlvAddressSerachHistory'", QuickListView.class);
  }

  @Override
  public void unbind() {
    AddressSerachPop target = this.target;
    // A second unbind call fails here instead of reaching the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above rejects any repeat call.
    this.target = null;

    // The popup keeps its fields but no longer holds its views; code that reads these fields after
    // unbind gets null.
    target.rlSearchNofound = null;
    target.tvAfreshLoad = null;
    target.rlSearchError = null;
    target.tvRefresh = null;
    target.rlNonetwork = null;
    target.tvNetwork = null;
    target.ivIconNonetwork = null;
    target.ivLoading = null;
    target.ivListenVoice = null;
    target.etAddressSerach = null;
    target.qlvAddressSerach = null;
    target.ivGoback = null;
    target.ivIconSearchNofound = null;
    target.ivIconSearchDefeated = null;
    target.tvSearch = null;
    target.ivClear = null;
    target.ivAcSearchHistoryDelete = null;
    target.llAcSearchHistory = null;
    target.qlvAddressSerachHistory = null;

    // Removing each listener breaks the reference from the view back to target, held by the
    // anonymous listener; the stored view is then dropped.
    afreshLoadView.setOnClickListener(null);
    afreshLoadView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    networkView.setOnClickListener(null);
    networkView = null;
    listenVoiceView.setOnClickListener(null);
    listenVoiceView = null;
    gobackView.setOnClickListener(null);
    gobackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    acSearchHistoryDeleteView.setOnClickListener(null);
    acSearchHistoryDeleteView = null;
  }
}
