// Stand-in for Minecraft 1.20.1's MiningToolItem (intermediary class_1766); not the game's code.
package net.minecraft;

import java.util.Set;

public class class_1766 extends class_1792 {
    public class_1766(int maxCount, double attackDamage, Set<class_2960> tags) { super(maxCount, attackDamage, tags); }
}
