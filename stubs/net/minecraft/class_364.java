// Stand-in for Minecraft 1.20.1's Element (intermediary class_364); not the game's code.
package net.minecraft;

/** Something on a screen that takes mouse clicks and typed characters. */
public interface class_364 {
    /** mouseClicked: true when this element took the click. */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** charTyped: true when this element took the character. */
    default boolean method_25400(char chr, int modifiers) { return false; }

    /** isMouseOver */
    default boolean method_25405(double mouseX, double mouseY) { return false; }

    /** Mouse wheel (positive = up); not called by the mod, there for the console. */
    default boolean mouseScrolled(double mouseX, double mouseY, double amount) { return false; }

    default void setFocused(boolean focused) {}
}
