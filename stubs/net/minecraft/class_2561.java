// Stand-in for Minecraft 1.20.1's Text (intermediary class_2561); not the game's code.
package net.minecraft;

public interface class_2561 extends class_5348 {
    class_2583 getStyle();

    static class_5250 method_43470(String literal) { return new class_5250(literal, null); }

    static class_5250 method_43471(String key) { return new class_5250(null, key); }

    static class_5250 method_43473() { return new class_5250("", null); }
}
