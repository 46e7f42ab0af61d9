// Stand-in for Minecraft 1.20.1's DirectoryResourcePack (intermediary class_3259); not the game's code.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class class_3259 implements class_3262 {
    private final String name;
    private final Path root;

    /**
     * alwaysStable is ignored here; the game keeps it and reports it through isAlwaysStable().
     */
    public class_3259(String name, Path root, boolean alwaysStable) {
        this.name = name;
        this.root = root;
    }

    @Override public String getName() { return name; }

    @Override public List<String> listFiles() {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public InputStream openFile(String path) throws IOException { return Files.newInputStream(root.resolve(path)); }
}
