// Stand-in for Minecraft 1.20.1's ScreenRect (intermediary class_8030); not the game's code.
package net.minecraft;

public record class_8030(int left, int top, int width, int height) {
    /** getLeft */
    public int method_49620() { return left; }
}
