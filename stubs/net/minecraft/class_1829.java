// Stand-in for Minecraft 1.20.1's SwordItem (intermediary class_1829); not the game's code.
package net.minecraft;

import java.util.Set;

public class class_1829 extends class_1792 {
    public class_1829(int maxCount, double attackDamage, Set<class_2960> tags) { super(maxCount, attackDamage, tags); }
}
