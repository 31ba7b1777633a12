/*
 * Pairs a number with a metre or kilometre unit. asMeters() and clone() build new objects and
 * leave this one unchanged.
 */
package com.app.lib.measuretools.coortrans.utils;

import java.util.Locale;

/**
 * A length with its unit. asMeters() gives the same length in metres.
 */
public class DistanceMetric implements Cloneable {

    public enum Unit {
        METERS(1.0, "m"),
        KILOMETERS(1000.0, "km");

        /**
         * Length of one unit in metres, used as the factor in asMeters(): 2.5 km becomes 2500 m.
         */
        private final double meters;
        private final String symbol;

        Unit(double meters, String symbol) {
            this.meters = meters;
            this.symbol = symbol;
        }
    }

    private double value;
    private Unit unit;

    public DistanceMetric() {
        this(0, Unit.METERS);
    }

    public DistanceMetric(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public DistanceMetric asMeters() {
        return new DistanceMetric(value * unit.meters, Unit.METERS);
    }

    @Override
    public DistanceMetric clone() {
        return new DistanceMetric(value, unit);
    }

    @Override
    public String toString() {
        // Prints the raw value followed by its symbol, for example 12.5km, with no conversion to
        // metres first.
        return String.format(Locale.US, "%s%s", value, unit.symbol);
    }
}
