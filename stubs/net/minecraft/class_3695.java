// Stand-in for Minecraft 1.20.1's Profiler (intermediary class_3695); not the game's code.
package net.minecraft;

public interface class_3695 {
    class_3695 DUMMY = new class_3695() {};
}
