// Stand-in for Fabric Loader's FabricLoader; not Fabric's code: the launcher sets the game directory and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

public class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Set<String> loadedMods;

    private FabricLoader(Path gameDir, Set<String> loadedMods) {
        this.gameDir = gameDir;
        this.loadedMods = loadedMods;
    }

    public static void init(Path gameDir, Set<String> loadedMods) { instance = new FabricLoader(gameDir, loadedMods); }

    public static FabricLoader getInstance() { return instance; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public boolean isModLoaded(String id) { return loadedMods.contains(id); }
}
