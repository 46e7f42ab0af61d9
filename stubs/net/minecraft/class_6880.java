// Stand-in for Minecraft 1.20.1's RegistryEntry (intermediary class_6880); not the game's code.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
