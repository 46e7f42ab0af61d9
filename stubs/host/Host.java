// The stand-in host's output: what the game would show or play, one line each; not part of the mod.
package host;

import java.io.PrintStream;

public final class Host {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    public static PrintStream out = System.out;

    public static void print(String line) {
        out.println(line);
        out.flush();
    }
}
