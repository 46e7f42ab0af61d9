// Stand-in for YetAnotherConfigLib's Option; not YACL's code.
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.class_2561;

/** An entry of the config screen: a name and a description. */
public interface Option<T> {
    class_2561 name();

    OptionDescription description();

    static <T> Builder<T> createBuilder() { return new Builder<>(); }

    /**
     * An option bound to a config value through a getter and a setter. The screen edits its pending value; apply() hands it
     * to the setter; reset() takes the current value again.
     */
    final class Bound<T> implements Option<T> {
        private final class_2561 name;
        private final OptionDescription description;
        private final Supplier<T> getter;
        private final Consumer<T> setter;
        public ControllerBuilder<T> controller;
        public T pending;

        Bound(class_2561 name, OptionDescription description, Supplier<T> getter, Consumer<T> setter) {
            this.name = name; this.description = description; this.getter = getter; this.setter = setter;
            reset();
        }

        @Override public class_2561 name() { return name; }

        @Override public OptionDescription description() { return description; }

        public boolean changed() { return !Objects.equals(pending, getter.get()); }

        public void apply() { setter.accept(pending); }

        public void reset() { pending = getter.get(); }
    }

    final class Builder<T> {
        private class_2561 name = class_2561.method_43473();
        private OptionDescription description;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ? extends ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) { this.name = name; return this; }

        public Builder<T> description(OptionDescription description) { this.description = description; return this; }

        /** The default value is taken for the binding's, not used by this screen (it has no reset button). */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter; this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) { this.controller = controller; return this; }

        public Option<T> build() {
            Bound<T> option = new Bound<>(name, description, getter, setter);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
