// Stand-in for YetAnotherConfigLib's BooleanControllerBuilder; not YACL's code.
package dev.isxander.yacl3.api.controller;

import java.util.function.Function;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

/** A button showing the value (formatValue, by default "On"/"Off") that toggles it when clicked. */
public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    /**
     * Plain text here; YACL shows the game's translated On/Off.
     */
    private Function<Boolean, class_2561> formatter = v -> class_2561.method_43470(v ? "On" : "Off");

    public static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder(); }

    public BooleanControllerBuilder formatValue(Function<Boolean, class_2561> formatter) { this.formatter = formatter; return this; }

    @Override public class_2561 format(Boolean value) { return formatter.apply(value); }

    @Override public Boolean next(Boolean value, int direction) { return !value; }
}
