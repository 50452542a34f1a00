/*
 * A number kept between min and max on a grid of step. Every write goes through set, which clamps
 * and snaps, so slider fractions outside 0..1, scroll steps and config values all land in range.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/** A slider value. */
public class NumberSetting extends Setting<Double> {
    public final double min, max, step;

    public NumberSetting(String id, String name, double def, double min, double max, double step) {
        super(id, name, def);
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override
    public void set(Double v) {
        double snapped = min + Math.round((Math.max(min, Math.min(max, v)) - min) / step) * step;
        // Rounding drops float noise, so 1.0 + 0.05 stores 1.05.
        value = Math.min(max, Math.round(snapped * 1e6) / 1e6);
    }

    /** Where the value sits between min and max, 0..1. */
    public double fraction() { return (value - min) / (max - min); }

    public void setFraction(double f) { set(min + f * (max - min)); }

    /** The value with as many decimals as the step has, e.g. "1.05" or "10". */
    public String display() {
        int decimals = Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale());
        return String.format("%." + decimals + "f", value);
    }

    @Override public JsonElement toJson() { return new JsonPrimitive(value); }

    @Override public void fromJson(JsonElement e) { set(e.getAsDouble()); }
}
