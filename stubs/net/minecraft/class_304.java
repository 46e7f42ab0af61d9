// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304); not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public String getTranslationKey() { return translationKey; }

    public String getCategory() { return category; }

    public int getCode() { return code; }

    /** A key press: every registered binding on that key counts one press. */
    public static void onKeyPressed(int code) {
        // Here all bindings on a key count; the game, one.
        for (class_304 binding : ALL) if (binding.code == code) binding.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
