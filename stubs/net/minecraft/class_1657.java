// Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657); not the game's code.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world) { super(world); }

    public class_1661 method_31548() { return inventory; }

    @Override public class_1799 method_5998(class_1268 hand) {
        // Off hand always empty here, unlike the game.
        return hand == class_1268.field_5808 ? inventory.getMainHandStack() : class_1799.EMPTY;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }
}
