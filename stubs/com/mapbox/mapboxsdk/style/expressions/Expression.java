// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a small expression tree (literal, get, ==, to-string), evaluable on a feature.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;

import java.util.Objects;

public class Expression {
    private final String operator;
    private final Object value;
    private final Expression[] arguments;

    private Expression(String operator, Object value, Expression... arguments) {
        this.operator = operator;
        this.value = value;
        this.arguments = arguments;
    }

    public static Expression literal(Object value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", null, literal(key));
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", null, compareOne, compareTwo);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", null, input);
    }

    /**
     * The SDK's Expression has no evaluate, since the native renderer does the evaluating; here a
     * get reads JSON numbers as Double, so == finds a property 1 equal to literal(1.0).
     */
    public Object evaluate(Feature feature) {
        switch (operator) {
            case "literal":
                return value;
            case "get":
                JsonElement e = feature.getProperty((String) arguments[0].evaluate(feature));
                if (e == null || !e.isJsonPrimitive()) {
                    return e == null || e.isJsonNull() ? null : e;
                }
                JsonPrimitive p = e.getAsJsonPrimitive();
                return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
            case "==":
                Object a = arguments[0].evaluate(feature), b = arguments[1].evaluate(feature);
                return a instanceof Number && b instanceof Number
                        ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : Objects.equals(a, b);
            default:
                Object v = arguments[0].evaluate(feature);
                return v == null ? "" : String.valueOf(v);
        }
    }
}
