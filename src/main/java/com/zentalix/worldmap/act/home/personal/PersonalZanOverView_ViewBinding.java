/*
 * Assigns PersonalZanOverView's two view fields from a source view and nulls them on unbind. Each
 * lookup goes through findRequiredViewAsType, so a missing id or a mismatched view type fails at
 * bind time. The stored target acts as the bound flag, so a second unbind throws
 * IllegalStateException.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

public class PersonalZanOverView_ViewBinding implements Unbinder {
    private PersonalZanOverView target;

    public PersonalZanOverView_ViewBinding(PersonalZanOverView target) {
        this(target, target);
    }

    public PersonalZanOverView_ViewBinding(PersonalZanOverView target, View source) {
        this.target = target;

        target.rvPersonalList = Utils.findRequiredViewAsType(source, R.id.rv_personal_list, "field 'rvPersonalList'", RecyclerView.class);
        target.refreshPersonalList = Utils.findRequiredViewAsType(source, R.id.refresh_personal_list, "field 'refreshPersonalList'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PersonalZanOverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPersonalList = null;
        target.refreshPersonalList = null;
    }
}
