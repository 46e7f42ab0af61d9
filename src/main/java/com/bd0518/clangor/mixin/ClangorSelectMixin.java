/*
 * Once per tick at the head of method_5773, compares the player's selected slot index with the one
 * seen last tick. On a change it plays a selection sound for the stack in the new slot.
 */
package com.bd0518.clangor.mixin;

import com.bd0518.clangor.ClangorUtils;

import net.minecraft.class_1799;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public class ClangorSelectMixin {
    /**
     * Starts at -1, which no slot index matches, so the first tick always counts as a change.
     */
    @Unique private int clangor$lastSelectedSlot = -1;

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void clangor$onTick(CallbackInfo ci) {
        class_746 player = (class_746)(Object)this;
        int currentSlot = player.method_31548().field_7545;
        if (currentSlot != clangor$lastSelectedSlot) {
            clangor$lastSelectedSlot = currentSlot;
            class_1799 stack = player.method_31548().method_5438(currentSlot);
            // The slot is recorded even when empty, so moving onto an empty slot stays silent but
            // still resets the comparison.
            if (!stack.method_7960()) {
                ClangorUtils.playSelectSound(player, stack);
            }
        }
    }
}
