// Stand-in for Minecraft 1.20.1's ShieldItem (intermediary class_1819); not the game's code.
package net.minecraft;

import java.util.Set;

public class class_1819 extends class_1792 {
    public class_1819(int maxCount, double attackDamage, Set<class_2960> tags) { super(maxCount, attackDamage, tags); }

    @Override public void use(class_1937 world, class_1657 user, class_1268 hand) { user.method_6019(hand); }
}
