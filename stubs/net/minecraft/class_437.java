// Stand-in for Minecraft 1.20.1's Screen (intermediary class_437); not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen: holds its widgets (children) and what it draws. A click goes to the first child that takes it, which gets the focus
 * (a click on nothing clears the focus); typed characters go to the focused child; escape (key 256) closes the screen.
 */
public class class_437 implements class_4068 {
    /** title */
    public final class_2561 field_22785;
    /** width, height */
    public int field_22789, field_22790;
    /** textRenderer */
    public class_327 field_22793;
    /** client */
    public class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** init(client, width, height): sets the size, drops the widgets and builds them again with init(). */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client; field_22793 = client.field_1772; field_22789 = width; field_22790 = height;
        children.clear(); drawables.clear(); setFocused(null);
        method_25426();
    }

    /** init: adds the widgets */
    protected void method_25426() {}

    /** resize */
    public void method_25410(class_310 client, int width, int height) { method_25423(client, width, height); }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068> T method_37063(T child) { children.add(child); drawables.add(child); return child; }

    /** addDrawable: drawn but not clicked */
    protected <T extends class_4068> T addDrawable(T drawable) { drawables.add(drawable); return drawable; }

    /** children */
    public List<? extends class_364> method_25396() { return children; }

    /** getFocused */
    public class_364 method_25399() { return focused; }

    private void setFocused(class_364 element) {
        if (focused != null) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    /** render: draws what was added, in order */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : new ArrayList<>(drawables)) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground: nothing to print */
    public void method_25420(class_332 context) {}

    /** mouseClicked */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) { setFocused(child); return true; }
        }
        setFocused(null);
        return false;
    }

    /** Mouse wheel: to the first child under the mouse that scrolls. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        for (class_364 child : children) if (child.mouseScrolled(mouseX, mouseY, amount)) return true;
        return false;
    }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }

    /** keyPressed: escape closes */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only escape is handled here. The game's screen also moves focus with tab and the arrow
        // keys, and it closes only when shouldCloseOnEsc allows.
        if (keyCode != 256) return false;
        method_25419();
        return true;
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }
}
