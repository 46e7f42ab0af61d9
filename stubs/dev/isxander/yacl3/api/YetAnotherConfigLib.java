// Stand-in for YetAnotherConfigLib's YetAnotherConfigLib; not YACL's code.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/** A config: a title, its categories in the builder's order and what saves it. */
public record YetAnotherConfigLib(class_2561 title, List<ConfigCategory> categories, Runnable save) {
    public static Builder createBuilder() { return new Builder(); }

    /** The config screen, returning to parent when left. */
    public class_437 generateScreen(class_437 parent) { return new YACLScreen(this, parent); }

    public static final class Builder {
        private class_2561 title = class_2561.method_43473();
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable save = () -> {};

        public Builder title(class_2561 title) { this.title = title; return this; }

        public Builder save(Runnable save) { this.save = save; return this; }

        public Builder category(ConfigCategory category) { categories.add(category); return this; }

        /**
         * Builds with no category here; YACL refuses to build with an empty category list.
         */
        public YetAnotherConfigLib build() { return new YetAnotherConfigLib(title, List.copyOf(categories), save); }
    }
}
