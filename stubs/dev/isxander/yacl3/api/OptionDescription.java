// Stand-in for YetAnotherConfigLib's OptionDescription; not YACL's code.
package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.class_2561;

/** The text shown beside the options for the last one clicked. */
public record OptionDescription(List<class_2561> lines) {
    public static OptionDescription of(class_2561... lines) { return new OptionDescription(List.of(lines)); }
}
