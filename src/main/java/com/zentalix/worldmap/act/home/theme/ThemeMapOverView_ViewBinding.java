/*
 * Connects a ThemeMapOverView to the widgets in its layout. Six of its view fields are filled by
 * looking up layout ids under a source view, and twelve views get click listeners that forward to
 * the target's handler methods. The binding keeps the target and every clicked view so that unbind
 * can later null the target's fields and detach each listener. Construction must finish before the
 * target uses those fields, and unbind may run only once per binding.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.veldavel.app.model.thememap.views.ThemeToolBoxView;

public class ThemeMapOverView_ViewBinding implements Unbinder {
    /**
     * The bound target; non-null from construction until unbind, which relies on its null state to
     * detect a second call.
     */
    private ThemeMapOverView target;

    /**
     * Each ...ClickView field keeps a view that was given a listener, including views never stored
     * on the target, so that unbind can reach it and set its listener back to null.
     */
    private View collectionClickView;

    private View commentClickView;

    private View starsClickView;

    private View backClickView;

    private View searchClickView;

    private View shareClickView;

    private View markClickView;

    private View mAreaClickView;

    private View mProfileClickView;

    private View mDistanceClickView;

    private View moreClickView;

    private View recommClickView;

    /**
     * Uses the target as its own search root, so ThemeMapOverView must itself be a View whose
     * subtree holds every id looked up below.
     */
    public ThemeMapOverView_ViewBinding(ThemeMapOverView target) {
        this(target, target);
    }

    /**
     * Each id is looked up under source. A missing id or a wrong widget type throws during
     * construction, and the quoted field and method text appears in the error, so the layout and
     * the target must stay in step.
     */
    public ThemeMapOverView_ViewBinding(final ThemeMapOverView target, View source) {
        this.target = target;

        View view;
        // These three widgets are only assigned to the target and get no listener, so unbind just
        // nulls them.
        target.tvOvThemeMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_ov_theme_map_title, "field 'tvOvThemeMapTitle'", TextView.class);
        target.ttbvOvThemeMapOpacity = Utils.findRequiredViewAsType(source, R.id.ttbv_ov_theme_map_opacity, "field 'ttbvOvThemeMapOpacity'", ThemeToolBoxView.class);
        target.flOvThemeMap = Utils.findRequiredViewAsType(source, R.id.fl_ov_theme_map, "field 'flOvThemeMap'", FrameLayout.class);
        // A view that is both a field and a click target is found once, cast to the field's type,
        // kept for unbind and then given its listener; the same local is reused for every view.
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_collection, "field 'tvOvThemeMapCollection' and method 'onThemeMapCollectionClick'");
        target.tvOvThemeMapCollection = Utils.castView(view, R.id.tv_ov_theme_map_collection, "field 'tvOvThemeMapCollection'", TextView.class);
        collectionClickView = view;
        // The debouncing listener suppresses a click that arrives while another such click is
        // still pending, then passes the clicked view to the target's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapCollectionClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_comment, "field 'tvOvThemeMapComment' and method 'onThemeMapCommentClick'");
        target.tvOvThemeMapComment = Utils.castView(view, R.id.tv_ov_theme_map_comment, "field 'tvOvThemeMapComment'", TextView.class);
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapCommentClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_stars, "field 'tvOvThemeMapStars' and method 'onThemeMapStarsClick'");
        target.tvOvThemeMapStars = Utils.castView(view, R.id.tv_ov_theme_map_stars, "field 'tvOvThemeMapStars'", TextView.class);
        starsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapStarsClick(v);
            }
        });
        // From here on the views are click targets only: no target field holds them, so their
        // ...ClickView field is the only reference the binding has.
        view = Utils.findRequiredView(source, R.id.imgb_ov_theme_map_back, "method 'onThemeMapBovkClick'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapBovkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgv_ov_theme_map_search, "method 'onThemeMapSearchClick'");
        searchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapSearchClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgv_ov_theme_map_share, "method 'onThemeMapShareClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapShareClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_mark, "method 'onThemeMapMarkClick'");
        markClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapMarkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_mArea, "method 'onThemeMapmAreaClick'");
        mAreaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapmAreaClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_mProfile, "method 'onThemeMapmProfileClick'");
        mProfileClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapmProfileClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ov_theme_map_mDistance, "method 'onThemeMapmDistanceClick'");
        mDistanceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapmDistanceClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgv_ov_theme_map_more, "method 'onThemeMapMoreClick'");
        moreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapMoreClick(v);
            }
        });
        // The last listener. Adding a widget here also needs a holder field and a matching detach
        // in unbind.
        view = Utils.findRequiredView(source, R.id.imgb_ov_theme_map_recomm, "method 'onThemeMapRecommClick'");
        recommClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThemeMapRecommClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ThemeMapOverView target = this.target;
        // Reading and clearing the target first makes a second unbind fail at once instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six target fields assigned in the constructor are nulled, because the
        // click-only views never lived on the target.
        target.tvOvThemeMapTitle = null;
        target.ttbvOvThemeMapOpacity = null;
        target.flOvThemeMap = null;
        target.tvOvThemeMapCollection = null;
        target.tvOvThemeMapComment = null;
        target.tvOvThemeMapStars = null;

        // Clearing each listener also drops the anonymous listener's reference to the target, and
        // nulling the holder leaves the binding with no views.
        collectionClickView.setOnClickListener(null);
        collectionClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        starsClickView.setOnClickListener(null);
        starsClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        searchClickView.setOnClickListener(null);
        searchClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        markClickView.setOnClickListener(null);
        markClickView = null;
        mAreaClickView.setOnClickListener(null);
        mAreaClickView = null;
        mProfileClickView.setOnClickListener(null);
        mProfileClickView = null;
        mDistanceClickView.setOnClickListener(null);
        mDistanceClickView = null;
        moreClickView.setOnClickListener(null);
        moreClickView = null;
        recommClickView.setOnClickListener(null);
        recommClickView = null;
    }
}
