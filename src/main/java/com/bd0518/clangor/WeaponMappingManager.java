/*
 * Keeps the item-to-category mappings and blacklists used for weapon sounds, drawing on two
 * sources: the local config held by ClangorConfig.INSTANCE, and resource-pack data held in the two
 * volatile static fields. Lookups check the local entry first and fall back to the pack entry, so
 * a local entry hides a pack entry for the same id. Local mutators change the config collections
 * and call save() right away. loadPackMappings builds fresh collections and swaps them in at the
 * end. refresh re-reads the config file first and then reloads the pack data.
 */
package com.bd0518.clangor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * 映射管理器
 * 本地：clangor_config.json 中的 weaponMappings 与 blacklist
 * 数据包：资源中 weapon_mappings 目录下以 mappings.json 结尾的文件
 * 每个文件包含一个或多个独立条目
 * 数据包黑名单：资源中 weapon_mappings 目录下以 blacklist.json 结尾的文件
 * 每个映射条目：
 * - category：sword/axe/bow/custom 等（不含材料，材质信息放在 materialName）
 * - materialEnabled：是否为该映射启用材质挥舞音
 * - materialName：该映射对应的材质名，如 diamond/golden/steel（scythe/glaive 等无材质的类别留 null）
 */
public class WeaponMappingManager {

    /**
     * Filled by Gson from JSON objects, both in the config file and in pack files. Any field
     * missing from the JSON stays null or false.
     */
    public static class MappingEntry {
        public String category;              // sword/axe/pickaxe/shovel/hoe 等
        public boolean materialEnabled;      // 是否为此映射启用材质挥舞音
        public String materialName;          // 该映射对应的材质名（用于 getMaterial），scythe/glaive 留 null
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Replaced whole by loadPackMappings rather than changed in place. Readers therefore see
     * either the old set or the new one, never a half-built map.
     */
    private static volatile Map<String, MappingEntry> packMappings = new LinkedHashMap<>();
    private static volatile Set<String> packBlacklist = new HashSet<>();

    // 预设类别列表（有序）
    private static final List<String> PRESET_CATEGORIES_LIST = Arrays.asList(
            "sword",
            "axe",
            "pickaxe",
            "shovel",
            "hoe",
            "empty_hand",
            "rods",
            "trident",
            "mace",
            "spear",
            "bow",
            "crossbow",
            // -----种类-----
            "dagger",
            "scythe",
            "sickle",
            "staff",
            "whip",
            "katana",
            "club",
            "glaive",
            "gauntlet"
    );

    // 允许材质挥舞音的预设类别（仅工具类）
    private static final Set<String> MATERIAL_PRESET_CATEGORIES = new HashSet<>(Arrays.asList(
            "sword",
            "axe",
            "pickaxe",
            "shovel",
            "hoe"
    ));

    /** 获取预设类别列表（有序） */
    public static List<String> getPresetCategories() {
        // Returns the shared fixed-size list from Arrays.asList. Callers cannot add or remove
        // items, but set() would change it for every caller.
        return PRESET_CATEGORIES_LIST;
    }

    /** 判断预设类别是否允许材质挥舞音（仅 sword/axe/pickaxe/shovel/hoe） */
    public static boolean isPresetMaterialSupported(String category) {
        // A null category returns false, because HashSet.contains accepts null.
        return MATERIAL_PRESET_CATEGORIES.contains(category);
    }

    /**
     * A hash-based copy of the preset list, used for membership tests. It does not keep the list's
     * order.
     */
    private static final Set<String> PRESET_CATEGORIES = new HashSet<>(PRESET_CATEGORIES_LIST);

    /**
     * 检查物品是否黑名单
     * 注意：本地映射优先于所有黑名单；数据包映射只覆盖数据包黑名单
     */
    public static boolean isBlacklisted(String itemId) {
        // Checks run in a fixed precedence. A local mapping beats every blacklist. A local
        // blacklist entry beats pack mappings. A pack mapping only beats the pack blacklist. For
        // example, an id in both the local blacklist and a pack mapping returns true, while an id
        // in both the pack blacklist and a pack mapping returns false.
        if (ClangorConfig.INSTANCE.weaponMappings.containsKey(itemId)) {
            return false;
        }
        if (ClangorConfig.INSTANCE.blacklist.contains(itemId)) {
            return true;
        }
        if (packMappings.containsKey(itemId)) {
            return false;
        }
        return packBlacklist.contains(itemId);
    }

    public static void addBlacklist(String itemId) {
        // The local mapping is dropped first. Otherwise it would still win in isBlacklisted and
        // the new blacklist entry would have no effect.
        ClangorConfig.INSTANCE.weaponMappings.remove(itemId);
        ClangorConfig.INSTANCE.blacklist.add(itemId);
        ClangorConfig.INSTANCE.save();
    }

    public static void removeBlacklist(String itemId) {
        // Only the local set is touched, so an id in the pack blacklist stays blacklisted.
        ClangorConfig.INSTANCE.blacklist.remove(itemId);
        ClangorConfig.INSTANCE.save();
    }

    public static Set<String> getLocalBlacklist() {
        // Returns the live config set, not a copy. Changes made through it are not saved until
        // something calls save().
        return ClangorConfig.INSTANCE.blacklist;
    }

    // ==================== 映射查询 ====================

    /** 获取映射类别（本地优先） */
    public static String getMapping(String itemId) {
        MappingEntry entry = ClangorConfig.INSTANCE.weaponMappings.get(itemId);
        // The pack entry is consulted only when there is no local entry at all. A local entry with
        // a null category still returns null and does not fall back to the pack.
        if (entry == null) {
            entry = packMappings.get(itemId);
        }
        return entry != null ? entry.category : null;
    }

    /** 获取映射的类别名（现在就是 category 本身，无需处理） */
    public static String getMappingCategoryOnly(String itemId) {
        return getMapping(itemId);
    }

    /** 本地映射是否存在 */
    public static boolean hasLocalMapping(String itemId) {
        return ClangorConfig.INSTANCE.weaponMappings.containsKey(itemId);
    }

    /** 映射是否为该映射启用材质挥舞音 */
    public static boolean isMappingMaterialEnabled(String itemId) {
        MappingEntry entry = ClangorConfig.INSTANCE.weaponMappings.get(itemId);
        if (entry == null) {
            entry = packMappings.get(itemId);
        }
        return entry != null && entry.materialEnabled;
    }

    /** 获取映射对应的材质名（scythe/glaive 等无材质类别为 null） */
    public static String getMappingMaterialName(String itemId) {
        MappingEntry entry = ClangorConfig.INSTANCE.weaponMappings.get(itemId);
        if (entry == null) {
            entry = packMappings.get(itemId);
        }
        return entry != null ? entry.materialName : null;
    }

    public static void addLocalMapping(String itemId, String category, boolean matEnabled, String customMat) {
        // removeBlacklist saves once, then the put saves again. An empty or null customMat is
        // stored as a null materialName.
        removeBlacklist(itemId);
        MappingEntry entry = new MappingEntry();
        entry.category = category;
        entry.materialEnabled = matEnabled;
        entry.materialName = (customMat != null && !customMat.isEmpty()) ? customMat : null;
        ClangorConfig.INSTANCE.weaponMappings.put(itemId, entry);
        ClangorConfig.INSTANCE.save();
    }

    /** 移除本地映射 */
    public static void removeLocalMapping(String itemId) {
        // Once the local entry is gone, any pack entry for the same id becomes visible again.
        ClangorConfig.INSTANCE.weaponMappings.remove(itemId);
        ClangorConfig.INSTANCE.save();
    }

    public static Map<String, MappingEntry> getLocalMappings() {
        // A read-only view over the live map, so it reflects later additions and reloads.
        return Collections.unmodifiableMap(ClangorConfig.INSTANCE.weaponMappings);
    }

    /**
     * 获取所有类别（预设 + 自定义）
     */
    public static Set<String> getAllCategories() {
        // Custom categories are appended after the presets, and duplicates collapse. Entries from
        // both local and pack sources are included.
        Set<String> categories = new LinkedHashSet<>(PRESET_CATEGORIES);
        for (MappingEntry entry : ClangorConfig.INSTANCE.weaponMappings.values()) {
            categories.add(entry.category);
        }
        for (MappingEntry entry : packMappings.values()) {
            categories.add(entry.category);
        }
        return categories;
    }

    /**
     * 判断类别是否为预设类别
     */
    public static boolean isPresetCategory(String category) {
        return PRESET_CATEGORIES.contains(category);
    }

    /** 判断类别是否为自定义 */
    public static boolean isCustomCategory(String category) {
        return !PRESET_CATEGORIES.contains(category);
    }

    public static String sanitizeString(String input) {
        if (input == null || input.isEmpty()) return "";
        // Lowercases with Locale.ROOT so the result does not depend on the user's locale, then
        // turns every character outside a-z, 0-9 and underscore into an underscore. For example,
        // "Great Sword!" becomes "great_sword_". Null and empty input both give "".
        return input.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    // ==================== 数据包加载 ====================

    public static void loadPackMappings() {
        Map<String, MappingEntry> newMappings = new LinkedHashMap<>();
        Set<String> newBlacklist = new HashSet<>();
        class_310 client = class_310.method_1551();
        // With no client instance the method returns before the swap, and the current pack data
        // stays as it is.
        if (client == null) return;
        class_3300 manager = client.method_1478();

        // 加载映射
        try {
            Map<class_2960, class_3298> resources = manager.method_14488("weapon_mappings",
                    id -> id.method_12832().endsWith("mappings.json"));
            Type mappingType = new TypeToken<Map<String, MappingEntry>>() {}.getType();
            // When two files define the same item id, the file iterated first wins, because of the
            // containsKey check below. A file that fails to read or parse is logged and skipped,
            // and the other files still load.
            for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
                try (InputStream is = entry.getValue().method_14482()) {
                    Map<String, MappingEntry> mappings = GSON.fromJson(new InputStreamReader(is), mappingType);
                    if (mappings != null) {
                        for (Map.Entry<String, MappingEntry> mapping : mappings.entrySet()) {
                            if (!newMappings.containsKey(mapping.getKey())) {
                                newMappings.put(mapping.getKey(), mapping.getValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    Clangor.LOGGER.error("Failed to read weapon mappings {}", entry.getKey(), e);
                }
            }
        } catch (Exception ignored) {}

        // 加载黑名单
        try {
            Map<class_2960, class_3298> blResources = manager.method_14488("weapon_mappings",
                    id -> id.method_12832().endsWith("blacklist.json"));
            for (Map.Entry<class_2960, class_3298> entry : blResources.entrySet()) {
                try (InputStream is = entry.getValue().method_14482()) {
                    Set<String> bl = GSON.fromJson(new InputStreamReader(is), new TypeToken<Set<String>>() {}.getType());
                    if (bl != null) {
                        // Blacklists from every matching file are merged into one set.
                        newBlacklist.addAll(bl);
                    }
                } catch (Exception e) {
                    Clangor.LOGGER.error("Failed to read weapon blacklist {}", entry.getKey(), e);
                }
            }
        } catch (Exception ignored) {}

        // Swapped only after both passes finish, so lookups never see a partly filled map.
        packMappings = newMappings;
        packBlacklist = newBlacklist;
    }

    public static Map<String, String> getMaterialEnabledMappings() {
        Map<String, String> result = new LinkedHashMap<>();
        // Covers local and pack ids together, with local precedence applied per id. Output order
        // follows the iteration of getAllMappedItems' HashSet.
        for (String itemId : getAllMappedItems()) {
            if (isMappingMaterialEnabled(itemId)) {
                result.put(itemId, getMappingCategoryOnly(itemId));
            }
        }
        return result;
    }

    private static Set<String> getAllMappedItems() {
        Set<String> allItems = new HashSet<>(ClangorConfig.INSTANCE.weaponMappings.keySet());
        allItems.addAll(packMappings.keySet());
        return allItems;
    }

    /** 刷新所有映射来源（本地配置 + 数据包） */
    public static void refresh() {
        reloadLocalMappings();
        loadPackMappings();
    }

    private static void reloadLocalMappings() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("clangor_config.json");
        // A missing config file leaves all in-memory data unchanged.
        if (!Files.exists(configPath)) {
            return;
        }
        try {
            String content = Files.readString(configPath);
            // Parsing happens before any mutation. A JSON error caught below therefore leaves the
            // mappings, blacklist and material categories exactly as they were.
            ClangorConfig freshConfig = GSON.fromJson(content, ClangorConfig.class);
            if (freshConfig != null) {
                if (freshConfig.weaponMappings != null) {
                    // Category and material names are normalized with sanitizeString, so
                    // hand-edited values such as "Iron Sword" end up as "iron_sword".
                    for (MappingEntry entry : freshConfig.weaponMappings.values()) {
                        if (entry.category != null) {
                            entry.category = sanitizeString(entry.category);
                        }
                        if (entry.materialName != null && !entry.materialName.isEmpty()) {
                            entry.materialName = sanitizeString(entry.materialName);
                        }
                    }
                    // materialEnabled is recomputed rather than trusted from the file. For
                    // example, {category:"scythe", materialName:"iron"} falls into the
                    // preset-but-not-tool branch and becomes disabled with a null material. A
                    // custom "lance" stays enabled only if materialCategories lists "lance".
                    for (MappingEntry entry : freshConfig.weaponMappings.values()) {
                        String cat = entry.category;
                        if (isPresetMaterialSupported(cat)) {
                            entry.materialEnabled = true;
                        } else if (isPresetCategory(cat)) {
                            entry.materialEnabled = false;
                            entry.materialName = null;
                        } else {
                            if (freshConfig.materialCategories != null && freshConfig.materialCategories.contains(cat)) {
                                entry.materialEnabled = true;
                            } else {
                                entry.materialEnabled = false;
                                entry.materialName = null;
                            }
                        }
                    }
                    // Clearing and refilling keeps the same map object, so views returned earlier
                    // by getLocalMappings stay attached to it.
                    ClangorConfig.INSTANCE.weaponMappings.clear();
                    ClangorConfig.INSTANCE.weaponMappings.putAll(freshConfig.weaponMappings);
                }
                // Each section is replaced only when it is present in the file. Blacklist ids are
                // trimmed and lowercased with the default locale, and null ids are dropped.
                if (freshConfig.blacklist != null) {
                    ClangorConfig.INSTANCE.blacklist.clear();
                    for (String id : freshConfig.blacklist) {
                        if (id != null) ClangorConfig.INSTANCE.blacklist.add(id.trim().toLowerCase());
                    }
                }
                if (freshConfig.materialCategories != null) {
                    ClangorConfig.INSTANCE.materialCategories.clear();
                    ClangorConfig.INSTANCE.materialCategories.addAll(freshConfig.materialCategories);
                }
            }
        } catch (IOException e) {
            Clangor.LOGGER.warn("Failed to reload local weapon mappings/blacklist", e);
        } catch (JsonSyntaxException | JsonIOException e) {
            Clangor.LOGGER.error("Invalid JSON in clangor_config.json, keeping existing data.", e);
        }
    }
}
