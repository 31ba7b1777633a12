/*
 * Holds one OnClickFg listener, set through setOnClickFg, with two no-argument callbacks.
 */
package com.zalnefen.app.nav;

public class NavigationMapHide {

    private OnClickFg onclick;

    public void setOnClickFg(OnClickFg on) {
        onclick = on;
    }

    public interface OnClickFg {
        void onClickOtherfg();

        void onClickHomefg();
    }

}
