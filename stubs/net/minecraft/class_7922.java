// Stand-in for Minecraft 1.20.1's DefaultedRegistry (intermediary class_7922); not the game's code.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) { this.defaultId = defaultId; }

    @Override public class_2960 method_10221(T entry) {
        class_2960 id = super.method_10221(entry);
        return id != null ? id : defaultId;
    }

    @Override public T method_10223(class_2960 id) {
        T entry = super.method_10223(id);
        return entry != null ? entry : byId.get(defaultId);
    }
}
