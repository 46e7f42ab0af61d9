// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327); not the game's code.
package net.minecraft;

/** Measures text in a fixed-width font of 6 pixels a character (nothing is drawn). */
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public class_327() {}

    /** getWidth(String) */
    public int method_1727(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }
}
