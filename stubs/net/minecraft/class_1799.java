// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799); not the game's code.
package net.minecraft;

import java.util.stream.Stream;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    /**
     * Fixed here, while the game's stacks can change count.
     */
    private final int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1802.field_8162 : item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public int method_7914() { return item.getMaxCount(); }

    public Stream<class_6862<class_1792>> method_40133() { return item.getTags().stream().map(class_6862::new); }
}
