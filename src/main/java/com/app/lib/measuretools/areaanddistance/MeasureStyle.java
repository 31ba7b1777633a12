/*
 * Empty style class with no fields or methods.
 */
package com.app.lib.measuretools.areaanddistance;

public class MeasureStyle {
}
