// Stand-in for Minecraft 1.20.1's ResourcePackSource (intermediary class_5352); not the game's code.
package net.minecraft;

public record class_5352(String name) {
    public static final class_5352 field_25347 = new class_5352("none");
    public static final class_5352 field_25348 = new class_5352("builtin");
}
