// Stand-in for Minecraft 1.20.1's World (intermediary class_1937), as the client's world; not the game's code.
package net.minecraft;

public class class_1937 {
    private final boolean client;
    private long time;

    public class_1937(boolean client) { this.client = client; }

    public boolean method_8608() { return client; }

    public long method_8510() { return time; }

    public void tickTime() { time++; }

    /** The host joins another world: its game time is this world's. */
    public void setTime(long time) { this.time = time; }

    /** On the client, a sound of the client's own player plays at once through the sound manager. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_310 mc = class_310.method_1551();
        // The position is ignored here, unlike the game's positioned sound.
        if (client && except == mc.field_1724) mc.method_1483().method_4873(new class_1109(sound, category, volume, pitch));
    }
}
