/*
 * At the head of class_1309.method_6019, plays a charge sound for a player on the client-side
 * world. The stack is taken from whichever hand was passed in, then checked against the blacklist.
 * ClangorUtils.getUseCategory picks a category: a category "bow" would give the event
 * "use.bow.charge", and a null category stays silent.
 */
package com.bd0518.clangor.mixin;

import com.bd0518.clangor.ClangorUtils;
import com.bd0518.clangor.WeaponMappingManager;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class ClangorUseMixin {

    @Inject(method = "method_6019", at = @At("HEAD"))
    private void clangor$handleUseCharge(class_1268 hand, CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (!entity.method_37908().method_8608() || !(entity instanceof class_1657 player)) return;

        class_1799 stack = player.method_5998(hand);
        // The registry id string, such as a namespaced item id, is the key for blacklist lookups.
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        if (WeaponMappingManager.isBlacklisted(fullId)) return;

        String category = ClangorUtils.getUseCategory(stack);
        if (category != null) {
            ClangorUtils.playSound(player, "use." + category + ".charge");
        }
    }
}
