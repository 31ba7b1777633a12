/*
 * A View that adds no behavior of its own; it only offers the standard constructors for use from
 * code or XML.
 */
package com.zentalix.worldmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
