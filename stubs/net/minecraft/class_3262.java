// Stand-in for Minecraft 1.20.1's ResourcePack (intermediary class_3262); not the game's code.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.BiConsumer;

/** A pack: a set of files by their path from the pack's root (pack.mcmeta, assets/...). */
public interface class_3262 {
    String getName();

    List<String> listFiles();

    InputStream openFile(String path) throws IOException;

    default class_3298 open(class_2960 id) {
        String path = "assets/" + id.getNamespace() + "/" + id.method_12832();
        return listFiles().contains(path) ? new class_3298(getName(), () -> openFile(path)) : null;
    }

    default void findResources(String startingPath, BiConsumer<class_2960, class_3298> consumer) {
        for (String path : listFiles()) {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !parts[0].equals("assets") || !parts[2].startsWith(startingPath + "/")) continue;
            class_2960 id = class_2960.method_12829(parts[1] + ":" + parts[2]);
            if (id != null) consumer.accept(id, new class_3298(getName(), () -> openFile(path)));
        }
    }
}
