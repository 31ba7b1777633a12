/*
 * Callback receiving directional nudges by a validated offset, plus redraw request.
 */
package com.app.lib.measuretools.areaanddistance;

public interface IMeasureAdjustListener {
	public void onUp(int offset);

	public void onDown(int offset);

	public void onLeft(int offset);

	public void onRight(int offset);

	public void onDraw();
}
