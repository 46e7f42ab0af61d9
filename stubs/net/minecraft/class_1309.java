// Stand-in for Minecraft 1.20.1's LivingEntity (intermediary class_1309); not the game's code.
package net.minecraft;

public class class_1309 extends class_1297 {
    private final class_5819 random = new class_5819();
    private class_1799 activeItemStack = class_1799.EMPTY;
    private class_1268 activeHand = class_1268.field_5808;
    public boolean handSwinging;

    public class_1309(class_1937 world) { super(world); }

    public class_5819 method_6051() { return random; }

    /**
     * Always empty here; the game gives the held stack.
     */
    public class_1799 method_5998(class_1268 hand) { return class_1799.EMPTY; }

    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    public void swingHand(class_1268 hand) { method_23667(hand, false); }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        handSwinging = true;
    }

    public void method_6019(class_1268 hand) {
        activeItemStack = method_5998(hand);
        activeHand = hand;
    }

    public boolean method_6115() { return !activeItemStack.method_7960(); }

    public void clearActiveItem() { activeItemStack = class_1799.EMPTY; }

    @Override public void method_5773() {
        super.method_5773();
        // Reset every tick, unlike the game's timed swing.
        handSwinging = false;
        if (method_6115() && method_5998(activeHand) != activeItemStack) clearActiveItem();
    }
}
