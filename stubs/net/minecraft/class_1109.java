// Stand-in for Minecraft 1.20.1's PositionedSoundInstance (intermediary class_1109); not the game's code.
package net.minecraft;

public record class_1109(class_3414 sound, class_3419 category, float volume, float pitch) implements class_1113 {
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), class_3419.field_15250, 0.25f, pitch);
    }

    @Override public class_2960 method_4775() { return sound.id(); }

    @Override public float getVolume() { return volume; }

    @Override public float getPitch() { return pitch; }
}
