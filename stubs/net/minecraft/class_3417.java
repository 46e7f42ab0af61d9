// Stand-in for Minecraft 1.20.1's SoundEvents (intermediary class_3417); not the game's code.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_15015 = new class_6880<>(class_3414.method_47908(new class_2960("minecraft", "ui.button.click")));
}
