// Stand-in for the Mapbox Maps SDK (renderer): a style expression (an operator and its
// arguments) as used for layer filters and data-driven properties. The stand-in can evaluate
// the operators the app builds against a feature and zoom, so that feature queries honour
// layer filters.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;


/**
 * Unlike the SDK's Expression, whose values are worked out by the native renderer, this class also
 * computes them in Java through evaluate, for only the operators built here; any other operator
 * gives null.
 */
public class Expression {

    private final String operator;
    private final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new Expression("literal", number);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression toNumber(Expression input) {
        return new Expression("to-number", input);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    public static Expression gt(Expression left, Expression right) {
        return new Expression(">", left, right);
    }

    public static Expression gte(Expression left, Expression right) {
        return new Expression(">=", left, right);
    }

    public static Expression lt(Expression left, Expression right) {
        return new Expression("<", left, right);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Interpolator exponential(Number base) {
        return new Interpolator("exponential", base);
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        Object[] arguments = new Object[2 + stops.length];
        arguments[0] = interpolation;
        arguments[1] = number;
        System.arraycopy(stops, 0, arguments, 2, stops.length);
        return new Expression("interpolate", arguments);
    }

    /**
     * Stand-in helper (not part of the caller-facing API): the value of this expression for the
     * given feature at the given zoom, or null where an input is missing.
     */
    public Object evaluate(Feature feature, double zoom) {
        switch (operator) {
            case "literal":
                return arguments[0];
            case "zoom":
                return zoom;
            case "get": {
                JsonObject properties = feature.properties();
                JsonElement value = properties == null ? null : properties.get((String) arguments[0]);
                if (value == null || value.isJsonNull()) {
                    return null;
                }
                if (value.isJsonPrimitive()) {
                    JsonPrimitive primitive = value.getAsJsonPrimitive();
                    if (primitive.isNumber()) {
                        return primitive.getAsDouble();
                    }
                    if (primitive.isBoolean()) {
                        return primitive.getAsBoolean();
                    }
                    return primitive.getAsString();
                }
                // An object or array property comes back as its JSON text here, whereas a
                // style-spec get yields the object or array itself.
                return value.toString();
            }
            case "has": {
                JsonObject properties = feature.properties();
                return properties != null && properties.has((String) arguments[0]);
            }
            case "to-number": {
                Object value = valueOf(arguments[0], feature, zoom);
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                }
                if (value instanceof Boolean) {
                    return (Boolean) value ? 1.0 : 0.0;
                }
                // A string that does not parse as a number gives 0.0 here, whereas the style spec
                // treats that as an expression error; null gives 0.0 in both.
                try {
                    return value == null ? 0.0 : Double.parseDouble(value.toString());
                } catch (NumberFormatException e) {
                    return 0.0;
                }
            }
            case "to-string": {
                Object value = valueOf(arguments[0], feature, zoom);
                if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    return String.valueOf(((Double) value).longValue());
                }
                return value == null ? "" : value.toString();
            }
            case ">":
            case ">=":
            case "<": {
                Object left = valueOf(arguments[0], feature, zoom);
                Object right = valueOf(arguments[1], feature, zoom);
                // Two strings give false here, whereas the style spec orders strings by comparison
                // and makes mixed types an error.
                if (!(left instanceof Number) || !(right instanceof Number)) {
                    return false;
                }
                int order = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
                return operator.equals(">") ? order > 0 : operator.equals(">=") ? order >= 0 : order < 0;
            }
            case "all":
                for (Object argument : arguments) {
                    if (!Boolean.TRUE.equals(valueOf(argument, feature, zoom))) {
                        return false;
                    }
                }
                return true;
            case "interpolate":
                return interpolate(feature, zoom);
            default:
                return null;
        }
    }

    private Object interpolate(Feature feature, double zoom) {
        Expression interpolator = (Interpolator) arguments[0];
        Object input = valueOf(arguments[1], feature, zoom);
        if (!(input instanceof Number) || arguments.length < 3) {
            return null;
        }
        double x = ((Number) input).doubleValue();
        double base = ((Number) interpolator.arguments[0]).doubleValue();
        Stop first = (Stop) arguments[2];
        if (x <= ((Number) first.input).doubleValue()) {
            return ((Number) first.output).doubleValue();
        }
        for (int i = 3; i < arguments.length; i++) {
            Stop lower = (Stop) arguments[i - 1];
            Stop upper = (Stop) arguments[i];
            double x0 = ((Number) lower.input).doubleValue();
            double x1 = ((Number) upper.input).doubleValue();
            if (x <= x1) {
                double t = base == 1 ? (x - x0) / (x1 - x0)
                        : (Math.pow(base, x - x0) - 1) / (Math.pow(base, x1 - x0) - 1);
                double y0 = ((Number) lower.output).doubleValue();
                double y1 = ((Number) upper.output).doubleValue();
                return y0 + t * (y1 - y0);
            }
        }
        return ((Number) ((Stop) arguments[arguments.length - 1]).output).doubleValue();
    }

    private static Object valueOf(Object argument, Feature feature, double zoom) {
        return argument instanceof Expression ? ((Expression) argument).evaluate(feature, zoom) : argument;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            builder.append(", ");
            builder.append(argument instanceof String ? "\"" + argument + "\"" : String.valueOf(argument));
        }
        return builder.append(']').toString();
    }

    /** The interpolation type of an interpolate expression (exponential with a base). */
    public static class Interpolator extends Expression {

        Interpolator(String operator, Object... arguments) {
            super(operator, arguments);
        }
    }

    /** One input/output pair of an interpolate expression. */
    public static class Stop {

        private final Object input;
        private final Object output;

        Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }

        @Override
        public String toString() {
            return input + ", " + output;
        }
    }
}
