// Stand-in for Minecraft 1.20.1's PlayerInventory (intermediary class_1661); not the game's code.
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_1799[] main = new class_1799[36];
    public int field_7545;

    public class_1661() { java.util.Arrays.fill(main, class_1799.EMPTY); }

    @Override public class_1799 method_5438(int slot) { return main[slot]; }

    public class_1799 getMainHandStack() { return main[field_7545]; }
}
