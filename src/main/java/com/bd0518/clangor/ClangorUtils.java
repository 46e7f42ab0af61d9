/*
 * Works out Clangor sound event ids from held items and plays them with the configured volume,
 * pitch and cooldown. Item ids are sorted into swing, hit, select and use categories:
 * WeaponMappingManager mappings come first, then keyword matches on the id path, and for
 * namespaced ids a keyword match must also pass the layered isWeaponOrTool filter. Event ids are
 * dot-separated strings such as "select.sword.iron". Before a sound plays, isFolderNotEmpty checks
 * that files exist under that prefix, in SoundFolderManager's discovered list or under sounds/ in
 * the resource manager. Playback runs through playSound, which applies the config and its
 * switches, and then executePlay, which applies the cooldown and random pitch.
 */
package com.bd0518.clangor;

import com.bd0518.clangor.compat.BetterCombatCompat;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1811;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public class ClangorUtils {

    /**
     * playSound falls back to these when the event's category has no config entry; a cooldown of 0
     * skips the cooldown check in executePlay.
     */
    public static final float DEFAULT_VOLUME = 1.0f;
    public static final float DEFAULT_PITCH = 1.0f;
    public static final int DEFAULT_COOLDOWN = 0;

    /**
     * Holds the tick at which each event id last played. It is keyed only by event id, so every
     * player shares one cooldown per event.
     */
    private static final Map<String, Long> COOLDOWN_MAP = new HashMap<>();
    /**
     * Holds the prefixes already found to have .ogg files in the resource manager. Only positive
     * results are stored, and clearResourceManagerCache empties the set on reload.
     */
    private static final Set<String> RESOURCE_MANAGER_CHECKED = new HashSet<>();

    /**
     * getSwingCategory rejects these spear ids unless BetterCombatCompat.isEnabled(), while
     * getSelectCategory maps them straight to "spear".
     */
    private static final Set<String> EXCLUDED_IDS = Set.of(
            "minecraft:wooden_spear",
            "minecraft:stone_spear",
            "minecraft:copper_spear",
            "minecraft:iron_spear",
            "minecraft:diamond_spear",
            "minecraft:golden_spear",
            "minecraft:netherite_spear"
    );

    /**
     * An item carrying any of these tags passes isWeaponOrTool at once, before the stack-size
     * rejection, so stackable items in these tags still count.
     */
    private static final Set<class_2960> LAYER1_WHITELIST_TAGS = Set.of(
            new class_2960("c", "throwing_weapons"),
            new class_2960("c", "projectiles")
    );

    /**
     * getLayer3Tags fills this on first use; once set it is never reset, not on reload and not
     * after a failed load.
     */
    private static Set<class_2960> layer3Tags = null;

    /**
     * On the first call, reads tags/layer3_tags.json from the mod namespace as a JSON array of tag
     * id strings. Ids that method_12829 turns into null are skipped. A missing file or any
     * exception leaves the set empty, and because the field is assigned before loading starts, no
     * later call tries again.
     */
    private static Set<class_2960> getLayer3Tags() {
        if (layer3Tags == null) {
            layer3Tags = new HashSet<>();
            try {
                class_3300 resourceManager = class_310.method_1551().method_1478();
                Optional<class_3298> resourceOptional =
                        resourceManager.method_14486(new class_2960(Clangor.MOD_ID, "tags/layer3_tags.json"));
                if (resourceOptional.isPresent()) {
                    try (InputStream is = resourceOptional.get().method_14482()) {
                        Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                        String[] tagIds = new Gson().fromJson(reader, String[].class);
                        for (String id : tagIds) {
                            class_2960 rl = class_2960.method_12829(id);
                            if (rl != null) layer3Tags.add(rl);
                        }
                    }
                }
            } catch (Exception e) {
                Clangor.LOGGER.warn("Failed to load layer3_tags.json, third layer will be empty", e);
            }
        }
        return layer3Tags;
    }

    /**
     * These are the whole words, taken from a path split on underscores, that
     * extractMaterialFromPath treats as materials; "wood" and "golden" are normalized afterwards.
     */
    private static final Set<String> STANDARD_MATERIAL_WORDS = new HashSet<>(Arrays.asList(
            "wood", "wooden", "stone", "copper", "iron", "gold", "golden", "diamond", "netherite"
    ));

    /**
     * Ranks normalized material names. The keys are "wooden" and "gold", so raw words must pass
     * through normalizeMaterialName first, or the lookup falls back to -1.
     */
    private static final Map<String, Integer> MATERIAL_PRIORITY = new LinkedHashMap<>();
    static {
        MATERIAL_PRIORITY.put("netherite", 6);
        MATERIAL_PRIORITY.put("diamond", 5);
        MATERIAL_PRIORITY.put("gold", 4);
        MATERIAL_PRIORITY.put("iron", 3);
        MATERIAL_PRIORITY.put("stone", 2);
        MATERIAL_PRIORITY.put("copper", 1);
        MATERIAL_PRIORITY.put("wooden", 0);
    }

    /**
     * Reads per-category settings using the first two dot segments of eventId. It then checks the
     * global switch and the per-system switch, and hands off to executePlay with random pitch on.
     * An id with fewer than two segments skips every config lookup and switch and plays with the
     * defaults.
     */
    public static void playSound(class_1657 player, String eventId) {
        if (player == null) return;

        float vol = DEFAULT_VOLUME;
        float pitch = DEFAULT_PITCH;
        float pitchVar = 0.2f;
        int cd = DEFAULT_COOLDOWN;
        boolean enabled = true;

        // Example: "swing.sword.iron" gives system "swing" and category "sword".
        String[] parts = eventId.split("\\.");
        if (parts.length >= 2) {
            String system = parts[0];
            String categoryKey = parts[1];

            // Hit ids put the tool kind one level deeper, so "hit.weapon_n_tool.axe.crit" uses
            // category "axe" and not "weapon_n_tool".
            if (system.equals("hit") && categoryKey.equals("weapon_n_tool") && parts.length >= 3) {
                categoryKey = parts[2];
            }

            Map<String, ClangorConfig.SoundCategory> map = null;
            switch (system) {
                case "swing"    -> map = ClangorConfig.INSTANCE.swing;
                case "hit"      -> map = ClangorConfig.INSTANCE.hit;
                case "select"   -> map = ClangorConfig.INSTANCE.select;
                case "use"      -> map = ClangorConfig.INSTANCE.use;
                case "vanilla"  -> map = ClangorConfig.INSTANCE.vanilla;
                default -> {}
            }

            // An unknown system or a missing category keeps the defaults, but the switches below
            // still apply to it.
            if (map != null && map.containsKey(categoryKey)) {
                ClangorConfig.SoundCategory cat = map.get(categoryKey);
                vol = cat.volume;
                pitch = cat.pitch;
                pitchVar = cat.pitchVariance;
                cd = cat.cooldown;
                enabled = cat.enabled;
            }

            if (!ClangorConfig.INSTANCE.globalEnabled) return;

            // "vanilla" has no per-system switch here, so only globalEnabled and the category's
            // enabled flag control it.
            switch (system) {
                case "swing" -> {
                    if (!ClangorConfig.INSTANCE.swingEnabled) return;
                }
                case "hit" -> {
                    if (!ClangorConfig.INSTANCE.hitEnabled) return;
                }
                case "select" -> {
                    if (!ClangorConfig.INSTANCE.selectEnabled) return;
                }
                case "use" -> {
                    if (!ClangorConfig.INSTANCE.useEnabled) return;
                }
                default -> {}
            }
        }

        // The category's own enabled flag is checked last, after the global and system switches.
        if (!enabled) return;

        executePlay(player, eventId, vol, pitch, pitchVar, cd, true);
    }

    /**
     * Applies the per-event cooldown in world ticks, then plays the sound at the player's position
     * only if sound files exist for eventId.
     */
    private static void executePlay(class_1657 player, String eventId, float vol, float pitch, float pitchVariance, int cd, boolean useRandom) {
        if (player == null) return;

        if (cd > 0) {
            long currentTick = player.method_37908().method_8510();
            // Drops entries older than 200 ticks, and entries later than the current tick, so the
            // map stays small and times left over from a world time that went backwards are
            // cleared. As a result, a cooldown longer than about 200 ticks acts like 200.
            COOLDOWN_MAP.values().removeIf(lastPlayed -> (currentTick - lastPlayed) > 200 || lastPlayed > currentTick);
            // Example: with cd 10, a last play at tick 95 and the current tick 100, the gap of 5
            // is under 10, so the call returns; at tick 105 the gap is 10 and the sound plays. The
            // tick is recorded before the folder check, so an event with no sounds still starts
            // its cooldown.
            if (currentTick - COOLDOWN_MAP.getOrDefault(eventId, 0L) < cd) return;
            COOLDOWN_MAP.put(eventId, currentTick);
        }

        if (isFolderNotEmpty(eventId)) {
            // The pitch is spread evenly around the base: with pitch 1.0, variance 0.2 and a
            // random value of 0.25, the result is 1.0 - 0.2 + 0.25 * 0.4 = 0.9.
            float finalPitch = useRandom ? pitch - pitchVariance + player.method_6051().method_43057() * (pitchVariance * 2) : pitch;
            // The sound id is built on every call from the mod namespace and the full eventId.
            player.method_37908().method_43128(
                    player,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3414.method_47908(new class_2960(Clangor.MOD_ID, eventId)),
                    class_3419.field_15248,
                    vol,
                    finalPitch
            );
        }
    }

    /**
     * Maps an item id or a bare path to a swing category by keyword, and returns null when nothing
     * matches. For namespaced ids, the blacklist and custom mappings are checked first; a mapping
     * is returned without the weapon filter, and a keyword match must also pass isWeaponOrTool.
     * Bare paths skip all of these checks.
     */
    public static String getSwingCategory(String pathOrId) {
        if (pathOrId == null) return null;

        if (pathOrId.contains(":")) {
            if (WeaponMappingManager.isBlacklisted(pathOrId)) return null;
            String custom = WeaponMappingManager.getMapping(pathOrId);
            if (custom != null) return custom;
            if (EXCLUDED_IDS.contains(pathOrId) && !BetterCombatCompat.isEnabled()) return null;
        }

        // Only the part after the last colon is matched, lower-cased with Locale.ROOT.
        String path = pathOrId.contains(":") ? pathOrId.substring(pathOrId.lastIndexOf(":") + 1) : pathOrId;
        String lower = path.toLowerCase(Locale.ROOT);

        String resultCat = null;

        // The order of the branches decides which overlapping word wins. Dagger keywords come
        // first, and "pickaxe" is tested before "axe", so "iron_pickaxe" gives "pickaxe". All
        // tests are substring matches, so "battle_axe" gives "axe" and "diamond_sword" gives
        // "sword".
        if (lower.contains("dagger") || lower.contains("sai") || lower.contains("stylet") ||
                lower.contains("switch_blade") || lower.contains("backhand_blade") ||
                lower.contains("dancers_sword") || lower.contains("nameless_blade") ||
                lower.contains("knife") || lower.contains("katzbalger") || lower.contains("estoc") ||
                lower.contains("stabber")) {
            resultCat = "dagger";
        } else if (lower.contains("sickle")) {
            resultCat = "sickle";
        } else if (lower.contains("pickaxe")) {
            resultCat = "pickaxe";
        } else if (lower.contains("shovel")) {
            resultCat = "shovel";
        } else if (lower.contains("hoe")) {
            resultCat = "hoe";
        } else if (lower.contains("tomahawk") || lower.contains("halberd") || lower.contains("guisarme") ||
                lower.contains("khopesh") || lower.contains("machete") ||
                (lower.contains("axe") && !lower.contains("pickaxe"))) {
            resultCat = "axe";
        } else if (lower.contains("katana") || lower.contains("tachi") || lower.contains("uchigatana")) {
            resultCat = "katana";
        } else if (lower.contains("claymore") || lower.contains("zweihander") || lower.contains("cutlass") ||
                lower.contains("rapier") || lower.contains("saber") || lower.contains("scimitar") ||
                lower.contains("sword")) {
            resultCat = "sword";
        } else if (lower.contains("mace") || lower.contains("hammer") || lower.contains("morgenstern") ||
                lower.contains("pernach") || lower.contains("flail") || lower.contains("maul")) {
            resultCat = "mace";
        } else if (lower.contains("glaive")) {
            resultCat = "glaive";
        } else if (lower.contains("spear") || lower.contains("lance") || lower.contains("javelin") ||
                lower.contains("pike") || lower.contains("ranseur") || lower.contains("ahlspiess")) {
            resultCat = "spear";
        } else if (lower.contains("trident")) {
            resultCat = "trident";
        } else if (lower.contains("staff") || lower.contains("wand") || lower.contains("sceptre") ||
                lower.contains("scepter") || lower.contains("stave") || lower.contains("jingubang")) {
            resultCat = "staff";
        } else if (lower.contains("club") || lower.contains("cudgel")) {
            resultCat = "club";
        } else if (lower.equals("stick") || lower.equals("bamboo") || lower.equals("bone") ||
                lower.equals("torch") || lower.contains("_torch") || lower.contains("_rod")) {
            resultCat = "rods";
        } else if (lower.contains("gauntlet") || lower.contains("fist") || lower.contains("glove") ||
                lower.contains("cestus") || lower.contains("mauler")) {
            resultCat = "gauntlet";
        } else if (lower.equals("air")) {
            // "air" maps to "empty_hand", and isWeaponOrTool always lets that category through.
            resultCat = "empty_hand";
        } else if (lower.contains("scythe") || lower.contains("twinblade")) {
            resultCat = "scythe";
        } else if (lower.contains("whip")) {
            resultCat = "whip";
        }

        // The filter runs only for namespaced ids and can overrule a keyword match, for example a
        // stackable item whose path contains "sword".
        if (resultCat != null && pathOrId.contains(":") && !isWeaponOrTool(pathOrId, resultCat)) {
            return null;
        }
        return resultCat;
    }

    /**
     * Folds sword, axe, pickaxe, shovel and hoe into "weapon_n_tool" so they share one hit folder;
     * other categories pass through unchanged. A custom mapping is used without the blacklist or
     * the weapon filter, and a null id or one without a colon gives null.
     */
    public static String getHitCategory(String fullItemId) {
        if (fullItemId != null && fullItemId.contains(":")) {
            String custom = WeaponMappingManager.getMapping(fullItemId);
            if (custom != null) {
                if (custom.equals("sword") || custom.equals("axe") || custom.equals("pickaxe") ||
                        custom.equals("shovel") || custom.equals("hoe")) {
                    return "weapon_n_tool";
                }
                return custom;
            }

            // Falls back to the keyword classifier, which applies the blacklist and the weapon
            // filter.
            String base = getSwingCategory(fullItemId);
            if (base == null) return null;

            if (base.equals("sword") || base.equals("axe") || base.equals("pickaxe") ||
                    base.equals("shovel") || base.equals("hoe")) {
                return "weapon_n_tool";
            }
            return base;
        }
        return null;
    }

    /**
     * Builds a hit event id from the player's held item and the last dot segment of mcEventName,
     * and returns the first candidate whose sound folder has files, or null. Example:
     * "minecraft:iron_sword" with action "crit" tries "hit.weapon_n_tool.sword.crit" and then
     * "hit.weapon_n_tool.general.crit".
     */
    public static String getCustomHitEvent(class_1657 player, String mcEventName) {
        String action = mcEventName.substring(mcEventName.lastIndexOf(".") + 1);
        class_1799 stack = player.method_6047();
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String category = getHitCategory(fullId);

        if (category == null) return null;

        String displayCategory;
        if (category.equals("weapon_n_tool")) {
            // Works out the specific tool kind again, because getHitCategory dropped it; if this
            // gives null, "general" is used.
            String baseSwing = getSwingCategory(fullId);
            displayCategory = baseSwing != null ? baseSwing : "general";
        } else {
            displayCategory = category;
        }

        if (category.equals("weapon_n_tool")) {
            String eventId = "hit.weapon_n_tool." + displayCategory + "." + action;
            if (isFolderNotEmpty(eventId)) return eventId;

            eventId = "hit.weapon_n_tool.general." + action;
            if (isFolderNotEmpty(eventId)) return eventId;

        } else {
            // Non-tool categories get one attempt and have no general fallback.
            String eventId = "hit." + category + "." + action;
            if (isFolderNotEmpty(eventId)) return eventId;
        }

        return null;
    }

    /**
     * The use category comes only from a custom mapping or from two specific vanilla items; any
     * other stack gives null.
     */
    public static String getUseCategory(class_1799 stack) {
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String mapped = WeaponMappingManager.getMapping(fullId);
        if (mapped != null) return mapped;
        if (stack.method_31574(class_1802.field_8102)) return "bow";
        if (stack.method_31574(class_1802.field_8547)) return "trident";
        return null;
    }

    /**
     * Accepts 1 to 20 characters made of a-z and underscore, and rejects the reserved names
     * "other" and "generic". Example: "iron_ingot" passes, while "Iron" and "iron2" fail.
     */
    public static boolean isValidMaterialName(String name) {
        if (name == null || name.isEmpty()) return false;
        if ("other".equals(name) || "generic".equals(name)) return false;
        if (name.length() > 20) return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c < 'a' || c > 'z') && c != '_') return false;
        }
        return true;
    }

    /**
     * Tries a mapped material name first, then a known prefix, then the highest-ranked material
     * word anywhere in the path, and finally "general". Example: "iron_sword" gives "iron" by
     * prefix, and "blade_of_diamond" gives "diamond" from the word scan.
     */
    public static String getMaterial(class_1799 stack) {
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        String mappedMaterial = WeaponMappingManager.getMappingMaterialName(fullId);
        if (mappedMaterial != null) {
            return mappedMaterial;
        }

        String path = fullId.substring(fullId.lastIndexOf(":") + 1).toLowerCase(Locale.ROOT);

        if (path.startsWith("netherite_")) return "netherite";
        if (path.startsWith("diamond_")) return "diamond";
        // Both prefix spellings give the normalized name, so "golden_" and "gold_" both return
        // "gold".
        if (path.startsWith("golden_")) return "gold";
        if (path.startsWith("gold_")) return "gold";
        if (path.startsWith("iron_")) return "iron";
        if (path.startsWith("copper_")) return "copper";
        if (path.startsWith("stone_")) return "stone";
        if (path.startsWith("wooden_")) return "wooden";
        if (path.startsWith("wood_")) return "wooden";

        String wordMaterial = extractMaterialFromPath(path);
        if (wordMaterial != null) return wordMaterial;

        return "general";
    }

    /**
     * Maps the spellings "wood" and "golden" to the keys used in MATERIAL_PRIORITY; any other
     * name, null included, is returned unchanged.
     */
    public static String normalizeMaterialName(String rawName) {
        if ("wood".equals(rawName)) return "wooden";
        if ("golden".equals(rawName)) return "gold";
        return rawName;
    }

    /**
     * Keeps the word with the highest rank, and because the test is strict, a tie keeps the
     * earlier word. Example: "iron_and_diamond_blade" has iron (3) and diamond (5), so the result
     * is "diamond". Returns null when no word matches.
     */
    private static String extractMaterialFromPath(String path) {
        String[] words = path.split("_");
        String bestMaterial = null;
        int bestPriority = -1;

        for (String word : words) {
            if (STANDARD_MATERIAL_WORDS.contains(word)) {
                String normalized = normalizeMaterialName(word);
                int priority = MATERIAL_PRIORITY.getOrDefault(normalized, -1);

                if (priority > bestPriority) {
                    bestPriority = priority;
                    bestMaterial = normalized;
                }
            }
        }
        return bestMaterial;
    }

    public static String getSelectCategory(class_1799 stack) {
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String custom = WeaponMappingManager.getMapping(fullId);
        if (custom != null) return custom;

        String path = fullId.substring(fullId.lastIndexOf(":") + 1).toLowerCase(Locale.ROOT);
        String resultCat = null;

        // "crossbow" is tested before "bow" because it contains "bow". The spear ids map to
        // "spear" whatever the BetterCombatCompat state. Anything else goes to getSwingCategory,
        // which runs its own filter, so the isWeaponOrTool check below only sees crossbow, bow,
        // trident and spear.
        if (path.contains("crossbow")) {
            resultCat = "crossbow";
        } else if (path.contains("bow")) {
            resultCat = "bow";
        } else if (path.contains("trident")) {
            resultCat = "trident";
        } else if (EXCLUDED_IDS.contains(fullId)) {
            resultCat = "spear";
        } else {
            return getSwingCategory(fullId);
        }

        if (!isWeaponOrTool(fullId, resultCat)) {
            return null;
        }
        return resultCat;
    }

    public static void playSelectSound(class_1657 player, class_1799 stack) {
        String fullId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        // 黑名单拦截
        if (WeaponMappingManager.isBlacklisted(fullId)) return;

        // 获取选择类别
        String category = getSelectCategory(stack);
        if (category == null) return;

        // 自定义映射的物品可单独启用材质
        boolean shouldMaterial = false;
        // Only mapped items use the per-mapping material flag; unmapped items rely on the
        // tool-category branch below.
        if (WeaponMappingManager.getMapping(fullId) != null) {
            shouldMaterial = WeaponMappingManager.isMappingMaterialEnabled(fullId);
        }

        String eventId;
        if (shouldMaterial) {
            String material = getMaterial(stack);
            eventId = "select." + category + "." + material;
            if (!isFolderNotEmpty(eventId)) {
                eventId = "select." + category + ".general";
            }
        } else if (category.equals("sword") || category.equals("axe") || category.equals("pickaxe") ||
                category.equals("hoe") || category.equals("shovel")) {
            // 当类别是标准工具类时，才使用材质/通用回退
            String material = getMaterial(stack);
            // Example: "minecraft:iron_sword" tries "select.sword.iron" and falls back to
            // "select.sword.general" when the first has no sounds.
            eventId = "select." + category + "." + material;
            if (!isFolderNotEmpty(eventId)) {
                eventId = "select." + category + ".general";
            }
        } else {
            // 类别非标准工具类（如 staff、trident 等），直接播放，不查材质
            eventId = "select." + category;
        }

        // The fallback id is not checked when it is assigned, so this final check stops an empty
        // general folder from reaching playSound.
        if (isFolderNotEmpty(eventId)) {
            playSound(player, eventId);
        }
    }

    /**
     * Decides whether an item id is a weapon or tool in layers, and the first layer that decides
     * returns. Layer 1 admits whitelist tags and the rods and empty_hand categories, then rejects
     * any item whose max stack size is above 1. Layer 2 admits items that are instances of the
     * listed classes. Layer 3 admits items in the tags loaded from JSON. Layer 4 admits items with
     * a positive attack damage modifier. Everything else is rejected.
     */
    private static boolean isWeaponOrTool(String fullId, String resultCat) {
        if (fullId == null) return true;
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(fullId));
        if (item == class_1802.field_8162) return true;  // 空气（或未注册的物品），放行

        boolean debug = ClangorConfig.INSTANCE.debugFilterLogging;
        class_1799 stack = item.method_7854();

        boolean inWhitelist = stack.method_40133().anyMatch(tag -> LAYER1_WHITELIST_TAGS.contains(tag.comp_327()));
        if (inWhitelist) {
            if (debug) Clangor.LOGGER.debug("{} passed Layer1 (whitelist tag)", fullId);
            return true;
        }
        if ("rods".equals(resultCat) || "empty_hand".equals(resultCat)) {
            if (debug) Clangor.LOGGER.debug("{} passed Layer1 (rods/empty_hand exemption)", fullId);
            return true;
        }
        // The stack-size rejection runs before the class, tag and modifier layers, so a stackable
        // item never reaches them.
        if (stack.method_7914() > 1) {
            if (debug) Clangor.LOGGER.debug("{} blocked by Layer1 (max stack size={} > 1)", fullId, stack.method_7914());
            return false;
        }
        if (item instanceof class_1829 || item instanceof class_1766 || item instanceof class_1835
                || item instanceof class_1811 || item instanceof class_1819) {
            if (debug) Clangor.LOGGER.debug("{} passed Layer2 (inherits weapon/tool class)", fullId);
            return true;
        }

        boolean inLayer3Tag = stack.method_40133().anyMatch(tag -> getLayer3Tags().contains(tag.comp_327()));
        if (inLayer3Tag) {
            if (debug) Clangor.LOGGER.debug("{} passed Layer3 (matched tag)", fullId);
            return true;
        }

        // Only positive modifier amounts count; a zero or negative damage entry falls through to
        // rejection.
        Multimap<class_1320, class_1322> modifiers = item.method_7844(class_1304.field_6173);
        if (modifiers.containsKey(class_5134.field_23721)) {
            Collection<class_1322> damageMods = modifiers.get(class_5134.field_23721);
            for (class_1322 mod : damageMods) {
                if (mod.method_6186() > 0.0) {
                    if (debug) Clangor.LOGGER.debug("{} passed Layer4 (attack damage bonus={})", fullId, mod.method_6186());
                    return true;
                }
            }
        }

        if (debug) Clangor.LOGGER.debug("{} blocked by all layers (not a weapon)", fullId);
        return false;
    }

    /**
     * Reports whether any sound exists under a dotted prefix. The discovered list is matched on
     * the prefix plus a dot, so "select.sword" matches an entry like "select.sword.iron.1" but not
     * "select.swordfish.1". Otherwise it scans sounds/ with dots turned into slashes, looking for
     * .ogg files. Hits are cached, misses are scanned again on every call, and any exception
     * counts as empty.
     */
    public static boolean isFolderNotEmpty(String prefix) {
        if (prefix == null) return false;

        if (ClangorConfig.INSTANCE.builtinPackEnabled) {
            if (!SoundFolderManager.DISCOVERED_SOUNDS.isEmpty()) {
                if (SoundFolderManager.DISCOVERED_SOUNDS.stream().anyMatch(s -> s.startsWith(prefix + "."))) return true;
            }
        }

        if (RESOURCE_MANAGER_CHECKED.contains(prefix)) return true;

        class_3300 resourceManager = class_310.method_1551().method_1478();

        try {
            String basePath = prefix.replace('.', '/');
            String searchPath = "sounds/" + basePath;
            var resources = resourceManager.method_14488(searchPath,
                    id -> id.method_12832().endsWith(".ogg"));
            if (!resources.isEmpty()) {
                RESOURCE_MANAGER_CHECKED.add(prefix);
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * The reload listener calls this so that prefixes cached as present are checked again against
     * the newly loaded resources.
     */
    public static void clearResourceManagerCache() {
        RESOURCE_MANAGER_CHECKED.clear();
    }
}
