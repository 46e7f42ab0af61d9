// Stand-in for Minecraft 1.20.1's StringVisitable (intermediary class_5348); not the game's code.
package net.minecraft;

public interface class_5348 {
    String getString();
}
