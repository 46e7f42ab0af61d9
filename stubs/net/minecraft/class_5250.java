// Stand-in for Minecraft 1.20.1's MutableText (intermediary class_5250); not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }

    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }

    public class_5250 method_27692(class_124 formatting) { this.style = style.withFormatting(formatting); return this; }

    public List<class_2561> getSiblings() { return siblings; }

    @Override public class_2583 getStyle() { return style; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key != null ? class_1074.translate(key) : literal);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /**
     * Gives only the plain string, unlike the game's MutableText, whose toString also shows its
     * content, siblings and style.
     */
    @Override public String toString() { return getString(); }
}
