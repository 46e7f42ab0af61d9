// Stand-in for Minecraft 1.20.1's ClickableWidget (intermediary class_339); not the game's code.
package net.minecraft;

import host.Host;

/** A widget in a box: prints one line when drawn (nothing when invisible), takes left clicks inside its box while active and visible. */
public abstract class class_339 implements class_4068, class_364, class_8021 {
    protected int x, y, width, height;
    protected class_2561 message;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    /** The line this widget prints when drawn. */
    protected abstract String describe();

    /** What a left click on it does (the screen gives it the focus). */
    protected void onClick() {}

    /** " at x,y WxH" and " inactive" when not active. */
    protected String box() { return " at " + x + "," + y + " " + width + "x" + height + (field_22763 ? "" : " inactive"); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) Host.print(describe());
    }

    @Override public boolean method_25405(double mx, double my) {
        return field_22763 && field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override public boolean method_25402(double mx, double my, int button) {
        if (button != 0 || !method_25405(mx, my)) return false;
        // No click sound plays here, unlike the game, which plays one before onClick.
        onClick();
        return true;
    }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isFocused() { return focused; }

    @Override public void method_46421(int x) { this.x = x; }

    @Override public void method_46419(int y) { this.y = y; }

    @Override public int method_46427() { return y; }
}
