/*
 * Callback interface whose single method receives a String id on close.
 */
package com.app.lib.measuretools.listener;

public interface OnModelCloseListener {
    void onClose(String id);
}
