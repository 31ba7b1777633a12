package com.veldavel.app.model.thememap.views;

import android.view.View;

/**
 * Implemented by the list/grid inside a pull-to-refresh view: setEmptyView goes to the wrapper,
 * setEmptyViewInternal to the AdapterView itself.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
