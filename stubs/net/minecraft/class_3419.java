// Stand-in for Minecraft 1.20.1's SoundCategory (intermediary class_3419); not the game's code.
package net.minecraft;

public enum class_3419 { field_15250, field_15248 } // MASTER, PLAYERS
