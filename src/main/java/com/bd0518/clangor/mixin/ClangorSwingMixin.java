/*
 * Chooses and plays a swing sound at the head of class_1309.method_23667. Calls from the
 * server-side world, from non-player entities, from the off hand, while method_6115 is true, on
 * blacklisted items, or when the crosshair hit type is field_1332 are ignored. A category comes
 * from WeaponMappingManager, or else from ClangorUtils. It becomes an event id that may carry a
 * material suffix, falling back to ".general".
 */
package com.bd0518.clangor.mixin;

import com.bd0518.clangor.ClangorUtils;
import com.bd0518.clangor.WeaponMappingManager;
import com.bd0518.clangor.compat.BetterCombatCompat;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class ClangorSwingMixin {

    @Inject(method = "method_23667", at = @At("HEAD"))
    private void clangor$handleDynamicSwing(class_1268 hand, boolean updateSelf, CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (!entity.method_37908().method_8608() || !(entity instanceof class_1657)) return;

        class_1657 player = (class_1657) entity;
        class_310 client = class_310.method_1551();
        // Only a hit result of type field_1332 suppresses the sound; a null hit result lets the
        // swing continue.
        if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
            return;
        }

        if (hand != class_1268.field_5808 || entity.method_6115()) return;

        class_1799 stack = player.method_5998(hand);
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        if (WeaponMappingManager.isBlacklisted(fullId)) return;

        String category = WeaponMappingManager.getMapping(fullId);
        // Explicit mappings win; the id-based guess is used only when none exists, and with
        // neither the swing is silent.
        if (category == null) category = ClangorUtils.getSwingCategory(fullId);
        if (category == null) return;

        // When BetterCombat is active and the stack carries its weapon attributes, nothing is
        // played here.
        if (BetterCombatCompat.isEnabled() && BetterCombatCompat.hasWeaponAttributes(stack)) return;

        boolean isCustom = WeaponMappingManager.isCustomCategory(category);
        boolean materialEnabled = WeaponMappingManager.isMappingMaterialEnabled(fullId);
        String eventId;

        // A per-mapping material flag forces the material id even for the fixed categories listed
        // below. For example, category "sword" with material "iron" gives "swing.sword.iron", or
        // "swing.sword.general" when that folder is empty.
        if (materialEnabled) {
            String material = ClangorUtils.getMaterial(stack);
            eventId = "swing." + category + "." + material;
            if (!ClangorUtils.isFolderNotEmpty(eventId)) eventId = "swing." + category + ".general";
        } else if (isCustom || category.equals("trident") || category.equals("mace") || category.equals("empty_hand") || category.equals("rods") || category.equals("spear") || category.equals("dagger") || category.equals("staff") || category.equals("scythe") || category.equals("whip") || category.equals("sickle") ||category.equals("katana") || category.equals("club") || category.equals("glaive") || category.equals("gauntlet")) {
            eventId = "swing." + category;
        } else {
            String material = ClangorUtils.getMaterial(stack);
            eventId = "swing." + category + "." + material;
            if (!ClangorUtils.isFolderNotEmpty(eventId)) eventId = "swing." + category + ".general";
        }

        ClangorUtils.playSound(player, eventId);
    }
}
