/*
 * Callback with a single no-argument dismissal notification.
 */
package com.zentalix.worldmap.act.home.explore.listener;

public interface OnSharePopListener {
   public void onDismiss();
}
