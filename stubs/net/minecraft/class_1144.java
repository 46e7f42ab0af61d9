// Stand-in for Minecraft 1.20.1's SoundManager (intermediary class_1144); not the game's code.
package net.minecraft;

public class class_1144 {
    private final class_1140 soundSystem = new class_1140();

    public void method_4873(class_1113 sound) { soundSystem.method_4854(sound); }
}
