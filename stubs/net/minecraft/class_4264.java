// Stand-in for Minecraft 1.20.1's PressableWidget (intermediary class_4264); not the game's code.
package net.minecraft;

/** A widget that is pressed by a click. */
public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }

    /** onPress */
    public abstract void method_25306();

    @Override protected void onClick() { method_25306(); }
}
