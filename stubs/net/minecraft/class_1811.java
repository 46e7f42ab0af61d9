// Stand-in for Minecraft 1.20.1's RangedWeaponItem (bows and crossbows) (intermediary class_1811); not the game's code.
package net.minecraft;

import java.util.Set;

public class class_1811 extends class_1792 {
    public class_1811(int maxCount, double attackDamage, Set<class_2960> tags) { super(maxCount, attackDamage, tags); }

    /**
     * Always starts use; the game's bow first needs arrows.
     */
    @Override public void use(class_1937 world, class_1657 user, class_1268 hand) { user.method_6019(hand); }
}
