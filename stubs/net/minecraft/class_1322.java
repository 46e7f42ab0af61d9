// Stand-in for Minecraft 1.20.1's EntityAttributeModifier (intermediary class_1322); not the game's code.
package net.minecraft;

public record class_1322(String name, double value) {
    public double method_6186() { return value; }
}
