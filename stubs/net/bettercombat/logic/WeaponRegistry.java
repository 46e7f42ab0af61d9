// Stand-in for Better Combat's WeaponRegistry; not Better Combat's code: the items a run gives weapon attributes.
package net.bettercombat.logic;

import java.util.HashMap;
import java.util.Map;

import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class WeaponRegistry {
    private static final Map<class_1792, WeaponAttributes> ATTRIBUTES = new HashMap<>();

    public static void register(class_1792 item, WeaponAttributes attributes) { ATTRIBUTES.put(item, attributes); }

    public static WeaponAttributes getAttributes(class_1799 stack) { return ATTRIBUTES.get(stack.method_7909()); }
}
