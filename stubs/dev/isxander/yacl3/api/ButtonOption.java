// Stand-in for YetAnotherConfigLib's ButtonOption; not YACL's code.
package dev.isxander.yacl3.api;

import java.util.function.BiConsumer;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;

/** An option that is a button: shows its text and runs its action with the screen and itself when clicked. */
public interface ButtonOption extends Option<BiConsumer<YACLScreen, ButtonOption>> {
    class_2561 text();

    BiConsumer<YACLScreen, ButtonOption> action();

    static Builder createBuilder() { return new Builder(); }

    record Of(class_2561 name, class_2561 text, OptionDescription description, BiConsumer<YACLScreen, ButtonOption> action) implements ButtonOption {}

    final class Builder {
        private class_2561 name = class_2561.method_43473(), text = class_2561.method_43473();
        private OptionDescription description;
        private BiConsumer<YACLScreen, ButtonOption> action = (screen, option) -> {};

        public Builder name(class_2561 name) { this.name = name; return this; }

        public Builder text(class_2561 text) { this.text = text; return this; }

        public Builder description(OptionDescription description) { this.description = description; return this; }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) { this.action = action; return this; }

        public ButtonOption build() { return new Of(name, text, description, action); }
    }
}
