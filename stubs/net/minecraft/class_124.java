// Stand-in for Minecraft 1.20.1's Formatting (intermediary class_124); not the game's code.
package net.minecraft;

public enum class_124 {
    field_1060("green"), field_1061("red"), field_1054("yellow"), field_1080("gray");

    public final String colorName;

    class_124(String colorName) { this.colorName = colorName; }
}
