// Stand-in for YetAnotherConfigLib's ControllerBuilder; not YACL's code.
package dev.isxander.yacl3.api.controller;

import net.minecraft.class_2561;

/** How the screen shows and changes an option's value. */
public interface ControllerBuilder<T> {
    /** The value as shown. */
    class_2561 format(T value);

    /** The value after one click: a toggle for a boolean, one step down (direction -1) or up (+1) for a slider. */
    T next(T value, int direction);
}
