// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792); not the game's code.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Set;

public class class_1792 {
    private final int maxCount;
    private final double attackDamage;
    private final Set<class_2960> tags;

    /** maxCount: the stack size; attackDamage: the main-hand attack damage bonus (0 for none); tags: the item tags it is in. */
    public class_1792(int maxCount, double attackDamage, Set<class_2960> tags) {
        this.maxCount = maxCount;
        this.attackDamage = attackDamage;
        this.tags = tags;
    }

    public int getMaxCount() { return maxCount; }

    public Set<class_2960> getTags() { return tags; }

    public class_1799 method_7854() { return new class_1799(this); }

    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        // Only attack damage here; the game's weapons and tools also give attack speed.
        if (slot != class_1304.field_6173 || attackDamage == 0) return ImmutableMultimap.of();
        return ImmutableMultimap.of(class_5134.field_23721, new class_1322("Weapon modifier", attackDamage));
    }

    /** The player uses the item (right click); only items used over time start being used. */
    public void use(class_1937 world, class_1657 user, class_1268 hand) {
    }
}
