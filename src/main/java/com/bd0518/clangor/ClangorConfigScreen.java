/*
 * Builds the YetAnotherConfigLib screen for the shared ClangorConfig.INSTANCE. create chains seven
 * category builders, and each binds its options straight to fields of that singleton or of the
 * SoundCategory objects in its maps; the library's save step then calls
 * ClangorConfig.INSTANCE.save. The swing, hit and select tabs get their key order from
 * buildOrderedKeys, and each key becomes one group from createSoundGroup. Buttons open folders
 * under the clangor config tree. A cleanup button prunes unused sound folders and then rebuilds
 * the screen, because the set of groups is fixed when a screen is built.
 */
package com.bd0518.clangor;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Holds only static members; every part of the screen is rebuilt from scratch each time create
 * runs.
 */
public class ClangorConfigScreen {

    /**
     * Resolved once, when the class loads, from the Fabric config directory; every sound path
     * below hangs off it.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("clangor");
    /**
     * Root of the per-system folders (swing, hit, select, use, vanilla) that the open-folder
     * buttons and the cleanup pass work on.
     */
    private static final Path ASSETS_SOUNDS_DIR = CONFIG_DIR.resolve("assets/clangor/sounds");

    /**
     * Fixed order for the first swing groups. Keys in this list start expanded; any other key is
     * sorted after them and starts collapsed.
     */
    private static final List<String> SWING_VANILLA = Arrays.asList("sword", "axe", "pickaxe", "shovel", "hoe", "empty_hand", "rods", "trident", "mace");
    /**
     * Fixed order and expanded set for the hit tab. "weapon_n_tool" is also the shared folder name
     * used by most hit keys.
     */
    private static final List<String> HIT_VANILLA = Arrays.asList("weapon_n_tool", "empty_hand", "trident", "mace");
    /**
     * Fixed order and expanded set for the select tab; the same ordering and collapse rules apply
     * as for swing.
     */
    private static final List<String> SELECT_VANILLA = Arrays.asList("sword", "axe", "pickaxe", "shovel", "hoe", "empty_hand", "trident", "mace", "spear", "bow", "crossbow");

    /**
     * Each category helper runs now, so only the keys in the config maps at this moment get
     * groups; later additions need a fresh create call. The order of the category calls is the tab
     * order.
     */
    public static class_437 create(class_437 parent) {
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("clangor.config.title"))
                .save(ClangorConfig.INSTANCE::save)
                .category(createGeneralCategory())
                .category(createSwingCategory())
                .category(createHitCategory())
                .category(createUseCategory())
                .category(createSelectCategory())
                .category(createVanillaCategory())
                .category(createExporterCategory())
                .build()
                .generateScreen(parent);
    }

    /**
     * The path is captured and passed to class_156.method_668().method_672 only when the button is
     * clicked; nothing here checks that the path exists.
     */
    private static ButtonOption createOpenFolderButton(class_2561 name, Path path, String descKey) {
        return ButtonOption.createBuilder()
                .name(name)
                .text(class_2561.method_43471("clangor.config.open"))
                .description(getDesc(descKey))
                .action((screen, opt) -> class_156.method_668().method_672(path.toFile()))
                .build();
    }

    /**
     * cat is looked up once, and every binding reads and writes its fields directly, so edits land
     * in the object held by the map. Every caller checks containsKey first, so cat is present.
     * showCooldown is true only for swing, showEnabled is false only for vanilla, and
     * startCollapsed is true only for non-listed swing, hit and select keys.
     */
    private static OptionGroup createSoundGroup(String category, String key, Map<String, ClangorConfig.SoundCategory> map, Path path, boolean showCooldown, boolean showEnabled, boolean startCollapsed) {
        ClangorConfig.SoundCategory cat = map.get(key);
        OptionGroup.Builder builder = OptionGroup.createBuilder()
                .name(class_2561.method_43471("clangor.category." + key));

        // A group gets a description only when a key specific to this category and item passes
        // class_1074.method_4663; there is no default text, so the group may have none.
        OptionDescription groupDesc = getOptionalDescription(category, key, "description");
        if (groupDesc != null) builder.description(groupDesc);

        // The open-folder button always comes first in a group, ahead of the sliders.
        builder.option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_folder"), path, "clangor.description.config.open_folder"));

        // The vanilla groups pass false here, so they have no per-entry toggle.
        if (showEnabled) {
            builder.option(Option.<Boolean>createBuilder()
                    .name(class_2561.method_43471("clangor.config.enabled"))
                    .description(getDesc("clangor.description.config.item_enabled"))
                    .binding(true, () -> cat.enabled, v -> cat.enabled = v)
                    .controller(opt -> BooleanControllerBuilder.create(opt)
                            .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                    .build());
        }

        // Volume runs from 0 to 2 in steps of 0.1, which gives 21 positions.
        // ClangorUtils.DEFAULT_VOLUME is the value the library restores on reset.
        builder.option(Option.<Float>createBuilder()
                .name(class_2561.method_43471("clangor.config.volume"))
                .description(getDesc("clangor.description.config.volume"))
                .binding(ClangorUtils.DEFAULT_VOLUME, () -> cat.volume, v -> cat.volume = v)
                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0f, 2f).step(0.1f))
                .build());
        // The pitch range starts at 0.5, so the slider cannot go to zero or below. The step of 0.1
        // gives 16 positions from 0.5 to 2.
        builder.option(Option.<Float>createBuilder()
                .name(class_2561.method_43471("clangor.config.pitch"))
                .description(getDesc("clangor.description.config.pitch"))
                .binding(ClangorUtils.DEFAULT_PITCH, () -> cat.pitch, v -> cat.pitch = v)
                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.5f, 2f).step(0.1f))
                .build());
        // The reset default of 0.2 is a literal here, unlike volume and pitch. The range 0 to 0.5
        // in steps of 0.05 gives 11 positions.
        builder.option(Option.<Float>createBuilder()
                .name(class_2561.method_43471("clangor.config.pitch_variance"))
                .description(getDesc("clangor.description.config.pitch_variance"))
                .binding(0.2f, () -> cat.pitchVariance, v -> cat.pitchVariance = v)
                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0f, 0.5f).step(0.05f))
                .build());

        // Only the swing tab reaches this block. Its description uses the fallback lookup, so each
        // item can have its own cooldown text or share the default one.
        if (showCooldown) {
            builder.option(Option.<Integer>createBuilder()
                    .name(class_2561.method_43471("clangor.config.cooldown"))
                    .description(getDescription(category, key, "cooldown"))
                    .binding(ClangorUtils.DEFAULT_COOLDOWN, () -> cat.cooldown, v -> cat.cooldown = v)
                    .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(0, 100).step(1))
                    .build());
        }

        // collapsed is set only when it is requested; otherwise the group keeps the library's
        // default state.
        if (startCollapsed) builder.collapsed(true);
        return builder.build();
    }

    /**
     * Wraps a fixed key with no fallback; every plain option description goes through here.
     */
    private static OptionDescription getDesc(String key) {
        return OptionDescription.of(class_2561.method_43471(key));
    }

    /**
     * Looks for an item-specific key first, then falls back to a shared one. For example,
     * ("swing", "sword", "cooldown") tries clangor.description.swing.sword.cooldown, and if
     * class_1074.method_4663 rejects it, uses clangor.description.default.cooldown.
     */
    private static OptionDescription getDescription(String category, String item, String type) {
        String specificKey = "clangor.description." + category + "." + item + "." + type;
        if (class_1074.method_4663(specificKey)) {
            return OptionDescription.of(class_2561.method_43471(specificKey));
        }
        String defaultKey = "clangor.description.default." + type;
        return OptionDescription.of(class_2561.method_43471(defaultKey));
    }

    /**
     * Same key shape as getDescription, but with no fallback: it returns null when the key is
     * rejected, and createSoundGroup then skips the description.
     */
    private static OptionDescription getOptionalDescription(String category, String item, String key) {
        String fullKey = "clangor.description." + category + "." + item + "." + key;
        if (class_1074.method_4663(fullKey)) {
            return OptionDescription.of(class_2561.method_43471(fullKey));
        }
        return null;
    }

    /**
     * Three groups: the master toggles, the weapon-mapping tools from createWeaponMappingGroup,
     * and a group of two buttons that open fixed web pages. Most toggles write their field
     * directly. The built-in pack toggle goes through setBuiltinPackEnabled, so any side effect of
     * that change happens there. Debug filter logging is the only toggle whose reset default is
     * false.
     */
    private static ConfigCategory createGeneralCategory() {
        return ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.general"))
                .group(OptionGroup.createBuilder()
                        .name(class_2561.method_43471("clangor.config.group.general"))
                        .description(getDesc("clangor.description.config.group.general"))
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.global_enabled"))
                                .description(getDesc("clangor.description.config.global_enabled"))
                                .binding(true, () -> ClangorConfig.INSTANCE.globalEnabled, v -> ClangorConfig.INSTANCE.globalEnabled = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.builtin_pack"))
                                .description(getDesc("clangor.description.config.builtin_pack"))
                                .binding(true, () -> ClangorConfig.INSTANCE.builtinPackEnabled, v -> ClangorConfig.INSTANCE.setBuiltinPackEnabled(v))
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.swing_enabled"))
                                .description(getDesc("clangor.description.config.swing_enabled"))
                                .binding(true, () -> ClangorConfig.INSTANCE.swingEnabled, v -> ClangorConfig.INSTANCE.swingEnabled = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.hit_enabled"))
                                .description(getDesc("clangor.description.config.hit_enabled"))
                                .binding(true, () -> ClangorConfig.INSTANCE.hitEnabled, v -> ClangorConfig.INSTANCE.hitEnabled = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.select_enabled"))
                                .description(getDesc("clangor.description.config.select_enabled"))
                                .binding(true, () -> ClangorConfig.INSTANCE.selectEnabled, v -> ClangorConfig.INSTANCE.selectEnabled = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.use_enabled"))
                                .description(getDesc("clangor.description.config.use_enabled"))
                                .binding(true, () -> ClangorConfig.INSTANCE.useEnabled, v -> ClangorConfig.INSTANCE.useEnabled = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(class_2561.method_43471("clangor.config.debug_filter_logging"))
                                .description(getDesc("clangor.description.config.debug_filter_logging"))
                                .binding(false, () -> ClangorConfig.INSTANCE.debugFilterLogging, v -> ClangorConfig.INSTANCE.debugFilterLogging = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .formatValue(v -> v ? class_2561.method_43470("✔").method_27692(class_124.field_1060) : class_2561.method_43470("✘").method_27692(class_124.field_1061)))
                                .build())
                        .build())
                .group(createWeaponMappingGroup())
                .group(OptionGroup.createBuilder()
                        .name(class_2561.method_43471("clangor.config.group.about"))
                        .description(getDesc("clangor.description.config.group.about"))
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43471("clangor.config.wiki_button"))
                                .description(getDesc("clangor.description.config.wiki_button"))
                                .text(class_2561.method_43471("clangor.config.wiki_open"))
                                .action((screen, opt) -> class_156.method_668().method_670("https://docs.example/wiki"))
                                .build())
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43471("clangor.config.discord_button"))
                                .description(getDesc("clangor.description.config.discord_button"))
                                .text(class_2561.method_43471("clangor.config.discord_join"))
                                .action((screen, opt) -> class_156.method_668().method_670("https://chat.example/invite-community"))
                                .build())
                        .build())
                .build();
    }

    /**
     * The mapping file opened here is clangor_config.json in the Fabric config directory itself,
     * not in the clangor subfolder where the sounds root lives.
     */
    private static OptionGroup createWeaponMappingGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43471("clangor.config.weapon_mapping"))
                .description(OptionDescription.of(class_2561.method_43471("clangor.description.config.weapon_mapping")))
                .option(ButtonOption.createBuilder()
                        .name(class_2561.method_43471("clangor.config.open_sounds_folder"))
                        .description(getDesc("clangor.description.config.open_sounds_folder"))
                        .text(class_2561.method_43471("clangor.config.open"))
                        .action((screen, opt) -> class_156.method_668().method_672(ASSETS_SOUNDS_DIR.toFile()))
                        .build())
                .option(ButtonOption.createBuilder()
                        .name(class_2561.method_43471("clangor.config.open_mapping_file"))
                        .description(getDesc("clangor.description.config.open_mapping_file"))
                        .text(class_2561.method_43471("clangor.config.open"))
                        .action((screen, opt) -> class_156.method_668().method_672(FabricLoader.getInstance().getConfigDir().resolve("clangor_config.json").toFile()))
                        .build())
                .option(ButtonOption.createBuilder()
                        .name(class_2561.method_43471("clangor.config.cleanup"))
                        .description(getDesc("clangor.description.config.cleanup"))
                        .text(class_2561.method_43471("clangor.config.cleanup_run"))
                        .action((screen, opt) -> {
                            // Cleanup runs first, so the rebuilt screen reads the refreshed
                            // mappings and the pruned folders.
                            cleanupUnusedCategories();
                            // The new screen's parent is read from field_1755 after method_25419
                            // has run, so whatever that field holds at that point becomes the
                            // parent.
                            screen.method_25419();
                            // A fresh create call is needed because the groups are fixed at build
                            // time; the old screen would keep showing the groups it was built
                            // with.
                            class_310.method_1551().method_1507(create(class_310.method_1551().field_1755));
                        })
                        .build())
                .build();
    }

    /**
     * Refreshes the weapon mappings first, so activeCategories matches the current mapping data.
     * It then walks the swing, hit, select and use folders, removing unmapped category folders
     * that hold no .ogg files and empty custom material folders under swing and select.
     */
    private static void cleanupUnusedCategories() {
        WeaponMappingManager.refresh();

        // The copy is used only for membership tests, so its insertion order does not matter here.
        Set<String> activeCategories = new LinkedHashSet<>(WeaponMappingManager.getAllCategories());

        // Material folders with these names are never removed, even when empty.
        Set<String> standardMaterials = new HashSet<>(Arrays.asList("wooden", "stone", "copper", "iron", "gold", "diamond", "netherite", "general"));

        try {
            // The vanilla folder is left out, so it is never pruned.
            String[] systems = {"swing", "hit", "select", "use"};
            for (String system : systems) {
                Path systemPath = ASSETS_SOUNDS_DIR.resolve(system);
                // A system folder that does not exist yet is skipped, so a fresh install does not
                // throw here.
                if (!Files.exists(systemPath)) continue;

                try (DirectoryStream<Path> stream = Files.newDirectoryStream(systemPath)) {
                    for (Path categoryPath : stream) {
                        // Loose files at category level are ignored; only directories count as
                        // categories.
                        if (!Files.isDirectory(categoryPath)) continue;

                        String categoryName = categoryPath.getFileName().toString();

                        // Remove unmapped custom category folders that hold no audio
                        if (!WeaponMappingManager.isPresetCategory(categoryName) && !activeCategories.contains(categoryName)) {
                            // The folder is deleted only when no .ogg file exists anywhere beneath
                            // it. Any other files inside are deleted with it. Preset categories
                            // are never touched, even when empty.
                            if (isDirectoryEmptyOfAudio(categoryPath)) {
                                // Reverse order puts children before their parents. For cat,
                                // cat/sub and cat/sub/a.txt, it deletes cat/sub/a.txt, then
                                // cat/sub, then cat, so each directory is already empty when its
                                // turn comes.
                                try (Stream<Path> walk = Files.walk(categoryPath)) {
                                    walk.sorted(Comparator.reverseOrder())
                                            .forEach(p -> {
                                                try {
                                                    // A failed delete is ignored and the walk continues;
                                                    // a parent that still holds an entry then also fails
                                                    // quietly and stays on disk.
                                                    Files.delete(p);
                                                } catch (IOException e) {

                                                }
                                            });
                                }
                            }
                        }

                        // Swing and select categories hold per-material subfolders
                        if (system.equals("swing") || system.equals("select")) {
                            // The category folder may have just been deleted above. Without this
                            // check, newDirectoryStream would throw, and the outer catch would end
                            // the whole pass.
                            if (!Files.exists(categoryPath)) continue;
                            try (DirectoryStream<Path> matStream = Files.newDirectoryStream(categoryPath)) {
                                for (Path matPath : matStream) {
                                    if (!Files.isDirectory(matPath)) continue;
                                    String matName = matPath.getFileName().toString();

                                    // Non-standard material folders are removed only when they
                                    // contain nothing at all, not merely no audio, so Files.delete
                                    // on the directory can succeed.
                                    if (!standardMaterials.contains(matName)) {
                                        if (isDirectoryEmpty(matPath)) {
                                            // An IOException here is not caught locally; it ends
                                            // the rest of the pass through the outer catch, and
                                            // deletions already made stay done.
                                            Files.delete(matPath);
                                            Clangor.LOGGER.info("Cleaned up empty custom material folder: {}", matPath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // One warning covers any failure in the pass. The screen is still rebuilt afterwards,
            // because the caller runs on regardless.
            Clangor.LOGGER.warn("Failed to cleanup unused categories", e);
        }
    }

    /**
     * A missing directory counts as having no audio. The check is a case-sensitive ".ogg" suffix
     * on the full path string, so a file ending in ".OGG" does not keep the folder.
     */
    private static boolean isDirectoryEmptyOfAudio(Path dir) throws IOException {
        if (!Files.exists(dir)) return true;
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.noneMatch(path -> path.toString().endsWith(".ogg"));
        }
    }

    /**
     * Checks only whether a first entry exists, without recursing; a folder holding only an empty
     * subfolder counts as not empty.
     */
    private static boolean isDirectoryEmpty(Path dir) throws IOException {
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
            return !stream.iterator().hasNext();
        }
    }

    /**
     * Listed keys come first, in list order, and only if the map has them; the rest follow in
     * natural String order. With map keys {katana, sword, dagger, axe} and SWING_VANILLA, the
     * result is [sword, axe, dagger, katana].
     */
    private static List<String> buildOrderedKeys(Map<String, ?> map, List<String> vanillaOrder) {
        Set<String> vanillaSet = new HashSet<>(vanillaOrder);
        List<String> result = new ArrayList<>();
        for (String key : vanillaOrder) {
            if (map.containsKey(key)) result.add(key);
        }
        List<String> modKeys = map.keySet().stream()
                .filter(k -> !vanillaSet.contains(k))
                .sorted()
                .toList();
        result.addAll(modKeys);
        return result;
    }

    /**
     * Swing is the only tab with the cooldown slider. Each key opens its own folder, swing/<key>.
     */
    private static ConfigCategory createSwingCategory() {
        List<String> orderedKeys = buildOrderedKeys(ClangorConfig.INSTANCE.swing, SWING_VANILLA);
        ConfigCategory.Builder builder = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.swing_category"))
                .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_swing_folder"), ASSETS_SOUNDS_DIR.resolve("swing"), "clangor.description.config.open_swing_folder"));
        for (String key : orderedKeys) {
            if (ClangorConfig.INSTANCE.swing.containsKey(key)) {
                // Keys outside SWING_VANILLA, such as a mod weapon like "katana", start collapsed
                // so the listed groups stay in view.
                boolean startCollapsed = !SWING_VANILLA.contains(key);
                builder.group(createSoundGroup("swing", key, ClangorConfig.INSTANCE.swing, ASSETS_SOUNDS_DIR.resolve("swing/" + key), true, true, startCollapsed));
            }
        }
        return builder.build();
    }

    /**
     * Hit groups have no cooldown slider. Only the keys named below get their own hit/<key> folder
     * button; every other key points at hit/weapon_n_tool.
     */
    private static ConfigCategory createHitCategory() {
        List<String> orderedKeys = buildOrderedKeys(ClangorConfig.INSTANCE.hit, HIT_VANILLA);
        ConfigCategory.Builder builder = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.hit_category"))
                .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_hit_folder"), ASSETS_SOUNDS_DIR.resolve("hit"), "clangor.description.config.open_hit_folder"));
        for (String key : orderedKeys) {
            if (ClangorConfig.INSTANCE.hit.containsKey(key)) {
                // Same collapse rule as swing, applied against HIT_VANILLA.
                boolean startCollapsed = !HIT_VANILLA.contains(key);

                // These keys have their own folder; all others share weapon_n_tool
                Path path = (key.equals("trident") || key.equals("mace") || key.equals("empty_hand") || key.equals("spear") || key.equals("dagger") || key.equals("staff") || key.equals("scythe") || key.equals("whip") || key.equals("sickle") || key.equals("katana") || key.equals("club") || key.equals("glaive") || key.equals("gauntlet"))
                        ? ASSETS_SOUNDS_DIR.resolve("hit/" + key)
                        : ASSETS_SOUNDS_DIR.resolve("hit/weapon_n_tool");

                // For example, "sword" opens hit/weapon_n_tool and "trident" opens hit/trident;
                // the key "weapon_n_tool" itself also lands on hit/weapon_n_tool.
                builder.group(createSoundGroup("hit", key, ClangorConfig.INSTANCE.hit, path, false, true, startCollapsed));
            }
        }
        return builder.build();
    }

    /**
     * Built like swing, but with no cooldown slider; every key opens its own select/<key> folder.
     */
    private static ConfigCategory createSelectCategory() {
        List<String> orderedKeys = buildOrderedKeys(ClangorConfig.INSTANCE.select, SELECT_VANILLA);
        ConfigCategory.Builder builder = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.select_category"))
                .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_select_folder"), ASSETS_SOUNDS_DIR.resolve("select"), "clangor.description.config.open_select_folder"));
        for (String key : orderedKeys) {
            if (ClangorConfig.INSTANCE.select.containsKey(key)) {
                // Keys outside SELECT_VANILLA start collapsed.
                boolean startCollapsed = !SELECT_VANILLA.contains(key);
                // The path uses the key as a folder name, so a key containing a slash resolves to
                // a nested folder.
                builder.group(createSoundGroup("select", key, ClangorConfig.INSTANCE.select, ASSETS_SOUNDS_DIR.resolve("select/" + key), false, true, startCollapsed));
            }
        }
        return builder.build();
    }

    /**
     * Only "bow" and "trident" are shown, in that order, and only when present in the use map; any
     * other use key gets no group. The groups never start collapsed.
     */
    private static ConfigCategory createUseCategory() {
        ConfigCategory.Builder builder = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.use_category"))
                .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_use_folder"), ASSETS_SOUNDS_DIR.resolve("use"), "clangor.description.config.open_use_folder"));
        String[] useKeys = {"bow", "trident"};
        for (String key : useKeys) {
            if (ClangorConfig.INSTANCE.use.containsKey(key)) {
                // The folder button points one level deeper, at use/<key>/charge, not at the key
                // folder itself.
                builder.group(createSoundGroup("use", key, ClangorConfig.INSTANCE.use, ASSETS_SOUNDS_DIR.resolve("use/" + key + "/charge"), false, true, false));
            }
        }
        return builder.build();
    }

    /**
     * Only "entity" and "item" are shown. With both flags off, their groups hold just the folder
     * button and the volume, pitch and variance sliders.
     */
    private static ConfigCategory createVanillaCategory() {
        ConfigCategory.Builder builder = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.vanilla_category"))
                .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_vanilla_folder"), ASSETS_SOUNDS_DIR.resolve("vanilla"), "clangor.description.config.open_vanilla_folder"));
        String[] vanillaKeys = {"entity", "item"};
        for (String key : vanillaKeys) {
            if (ClangorConfig.INSTANCE.vanilla.containsKey(key)) {
                builder.group(createSoundGroup("vanilla", key, ClangorConfig.INSTANCE.vanilla, ASSETS_SOUNDS_DIR.resolve("vanilla/" + key), false, false, false));
            }
        }
        return builder.build();
    }

    /**
     * The export button hands off to ResourcePackExporter.exportAsync and returns at once. The
     * folder button next to it opens the game directory's resourcepacks folder, and the share
     * group opens a fixed web page.
     */
    private static ConfigCategory createExporterCategory() {
        return ConfigCategory.createBuilder()
                .name(class_2561.method_43471("clangor.config.exporter_category"))
                .group(OptionGroup.createBuilder()
                        .name(class_2561.method_43471("clangor.config.group.export"))
                        .description(getDesc("clangor.description.config.group.export"))
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43471("clangor.config.export_button"))
                                .description(getDesc("clangor.description.config.export_button"))
                                .text(class_2561.method_43471("clangor.config.export_text"))
                                .action((screen, opt) -> ResourcePackExporter.exportAsync(null))
                                .build())
                        .option(createOpenFolderButton(class_2561.method_43471("clangor.config.open_export_folder"), FabricLoader.getInstance().getGameDir().resolve("resourcepacks"), "clangor.description.config.open_export_folder"))
                        .build())
                .group(OptionGroup.createBuilder()
                        .name(class_2561.method_43471("clangor.config.group.share"))
                        .description(getDesc("clangor.description.config.group.share"))
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43471("clangor.config.share_button"))
                                .description(getDesc("clangor.description.config.share_button"))
                                .text(class_2561.method_43471("clangor.config.share_go"))
                                .action((screen, opt) -> class_156.method_668().method_670("https://chat.example/invite-share"))
                                .build())
                        .build())
                .build();
    }
}
