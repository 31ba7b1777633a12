/*
 * Callback that receives a computed extent array, or null when there is none.
 */
package com.app.lib.measuretools.sizhi;

public interface IResultReceiver {

    void getResult(double[] points);
}
