// Stand-in for Minecraft 1.20.1's ResourcePackProvider (intermediary class_3285); not the game's code.
package net.minecraft;

import java.util.function.Consumer;

public interface class_3285 {
    void method_14453(Consumer<class_3288> profileAdder);
}
