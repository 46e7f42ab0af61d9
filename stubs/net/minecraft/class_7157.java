// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (intermediary class_7157); not the game's code.
package net.minecraft;

public class class_7157 {
}
