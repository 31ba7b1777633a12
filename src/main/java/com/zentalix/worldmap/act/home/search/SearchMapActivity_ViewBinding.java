/*
 * Connects SearchMapActivity to its layout by looking up each required view by id, storing it in
 * the activity's field after a type check, and attaching click listeners that all forward to the
 * activity's single onClick method. The five clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners later. unbind may run only once; it nulls the
 * activity's view fields, removes the listeners and drops the reference to the activity.
 */
package com.zentalix.worldmap.act.home.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

public class SearchMapActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind call is detected.
     */
    private SearchMapActivity target;

    /**
     * Clickable views are kept only so unbind can clear their listeners; the back view has no
     * field in the activity, so this is its only reference here.
     */
    private View viewHistoryDelete;
    private View viewSearchVoice;
    private View viewSearchDel;
    private View viewSearchStart;
    private View viewSearchBack;

    /**
     * Uses the window's decor view as the root, so lookups search the whole activity window; the
     * content view must already be set when this runs, or every required lookup fails.
     */
    public SearchMapActivity_ViewBinding(SearchMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchMapActivity_ViewBinding(final SearchMapActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found under source; the description string
        // names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_ac_search_history_delete, "field 'ivAcSearchHistoryDelete' and method 'onClick'");
        // castView checks that the found view really is an ImageView and fails with a message
        // naming the field otherwise.
        target.ivAcSearchHistoryDelete = Utils.castView(view, R.id.iv_ac_search_history_delete, "field 'ivAcSearchHistoryDelete'", ImageView.class);
        viewHistoryDelete = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views share this one handler, so the activity has to tell
                // them apart by the id of v.
                target.onClick(v);
            }
        });
        // These views are only assigned and never clicked, so lookup and type check are done in
        // one findRequiredViewAsType call.
        target.etAcSearchInput = Utils.findRequiredViewAsType(source, R.id.et_common_search_input, "field 'etAcSearchInput'", EditText.class);
        target.tvAcSearchInput = Utils.findRequiredViewAsType(source, R.id.tv_common_search_input, "field 'tvAcSearchInput'", TextView.class);
        target.llAcSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_ac_search_history, "field 'llAcSearchHistory'", LinearLayout.class);
        target.rclyAcSearchHistoryList = Utils.findRequiredViewAsType(source, R.id.rcly_ac_search_history_list, "field 'rclyAcSearchHistoryList'", RecyclerView.class);
        target.ptrfAcSearchMapListRefresh = Utils.findRequiredViewAsType(source, R.id.ptrf_ac_search_map_list_refresh, "field 'ptrfAcSearchMapListRefresh'", PullToRefreshLayout.class);
        target.rclyAcSearchMapList = Utils.findRequiredViewAsType(source, R.id.rcly_ac_search_map_list, "field 'rclyAcSearchMapList'", RecyclerView.class);
        target.viewAcSearchTitleDiv = Utils.findRequiredView(source, R.id.view_ac_search_title_div, "field 'viewAcSearchTitleDiv'");
        view = Utils.findRequiredView(source, R.id.imbt_common_search_voice, "field 'imSearchVoice' and method 'onClick'");
        target.imSearchVoice = Utils.castView(view, R.id.imbt_common_search_voice, "field 'imSearchVoice'", ImageButton.class);
        viewSearchVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imbt_common_search_del, "field 'imbtSearchDel' and method 'onClick'");
        target.imbtSearchDel = Utils.castView(view, R.id.imbt_common_search_del, "field 'imbtSearchDel'", ImageButton.class);
        viewSearchDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ac_search_start, "field 'tvAcSearchStart' and method 'onClick'");
        target.tvAcSearchStart = Utils.castView(view, R.id.tv_ac_search_start, "field 'tvAcSearchStart'", TextView.class);
        viewSearchStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the click method is bound for the back view, with no activity field to fill, so no
        // castView is needed.
        view = Utils.findRequiredView(source, R.id.iv_ac_serach_back, "method 'onClick'");
        viewSearchBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchMapActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the check above trips on any later call.
        this.target = null;

        target.ivAcSearchHistoryDelete = null;
        target.etAcSearchInput = null;
        target.tvAcSearchInput = null;
        target.llAcSearchHistory = null;
        target.rclyAcSearchHistoryList = null;
        target.ptrfAcSearchMapListRefresh = null;
        target.rclyAcSearchMapList = null;
        target.viewAcSearchTitleDiv = null;
        target.imSearchVoice = null;
        target.imbtSearchDel = null;
        target.tvAcSearchStart = null;

        // The anonymous listeners hold the activity, so they are removed before the references are
        // dropped; otherwise the views would keep the activity reachable.
        viewHistoryDelete.setOnClickListener(null);
        viewHistoryDelete = null;
        viewSearchVoice.setOnClickListener(null);
        viewSearchVoice = null;
        viewSearchDel.setOnClickListener(null);
        viewSearchDel = null;
        viewSearchStart.setOnClickListener(null);
        viewSearchStart = null;
        viewSearchBack.setOnClickListener(null);
        viewSearchBack = null;
    }
}
