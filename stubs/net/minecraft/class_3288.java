// Stand-in for Minecraft 1.20.1's ResourcePackProfile (intermediary class_3288); not the game's code.
package net.minecraft;

import java.io.InputStream;

public class class_3288 {
    private final String name;
    private final class_2561 displayName;
    private final class_7680 factory;
    private final class_3289 position;

    private class_3288(String name, class_2561 displayName, class_7680 factory, class_3289 position) {
        this.name = name;
        this.displayName = displayName;
        this.factory = factory;
        this.position = position;
    }

    /** A profile for a pack that has a readable pack.mcmeta; null otherwise. */
    public static class_3288 method_45275(String name, class_2561 displayName, boolean alwaysEnabled, class_7680 factory,
                                          class_3264 type, class_3289 position, class_5352 source) {
        // Unlike the game's profile, this stub ignores alwaysEnabled, type and source and keeps no
        // pack metadata, only checking that a "pack" object can be read.
        try (InputStream meta = factory.open(name).openFile("pack.mcmeta")) {
            com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(meta)).getAsJsonObject().getAsJsonObject("pack");
        } catch (Exception e) {
            return null;
        }
        return new class_3288(name, displayName, factory, position);
    }

    public String getName() { return name; }

    public class_2561 getDisplayName() { return displayName; }

    public class_3289 getInitialPosition() { return position; }

    public class_3262 createResourcePack() { return factory.open(name); }

    public enum class_3289 { field_14280, field_14281 } // TOP, BOTTOM

    public interface class_7680 {
        class_3262 open(String name);
    }
}
