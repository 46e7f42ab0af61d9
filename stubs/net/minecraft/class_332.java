// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332); not the game's code.
package net.minecraft;

import host.Host;

/** Nothing is drawn: every text drawn is printed as {@code text "<text>" at x,y}, or as a list row (see class_350). */
public class class_332 {
    /** Set by a list while it draws one of its rows: its texts print as {@code row "<text>" at x,y<rowSuffix>}. */
    String rowSuffix;

    static String quote(String s) { return "\"" + s + "\""; }

    /** fill: a plain rectangle, nothing to print. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    /** drawTextWithShadow(String): returns the x after the text. */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        Host.print((rowSuffix != null ? "row " : "text ") + quote(text) + " at " + x + "," + y + (rowSuffix != null ? rowSuffix : ""));
        return x + renderer.method_1727(text);
    }

    /** drawTextWithShadow(Text) */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_25303(renderer, text.getString(), x, y, color);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25303(renderer, text.getString(), centerX - renderer.method_27525(text) / 2, y, color);
    }
}
