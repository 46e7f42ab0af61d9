// Stand-in for Minecraft 1.20.1's ScreenTexts (intermediary class_5244); not the game's code.
package net.minecraft;

public final class class_5244 {
    /** CANCEL */
    public static final class_2561 field_24335 = class_2561.method_43470("Cancel");

    private class_5244() {}
}
