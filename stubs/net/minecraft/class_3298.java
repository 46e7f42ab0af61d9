// Stand-in for Minecraft 1.20.1's Resource (intermediary class_3298); not the game's code.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    public interface Opener { InputStream open() throws IOException; }

    private final String packName;
    private final Opener opener;

    public class_3298(String packName, Opener opener) {
        this.packName = packName;
        this.opener = opener;
    }

    public String getPackName() { return packName; }

    public InputStream method_14482() throws IOException { return opener.open(); }
}
