// Stand-in for YetAnotherConfigLib's generated config screen (YACLScreen); not YACL's code.
package dev.isxander.yacl3.gui;

import java.util.List;
import java.util.stream.Stream;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_5244;

/**
 * The config screen as a plain list; no scrolling: rows past the bottom are still listed and clickable.
 * Top: the title, then the categories as tab buttons in the builder's order (the open one inactive). Right column (x=450):
 * Save, Cancel (Done when nothing is pending), then the description of the last clicked option or group.
 * Left, one row every 22 px: the category's own options, then each group's header button ("v name" open, "> name" collapsed;
 * a click toggles it) and, while open, its options indented by 10. An option row is a button with its name (a click shows its
 * description; " *" marks a change not saved yet) and, at x=330, its value: a boolean is a button with its formatted value that a
 * click toggles; a slider is a "-" button, the value, a "+" button, a click moving one step within the range (inactive at the end
 * it cannot pass); a ButtonOption is a button with its text that runs its action with (this screen, the option).
 * Changes stay pending until Save, which hands each changed value to its binding's setter, then runs the config's save;
 * Cancel, Done or escape drops what is pending and goes back to the parent screen.
 */
public class YACLScreen extends class_437 {
    private static final int ROW = 22, VALUE_X = 330, SIDE_X = 450;
    private final YetAnotherConfigLib config;
    private final class_437 parent;
    private int tab;
    private OptionDescription description;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    private Stream<Option.Bound<?>> bound() {
        return config.categories().stream()
                .flatMap(c -> Stream.concat(c.options().stream(), c.groups().stream().flatMap(g -> g.options.stream())))
                .filter(o -> o instanceof Option.Bound<?>).map(o -> (Option.Bound<?>) o);
    }

    /** A button whose click runs the action, then lays this screen out again if it is still open. */
    private class_4185 button(class_2561 text, int x, int y, int width, Runnable action) {
        return method_37063(class_4185.method_46430(text, b -> {
            action.run();
            if (field_22787.field_1755 == this) method_25423(field_22787, field_22789, field_22790);
        }).method_46434(x, y, width, 20).method_46431());
    }

    private void label(class_2561 text, int x, int y) {
        addDrawable((context, mouseX, mouseY, delta) -> context.method_27535(field_22793, text, x, y, 0xFFFFFF));
    }

    @Override protected void method_25426() {
        addDrawable((context, mouseX, mouseY, delta) -> context.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFF));
        List<ConfigCategory> categories = config.categories();
        int x = 10, y = 20;
        for (int i = 0; i < categories.size(); i++) {
            class_2561 name = categories.get(i).name();
            int width = field_22793.method_27525(name) + 10, index = i;
            if (x > 10 && x + width > field_22789 - 10) { x = 10; y += ROW; }
            button(name, x, y, width, () -> { tab = index; description = null; }).field_22763 = i != tab;
            x += width + 4;
        }
        int top = y + ROW + 6;
        boolean pending = bound().anyMatch(Option.Bound::changed);
        button(class_2561.method_43470("Save"), SIDE_X, top, 85, this::save).field_22763 = pending;
        button(pending ? class_5244.field_24335 : class_2561.method_43470("Done"), SIDE_X + 95, top, 85, this::method_25419);
        if (description != null) {
            for (int i = 0; i < description.lines().size(); i++) label(description.lines().get(i), SIDE_X, top + 30 + 12 * i);
        }
        if (categories.isEmpty()) return;
        y = top;
        ConfigCategory category = categories.get(tab);
        for (Option<?> option : category.options()) y = row(option, 10, y);
        for (OptionGroup group : category.groups()) {
            button(class_2561.method_43470((group.collapsed ? "> " : "v ") + group.name.getString()), 10, y, VALUE_X - 20,
                    () -> { group.collapsed = !group.collapsed; description = group.description; });
            y += ROW;
            if (!group.collapsed) for (Option<?> option : group.options) y = row(option, 20, y);
        }
    }

    private int row(Option<?> option, int x, int y) {
        String mark = option instanceof Option.Bound<?> b && b.changed() ? " *" : "";
        button(class_2561.method_43470(option.name().getString() + mark), x, y, VALUE_X - 10 - x, () -> description = option.description());
        if (option instanceof ButtonOption b) {
            button(b.text(), VALUE_X, y, 100, () -> { description = b.description(); b.action().accept(this, b); });
        } else if (option instanceof Option.Bound<?> b) {
            value(b, y);
        }
        return y + ROW;
    }

    private <T> void value(Option.Bound<T> option, int y) {
        ControllerBuilder<T> controller = option.controller;
        if (controller instanceof BooleanControllerBuilder) {
            button(controller.format(option.pending), VALUE_X, y, 100, () -> step(option, 1));
            return;
        }
        button(class_2561.method_43470("-"), VALUE_X, y, 20, () -> step(option, -1)).field_22763 = !controller.next(option.pending, -1).equals(option.pending);
        label(controller.format(option.pending), VALUE_X + 26, y + 6);
        button(class_2561.method_43470("+"), VALUE_X + 80, y, 20, () -> step(option, 1)).field_22763 = !controller.next(option.pending, 1).equals(option.pending);
    }

    private <T> void step(Option.Bound<T> option, int direction) {
        option.pending = option.controller.next(option.pending, direction);
        description = option.description();
    }

    private void save() {
        bound().filter(Option.Bound::changed).forEach(Option.Bound::apply);
        config.save().run();
    }

    /** close: drops what is pending and goes back to the parent screen. */
    @Override public void method_25419() {
        bound().forEach(Option.Bound::reset);
        field_22787.method_1507(parent);
    }
}
