// Stand-in for Minecraft 1.20.1's Drawable (intermediary class_4068); not the game's code.
package net.minecraft;

@FunctionalInterface
public interface class_4068 {
    /** render */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
