// Stand-in for YetAnotherConfigLib's OptionGroup; not YACL's code.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** A named group of options that the screen can collapse to its header. */
public final class OptionGroup {
    public final class_2561 name;
    public final OptionDescription description;
    public final List<Option<?>> options;
    /** Collapsed: only the header is shown; the screen toggles it. */
    public boolean collapsed;

    private OptionGroup(class_2561 name, OptionDescription description, List<Option<?>> options, boolean collapsed) {
        this.name = name; this.description = description; this.options = options; this.collapsed = collapsed;
    }

    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        private class_2561 name = class_2561.method_43473();
        private OptionDescription description;
        private final List<Option<?>> options = new ArrayList<>();
        private boolean collapsed;

        public Builder name(class_2561 name) { this.name = name; return this; }

        public Builder description(OptionDescription description) { this.description = description; return this; }

        public Builder option(Option<?> option) { options.add(option); return this; }

        public Builder collapsed(boolean collapsed) { this.collapsed = collapsed; return this; }

        public OptionGroup build() { return new OptionGroup(name, description, List.copyOf(options), collapsed); }
    }
}
