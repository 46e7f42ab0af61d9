// Stand-in for YetAnotherConfigLib's IntegerSliderControllerBuilder; not YACL's code.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

/** A slider over min..max in steps: a click moves one step, snapped to min + k*step and clamped. */
public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min = 0, max = 10, step = 1;

    public static IntegerSliderControllerBuilder create(Option<Integer> option) { return new IntegerSliderControllerBuilder(); }

    public IntegerSliderControllerBuilder range(int min, int max) { this.min = min; this.max = max; return this; }

    public IntegerSliderControllerBuilder step(int step) { this.step = step; return this; }

    @Override public class_2561 format(Integer value) { return class_2561.method_43470(Integer.toString(value)); }

    @Override public Integer next(Integer value, int direction) {
        int v = min + Math.round((value + direction * step - min) / (float) step) * step;
        return Math.max(min, Math.min(max, v));
    }
}
