// Stand-in for Minecraft 1.20.1's TextFieldWidget (intermediary class_342); not the game's code.
package net.minecraft;

import java.util.function.Consumer;

/**
 * A one-line text field: prints {@code field "<text>" at x,y WxH[ placeholder "<hint>"][ focused]} (the placeholder only while empty).
 * Clicking it gives it the focus; typed characters are appended while it is focused, visible and active, up to its maximum length.
 * setText and typing call the changed-listener.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    private void changed() { if (changedListener != null) changedListener.accept(text); }

    /** setText */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    /** getText */
    public String method_1882() { return text; }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) { text = text.substring(0, maxLength); changed(); }
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    /** setVisible */
    public void method_1862(boolean visible) { this.field_22764 = visible; }

    /** isVisible */
    public boolean method_1885() { return field_22764; }

    @Override public boolean method_25400(char chr, int modifiers) {
        if (!isFocused() || !field_22764 || !field_22763 || chr < ' ' || chr == 127) return false;
        // Characters are appended at the end here, while the game's field inserts at its cursor
        // and replaces any selection.
        if (text.length() < maxLength) { text += chr; changed(); }
        return true;
    }

    @Override protected String describe() {
        return "field " + class_332.quote(text) + box()
                + (text.isEmpty() && placeholder != null ? " placeholder " + class_332.quote(placeholder.getString()) : "")
                + (isFocused() ? " focused" : "");
    }
}
