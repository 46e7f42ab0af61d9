// Stand-in for Minecraft 1.20.1's ResourceType (intermediary class_3264); not the game's code.
package net.minecraft;

public enum class_3264 { field_14188, field_14190 } // CLIENT_RESOURCES, SERVER_DATA
