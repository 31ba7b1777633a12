/*
 * Callback for a numeric measurement result and showing or hiding result and adjust panels.
 */
package com.app.lib.measuretools.areaanddistance;

public interface IMeasureResultReceiver {
	public void getMeasureResult(double result);

	public void toggleResultView(boolean isDeployet);

	public void toggleAdjustView(boolean isDeployet);
}
