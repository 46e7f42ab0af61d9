// Stand-in for Minecraft 1.20.1's SoundSystem (intermediary class_1140); not the game's code: nothing is decoded, playing prints the sound.
package net.minecraft;

import host.Host;

public class class_1140 {
    public void method_4854(class_1113 sound) {
        Host.print("sound " + sound.method_4775() + " volume=" + sound.getVolume() + " pitch=" + sound.getPitch());
    }
}
