// Stand-in for Better Combat's AttackHand; not Better Combat's code.
package net.bettercombat.api;

import net.minecraft.class_1799;

public record AttackHand(class_1799 itemStack, WeaponAttributes.Attack attack) {
}
