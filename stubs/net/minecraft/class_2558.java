// Stand-in for Minecraft 1.20.1's ClickEvent (intermediary class_2558); not the game's code.
package net.minecraft;

public record class_2558(class_2558.class_2559 action, String value) {
    public enum class_2559 { field_11749, field_11746, field_11750, field_11745 } // OPEN_URL, OPEN_FILE, RUN_COMMAND, COPY_TO_CLIPBOARD
}
