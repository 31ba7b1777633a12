/*
 * Binds PersonalComOverView's list and refresh-layout fields to views found by id, and clears
 * those fields again on unbind.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

public class PersonalComOverView_ViewBinding implements Unbinder {
    private PersonalComOverView target;

    public PersonalComOverView_ViewBinding(PersonalComOverView target) {
        // Uses the target itself as the view to search, so both ids must be inside it.
        this(target, target);
    }

    public PersonalComOverView_ViewBinding(PersonalComOverView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type.
        target.rvPersonalList = Utils.findRequiredViewAsType(source, R.id.rv_personal_list, "field 'rvPersonalList'", RecyclerView.class);
        target.refreshPersonalList = Utils.findRequiredViewAsType(source, R.id.refresh_personal_list, "field 'refreshPersonalList'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PersonalComOverView target = this.target;
        // Because target is cleared first, a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPersonalList = null;
        target.refreshPersonalList = null;
    }
}
