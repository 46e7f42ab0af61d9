/*
 * Plays swing and hit sounds from the Better Combat client attack events. It resolves each item's
 * category through WeaponMappingManager first and ClangorUtils second, then builds a dotted sound
 * event id. init must run once to register both listeners, and it does nothing unless the
 * bettercombat mod is loaded. hasWeaponAttributes separately finds Better Combat's weapon registry
 * by reflection, caching the method after the first attempt.
 */
package com.bd0518.clangor.compat;

import com.bd0518.clangor.ClangorUtils;
import com.bd0518.clangor.WeaponMappingManager;

import java.lang.reflect.Method;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

public class BetterCombatCompat {
    /**
     * Set to true only inside init, after the mod check passes. Both listeners return early while
     * it is false.
     */
    private static boolean enabled = false;

    public static void init() {
        if (!FabricLoader.getInstance().isModLoaded("bettercombat")) {
            return;
        }

        enabled = true;

        // 攻击开始：播放 swing 音效
        BetterCombatClientEvents.ATTACK_START.register((player, attackHand) -> {
            if (!enabled) return;

            class_1799 stack = attackHand.itemStack();
            String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

            // 黑名单检查（本地 + 数据包）
            if (WeaponMappingManager.isBlacklisted(fullId)) {
                return;
            }

            String category = WeaponMappingManager.getMapping(fullId);
            if (category == null) {
                // Used only when no local or pack mapping exists. A null result means no sound.
                category = ClangorUtils.getSwingCategory(fullId);
            }
            if (category == null) return;

            // 关键判断：是否需要拼接材质到路径
            // 情况1：映射条目标记为 materialEnabled → 总是拼材质
            // 情况2：预设工具类（sword/axe/pickaxe/shovel/hoe/bow/crossbow）→ 拼材质
            // 情况3：自定义类别及其余预设类别 → 固定路径，不拼材质
            boolean isCustom = WeaponMappingManager.isCustomCategory(category);
            // Read per item id, so a mapped custom category can still get material-specific swing
            // sounds.
            boolean materialEnabled = WeaponMappingManager.isMappingMaterialEnabled(fullId);

            String eventId;
            if (materialEnabled) {
                // 启用材质的映射 → 挥舞音拼接材质
                String material = ClangorUtils.getMaterial(stack);
                // For example, an item mapped to "sword" with a material of "diamond" gives
                // "swing.sword.diamond". If that folder is empty, it falls back to
                // "swing.sword.general".
                eventId = "swing." + category + "." + material;
                // 如果该材质子文件夹不存在，回退到 general
                if (!ClangorUtils.isFolderNotEmpty(eventId)) {
                    eventId = "swing." + category + ".general";
                }
            } else if (!isCustom && !category.equals("trident") && !category.equals("mace") && !category.equals("empty_hand") && !category.equals("rods")
                        && !category.equals("spear") && !category.equals("dagger") && !category.equals("staff") && !category.equals("scythe")
                        && !category.equals("whip") && !category.equals("sickle") && !category.equals("katana") && !category.equals("club")
                        && !category.equals("glaive") && !category.equals("gauntlet")) {
                // 预设工具类 → 拼材质
                String material = ClangorUtils.getMaterial(stack);
                eventId = "swing." + category + "." + material;
                // 如果该材质子文件夹不存在，回退到 general
                if (!ClangorUtils.isFolderNotEmpty(eventId)) {
                    eventId = "swing." + category + ".general";
                }
            } else {
                // 其他情况（custom 类别、trident/mace 等预设非工具类）→ 不拼材质
                eventId = "swing." + category;
            }

            ClangorUtils.playSound(player, eventId);
        });

        // 攻击命中：只在有实体命中时播放 hit 音效
        BetterCombatClientEvents.ATTACK_HIT.register((player, attackHand, targets, cursorTarget) -> {
            if (!enabled) return;

            // 只有实际命中实体才播放音效，空挥不播放
            if (targets.isEmpty()) return;

            // Hits are never checked against the blacklist.
            class_1799 stack = attackHand.itemStack();
            String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

            String category = WeaponMappingManager.getMapping(fullId);
            if (category == null) {
                category = ClangorUtils.getHitCategory(fullId);
            }
            if (category == null) return;

            // 根据攻击属性判断动作
            WeaponAttributes.Attack attack = attackHand.attack();
            String action = determineHitAction(attack);

            String eventId;
            // The tool type comes from the swing category of the same item. For example, an axe
            // crit tries "hit.weapon_n_tool.axe.crit" and then "hit.weapon_n_tool.general.crit".
            if (category.equals("weapon_n_tool")) {
                // weapon_n_tool：根据武器种类和动作路由，缺失时 general 兜底
                String toolType = ClangorUtils.getSwingCategory(fullId);
                if (toolType == null) return;

                eventId = "hit.weapon_n_tool." + toolType + "." + action;
                if (!ClangorUtils.isFolderNotEmpty(eventId)) {
                    eventId = "hit.weapon_n_tool.general." + action;
                }
            } else {
                // 普通类别（custom_id、非 weapon_n_tool）：缺失时沉默失败
                eventId = "hit." + category + "." + action;
            }

            // 如果该音效文件夹中没有注册任何音效，则不播放
            if (ClangorUtils.isFolderNotEmpty(eventId)) {
                ClangorUtils.playSound(player, eventId);
            }
        });
    }

    /**
     * 根据攻击属性判断动作类型。
     * <p>
     * 规则：
     * - damageMultiplier >= 1.5 → crit
     * - angle >= 90 → sweep
     * - angle >= 45 → knockback
     * - damageMultiplier >= 1.2 → strong
     * - 默认 → weak
     */
    private static String determineHitAction(WeaponAttributes.Attack attack) {
        // The checks run in order, so the first rule that matches wins. Multiplier 1.6 with angle
        // 100 gives crit. Multiplier 1.3 with angle 100 gives sweep. Multiplier 1.3 with angle 30
        // gives strong. A null attack gives weak.
        if (attack == null) return "weak";

        double damageMultiplier = attack.damageMultiplier();
        double angle = attack.angle();

        if (damageMultiplier >= 1.5) {
            return "crit";
        }

        if (angle >= 90) {
            return "sweep";
        }

        if (angle >= 45) {
            return "knockback";
        }

        if (damageMultiplier >= 1.2) {
            return "strong";
        }

        return "weak";
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // ==================== 反射缓存 ====================

    private static volatile Method cachedGetAttributes = null;
    /**
     * After the first attempt the lookup is not retried. A failed lookup leaves the method null,
     * so later calls return false at once.
     */
    private static volatile boolean reflectionAttempted = false;

    public static boolean hasWeaponAttributes(class_1799 stack) {
        if (!reflectionAttempted) {
            try {
                // 通过反射查找 BetterCombat 的 WeaponRegistry.getAttributes
                Class<?> weaponRegistryClass = Class.forName("net.bettercombat.logic.WeaponRegistry");
                cachedGetAttributes = weaponRegistryClass.getMethod("getAttributes", class_1799.class);
            } catch (Exception e) {
                // 类或方法不存在时视为不可用，不打印日志
                cachedGetAttributes = null;
            }
            reflectionAttempted = true;
        }
        if (cachedGetAttributes == null) return false;
        try {
            // Invoked with a null receiver, as a static method. It returns true when the registry
            // gives non-null attributes for the stack, and any invocation error counts as false.
            return cachedGetAttributes.invoke(null, stack) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
