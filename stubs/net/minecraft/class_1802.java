// Stand-in for Minecraft 1.20.1's Items (intermediary class_1802); not the game's code: a small set of the game's items.
package net.minecraft;

import java.util.Set;

public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(64, 0, Set.of()));
    public static final class_1792 field_8102 = register("bow", new class_1811(1, 0, Set.of()));
    public static final class_1792 field_8547 = register("trident", new class_1835(1, 8, Set.of(new class_2960("minecraft", "tools"))));

    static {
        String[] materials = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        double[] swordDamage = {3, 4, 5, 3, 6, 7};
        double[] axeDamage = {6, 8, 8, 6, 8, 9};
        String[] tools = {"pickaxe", "shovel", "hoe"};
        for (int i = 0; i < materials.length; i++) {
            register(materials[i] + "_sword", new class_1829(1, swordDamage[i], tags("swords")));
            register(materials[i] + "_axe", new class_1766(1, axeDamage[i], tags("axes")));
            // Pickaxe and shovel bonuses are i+1 here (golden 4); the game gives pickaxes 1 plus
            // the material's bonus and shovels 1.5 plus it.
            for (String tool : tools) register(materials[i] + "_" + tool, new class_1766(1, tool.equals("hoe") ? 0 : i + 1, tags(tool + "s")));
        }
        register("crossbow", new class_1811(1, 0, Set.of()));
        register("shield", new class_1819(1, 0, Set.of()));
        register("fishing_rod", new class_1792(1, 0, Set.of()));
        for (String plain : new String[]{"stick", "bone", "bamboo", "torch", "apple", "arrow"}) register(plain, new class_1792(64, 0, Set.of()));
    }

    private static Set<class_2960> tags(String tag) {
        return Set.of(new class_2960("minecraft", tag), new class_2960("minecraft", "tools"));
    }

    public static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), item);
    }
}
