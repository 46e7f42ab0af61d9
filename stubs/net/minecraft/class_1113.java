// Stand-in for Minecraft 1.20.1's SoundInstance (intermediary class_1113); not the game's code.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    float getVolume();

    float getPitch();
}
