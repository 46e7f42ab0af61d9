// Stand-in for YetAnotherConfigLib's FloatSliderControllerBuilder; not YACL's code.
package dev.isxander.yacl3.api.controller;

import java.math.BigDecimal;
import java.util.Locale;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

/** A slider over min..max in steps: a click moves one step, snapped to min + k*step and clamped; shown with the step's decimals. */
public final class FloatSliderControllerBuilder implements ControllerBuilder<Float> {
    private float min = 0f, max = 1f, step = 0.1f;

    public static FloatSliderControllerBuilder create(Option<Float> option) { return new FloatSliderControllerBuilder(); }

    public FloatSliderControllerBuilder range(float min, float max) { this.min = min; this.max = max; return this; }

    public FloatSliderControllerBuilder step(float step) { this.step = step; return this; }

    private int decimals() { return Math.max(0, new BigDecimal(Float.toString(step)).stripTrailingZeros().scale()); }

    @Override public class_2561 format(Float value) {
        return class_2561.method_43470(String.format(Locale.ROOT, "%." + decimals() + "f", value));
    }

    @Override public Float next(Float value, int direction) {
        double v = min + Math.round((value + direction * (double) step - min) / step) * (double) step;
        double scale = Math.pow(10, decimals());
        return (float) (Math.round(Math.max(min, Math.min(max, v)) * scale) / scale);
    }
}
