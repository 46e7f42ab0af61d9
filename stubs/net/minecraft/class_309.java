// Stand-in for Minecraft 1.20.1's Keyboard (intermediary class_309); not the game's code.
package net.minecraft;

import host.Host;

public class class_309 {
    public String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
        Host.print("clipboard " + text);
    }
}
