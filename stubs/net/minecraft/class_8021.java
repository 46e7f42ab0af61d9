// Stand-in for Minecraft 1.20.1's Widget (intermediary class_8021); not the game's code.
package net.minecraft;

public interface class_8021 {
    /** setX */
    void method_46421(int x);

    /** setY */
    void method_46419(int y);

    /** getY */
    int method_46427();
}
