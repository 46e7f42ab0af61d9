// Stand-in for Minecraft 1.20.1's I18n (intermediary class_1074); not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1074 {
    /** The en_us translations of the enabled resource packs, filled by the client's resource reload. */
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static boolean method_4663(String key) { return TRANSLATIONS.containsKey(key); }

    public static String translate(String key, Object... args) {
        String value = TRANSLATIONS.getOrDefault(key, key);
        return args.length == 0 ? value : String.format(value, args);
    }
}
