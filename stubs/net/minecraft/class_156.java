// Stand-in for Minecraft 1.20.1's Util (intermediary class_156); not the game's code: opening prints what would open.
package net.minecraft;

import java.io.File;

import host.Host;

public class class_156 {
    private static final class_158 OS = new class_158();

    public static class_158 method_668() { return OS; }

    /** Stand-in for Util.OperatingSystem. */
    public static class class_158 {
        public void method_670(String url) { Host.print("open " + url); }

        public void method_672(File file) { Host.print("open " + file.getAbsolutePath()); }
    }
}
