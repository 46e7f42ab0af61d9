// Stand-in for Minecraft 1.20.1's Style (intermediary class_2583); not the game's code.
package net.minecraft;

public record class_2583(class_124 color, Boolean underlined, class_2558 clickEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    public class_2583 method_30938(Boolean underline) { return new class_2583(color, underline, clickEvent); }

    public class_2583 method_10958(class_2558 event) { return new class_2583(color, underlined, event); }

    public class_2583 withFormatting(class_124 formatting) { return new class_2583(formatting, underlined, clickEvent); }
}
