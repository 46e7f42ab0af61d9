/*
 * Holds the mod's settings as a single shared instance, serialized to clangor_config.json in the
 * loader's config directory with pretty-printed Gson. The constructor fills defaults. load then
 * merges the file over those defaults instead of replacing the object, sanitizing weapon mappings
 * and normalizing blacklist ids along the way. Static fields are left out by Gson, so only the
 * instance settings reach the file.
 */
package com.bd0518.clangor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class ClangorConfig {
    public static final ClangorConfig INSTANCE = new ClangorConfig();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("clangor_config.json");

    public boolean globalEnabled = true;
    public boolean swingEnabled = true;
    public boolean hitEnabled = true;
    public boolean selectEnabled = true;
    public boolean useEnabled = true;
    public boolean builtinPackEnabled = true;
    public boolean debugFilterLogging = false;

    public Map<String, WeaponMappingManager.MappingEntry> weaponMappings = new HashMap<>();
    public Set<String> blacklist = new HashSet<>();
    public Set<String> materialCategories = new HashSet<>();
    public Map<String, SoundCategory> swing = new HashMap<>();
    public Map<String, SoundCategory> hit = new HashMap<>();
    public Map<String, SoundCategory> select = new HashMap<>();
    public Map<String, SoundCategory> use = new HashMap<>();
    public Map<String, SoundCategory> vanilla = new HashMap<>();

    /**
     * Per-category sound settings; an instance built with no JSON values keeps these defaults.
     */
    public static class SoundCategory {
        public boolean enabled = true;
        public float volume = 1.0f;
        public float pitch = 1.0f;
        public float pitchVariance = 0.2f;
        public int cooldown = 0;
    }

    /**
     * Gson builds objects through this no-arg constructor, so a parsed instance starts from these
     * defaults and fields absent from the JSON keep them.
     */
    public ClangorConfig() {
        initDefaults();
    }

    private void initDefaults() {
        blacklist.addAll(Arrays.asList(
        ));

        // Swing and select each get 19 categories, hit gets 14 (tools share weapon_n_tool), use
        // gets 2 and vanilla gets 2.
        String[] swingCats = {"sword", "axe", "pickaxe", "shovel", "hoe", "trident", "mace", "empty_hand", "rods", "spear", "dagger", "staff", "scythe", "whip", "sickle", "katana", "club", "glaive", "gauntlet"};
        for (String s : swingCats) swing.put(s, new SoundCategory());

        String[] hitCats = {"weapon_n_tool", "trident", "mace", "empty_hand", "spear", "dagger", "staff", "scythe", "whip", "sickle", "katana", "club", "glaive", "gauntlet"};
        for (String s : hitCats) hit.put(s, new SoundCategory());

        String[] selectCats = {"sword", "axe", "pickaxe", "shovel", "hoe", "spear", "dagger", "trident", "mace", "staff", "scythe", "whip", "bow", "crossbow", "sickle", "katana", "club", "glaive", "gauntlet"};
        for (String s : selectCats) select.put(s, new SoundCategory());

        String[] useCats = {"bow", "trident"};
        for (String s : useCats) use.put(s, new SoundCategory());

        String[] vanillaCats = {"entity", "item"};
        for (String s : vanillaCats) vanilla.put(s, new SoundCategory());
    }

    /**
     * I/O failures are logged and not thrown, so startup goes on with the in-memory values.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            Clangor.LOGGER.error("Failed to save configuration", e);
        }
    }

    public void load() {
        // When no file exists yet, the defaults are written out and nothing is read.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }
        try {
            String json = Files.readString(CONFIG_PATH);
            // Every field of this is assigned only after parsing succeeds, so invalid JSON leaves
            // all current values untouched.
            ClangorConfig loaded = GSON.fromJson(json, ClangorConfig.class);

            // Gson returns null for empty content; defaults stay in place.
            if (loaded == null) {
                Clangor.LOGGER.warn("Configuration file is empty or null, using defaults.");
                return;
            }

            // Manual merge so missing or null values do not replace defaults
            this.globalEnabled = loaded.globalEnabled;
            this.swingEnabled = loaded.swingEnabled;
            this.hitEnabled = loaded.hitEnabled;
            this.selectEnabled = loaded.selectEnabled;
            this.useEnabled = loaded.useEnabled;
            this.builtinPackEnabled = loaded.builtinPackEnabled;
            this.debugFilterLogging = loaded.debugFilterLogging;

            // An empty or absent mapping object keeps the current mappings, while a non-empty one
            // replaces them completely.
            if (loaded.weaponMappings != null && !loaded.weaponMappings.isEmpty()) {
                this.weaponMappings.clear();
                this.weaponMappings.putAll(loaded.weaponMappings);

                // Sanitize category and material strings
                for (var entry : this.weaponMappings.values()) {
                    if (entry.category != null) {
                        entry.category = WeaponMappingManager.sanitizeString(entry.category);
                    }
                    if (entry.materialName != null && !entry.materialName.isEmpty()) {
                        entry.materialName = WeaponMappingManager.sanitizeString(entry.materialName);
                    }
                }
                
                // Sanitize MaterialEnabled based on Category (Preset vs Custom)
                for (var entry : this.weaponMappings.values()) {
                    String cat = entry.category;
                    // materialEnabled is derived from the category and never read from the file.
                    // For a custom category it checks loaded.materialCategories, the set from the
                    // file, because this.materialCategories is only replaced further down. For
                    // example, custom category blade listed there keeps its materialName, and if
                    // not listed the name is cleared.
                    if (WeaponMappingManager.isPresetMaterialSupported(cat)) {
                        // Supported categories always have it enabled
                        entry.materialEnabled = true;
                    } else if (WeaponMappingManager.isPresetCategory(cat)) {
                        // Non-supported presets never have it enabled
                        entry.materialEnabled = false;
                        entry.materialName = null;
                    } else if (loaded.materialCategories != null && loaded.materialCategories.contains(cat)) {
                        // Custom category flagged for materials
                        entry.materialEnabled = true;
                    } else {
                        // Non-material custom category
                        entry.materialEnabled = false;
                        entry.materialName = null;
                    }
                }
            }
            // A non-null list replaces the blacklist even when it is empty. Ids are trimmed and
            // lowercased, so " Minecraft:Stick" is stored as "minecraft:stick"; null ids are
            // dropped.
            if (loaded.blacklist != null) {
                this.blacklist.clear();
                for (String id : loaded.blacklist) {
                    if (id != null) this.blacklist.add(id.trim().toLowerCase());
                }
            }
            if (loaded.materialCategories != null) {
                this.materialCategories.clear();
                this.materialCategories.addAll(loaded.materialCategories);
            }
            
            // Merging per key lets a file with only swing.sword override that one entry while the
            // other 18 swing defaults remain.
            mergeMap(this.swing, loaded.swing);
            mergeMap(this.hit, loaded.hit);
            mergeMap(this.select, loaded.select);
            mergeMap(this.use, loaded.use);
            mergeMap(this.vanilla, loaded.vanilla);

        } catch (IOException e) {
            Clangor.LOGGER.error("Failed to read configuration file", e);
        } catch (JsonSyntaxException | JsonIOException e) {
            Clangor.LOGGER.error("Configuration file contains invalid JSON, using defaults.", e);
        }
    }

    /**
     * Null keys and null values from the source are skipped, so they never overwrite an existing
     * category.
     */
    private void mergeMap(Map<String, SoundCategory> target, Map<String, SoundCategory> source) {
        if (source == null) return;
        for (var entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The cache is cleared only when the value actually changes; setting the same value again does
     * nothing.
     */
    public void setBuiltinPackEnabled(boolean enabled) {
        if (this.builtinPackEnabled != enabled) {
            this.builtinPackEnabled = enabled;
            ClangorUtils.clearResourceManagerCache();
        }
    }
}
