// Stand-in for Minecraft 1.20.1's EntityAttribute (intermediary class_1320); not the game's code.
package net.minecraft;

public record class_1320(String translationKey, double fallback) {
}
