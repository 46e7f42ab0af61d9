// Stand-in for Minecraft 1.20.1's Entity (intermediary class_1297); not the game's code.
package net.minecraft;

public class class_1297 {
    private final class_1937 world;
    private double x, y, z;

    public class_1297(class_1937 world) { this.world = world; }

    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    /**
     * Empty here, unlike the game's entity tick.
     */
    public void method_5773() {
    }
}
