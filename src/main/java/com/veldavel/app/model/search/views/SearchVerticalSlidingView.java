package com.veldavel.app.model.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The search result panel: a vertical layout whose first child is the title (result counts) and
 * whose second child is the body (result list). push() opens the body, pull() folds it away so
 * that only the title shows; a tap on the title switches between the two.
 */
public class SearchVerticalSlidingView extends LinearLayout {

    public SearchVerticalSlidingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SearchVerticalSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View title = getTitleView();
        if (title != null) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPushed()) {
                        pull();
                    } else {
                        push();
                    }
                }
            });
        }
    }

    public View getTitleView() {
        return getChildAt(0);
    }

    public View getBodyView() {
        return getChildAt(1);
    }

    public boolean isPushed() {
        View body = getBodyView();
        return body != null && body.getVisibility() == VISIBLE;
    }

    /** Opens the body below the title. */
    public void push() {
        View body = getBodyView();
        if (body != null) {
            body.setVisibility(VISIBLE);
        }
    }

    /** Folds the body away; the title stays. */
    public void pull() {
        View body = getBodyView();
        if (body != null) {
            body.setVisibility(GONE);
        }
    }
}
