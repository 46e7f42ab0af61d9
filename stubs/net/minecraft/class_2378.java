// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378); not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    protected final Map<class_2960, T> byId = new LinkedHashMap<>();
    protected final Map<T, class_2960> ids = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) { return ids.get(entry); }

    /**
     * Null for unknown ids; the game's defaulted registries, such as items, give their default.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    public int size() { return byId.size(); }
}
