// Stand-in for Minecraft 1.20.1's Random (intermediary class_5819); not the game's code.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random = new java.util.Random();

    public float method_43057() { return random.nextFloat(); }
}
