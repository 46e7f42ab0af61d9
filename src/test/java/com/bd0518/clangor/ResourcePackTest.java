/*
 * Checks how the mod's built-in resource pack and other packs feed sounds, mappings and blacklists
 * into the game across reloads. play boots the game through the launcher and feeds it scripted
 * lines. Steps mixed among those lines edit or check files at that exact point of the run, between
 * the lines around them. Each play call is a new boot over the same folder, so files left by one
 * boot, such as a config, are what the next one starts with.
 */
package com.bd0518.clangor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

class ResourcePackTest {
    @TempDir Path dir;
    TestGame game;
    static final String MCMETA = "{\"pack\":{\"pack_format\":15,\"description\":\"test\"}}";

    /**
     * A file edit or check, allowed to throw checked exceptions, that runs in the middle of the
     * input.
     */
    interface Step { void run() throws Exception; }

    /**
     * Gives a lambda the Step type, since a bare lambda in play's Object varargs has no functional
     * target type and would not compile.
     */
    static Step at(Step step) { return step; }

    /** Boots the game and feeds it the lines; a Step runs (edits files) when the game reaches it. */
    String play(Object... steps) throws Throwable {
        // Tests that need game's helpers before playing create it themselves; otherwise the first
        // play call does.
        if (game == null) game = new TestGame(dir);
        Iterator<Object> it = List.of(steps).iterator();
        // The StringReader's empty content is never read, because readLine is replaced so the
        // launcher pulls lines from the iterator.
        BufferedReader in = new BufferedReader(new StringReader("")) {
            @Override public String readLine() throws IOException {
                while (it.hasNext()) {
                    Object s = it.next();
                    // A string is returned as the next line, while a Step runs and the loop goes
                    // on to the item after it.
                    if (!(s instanceof Step step)) return (String) s;
                    // readLine may only throw IOException, so checked failures are wrapped. An
                    // AssertionError is an Error and passes through unwrapped.
                    try { step.run(); } catch (Exception e) { throw new IOException(e); }
                }
                // Null tells the reader's user that input has ended.
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Output is captured in memory with autoflush, so every printed line is in the
            // returned text.
            Launcher.run(dir, false, in, new PrintStream(out, true, UTF_8));
        } catch (InvocationTargetException e) {
            // Failures surface from the launcher wrapped in InvocationTargetException. Rethrowing
            // the cause lets an assertion that fails inside a Step fail the test as itself.
            throw e.getCause();
        }
        return out.toString(UTF_8);
    }

    List<String> sounds(String out) {
        // The id is the second space-separated field of each sound line.
        return game.lines(out, "sound").stream().map(l -> l.split(" ")[1]).toList();
    }

    /** A .zip pack in the game's resourcepacks folder, with a pack.mcmeta and these files. */
    Path zip(String name, Map<String, String> files) throws IOException {
        // The zip goes in the resourcepacks folder under the game dir, and that folder is created
        // if missing.
        Path zip = dir.resolve("resourcepacks").resolve(name + ".zip");
        Files.createDirectories(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            // pack.mcmeta goes first, with pack format 15, followed by the given files, each with
            // its text in UTF-8.
            out.putNextEntry(new ZipEntry("pack.mcmeta"));
            out.write(MCMETA.getBytes(UTF_8));
            for (var file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue().getBytes(UTF_8));
            }
        }
        return zip;
    }

    @Test
    void builtinPackIsOfferedWhileEnabledAndEachReloadRescansTheFolder() throws Throwable {
        game = new TestGame(dir);
        game.write(game.config("clangor/assets/clangor/weapon_mappings/own_mappings.json"), "{\"t:thing\":{\"category\":\"dagger\"}}");
        // The first swing is silent because swing/dagger has no audio yet. The Step adds it, and
        // after reload the swing plays the dagger category that the built-in pack's
        // own_mappings.json gives t:thing.
        String out = play("item t:thing sword", "give 0 t:thing", "swing", at(() -> game.ogg("swing/dagger")), "reload", "swing");
        assertTrue(out.contains("packs: fabric, clangor_external\n"), out);
        assertEquals(List.of("clangor:swing.dagger"), sounds(out));
        // The rescan on reload adds the new file to sounds.json.
        assertTrue(Files.readString(game.config("clangor/assets/clangor/sounds.json")).contains("\"clangor:swing/dagger/sound\""));

        // With the built-in pack off, the next boot lists only fabric, and even the dagger file
        // left from the first boot plays nothing.
        game.write(game.config("clangor_config.json"), "{\"builtinPackEnabled\": false}");
        out = play("item t:thing sword", "give 0 t:thing", "swing");
        assertTrue(out.contains("reloaded 1 packs: fabric\n"), out);
        assertEquals(List.of(), sounds(out));
    }

    @Test
    void scanWritesSoundsJsonVanillaOverridesAndMaterialFolders() throws Throwable {
        game = new TestGame(dir);
        Path assets = game.config("clangor/assets"), mcmeta = game.config("clangor/pack.mcmeta");
        Path vanillaJson = assets.resolve("minecraft/sounds.json");
        // Clang.OGG checks that upper-case names are lower-cased, and the vanilla file overrides
        // the game's trident throw.
        Path upper = game.sounds("swing/sword/iron").resolve("Clang.OGG"), vanilla = game.sounds("vanilla/item/trident/throw/t.ogg");
        game.ogg("swing/sword/iron");
        game.write(upper, "ogg");
        game.write(vanilla, "ogg");
        // A bare pack.mcmeta is rewritten at boot to carry the addon description.
        game.write(mcmeta, "{}");
        game.write(game.config("clangor_config.json"), "{\"materialCategories\": [\"polearm\"], \"weaponMappings\": {"
                + "\"t:blade\": {\"category\": \"sword\", \"materialName\": \"steel\"},"
                + "\"t:pole\": {\"category\": \"polearm\", \"materialName\": \"mithril\"}}}");
        // The first Step checks what the boot's scan wrote, then sets pack.mcmeta's time to 0 and
        // deletes the vanilla audio. The reloads then show minecraft/sounds.json removed, written
        // again once the audio is back, and removed once every ogg is gone.
        play("item t:blade sword", "item t:pole sword", at(() -> {
            assertTrue(Files.exists(upper.resolveSibling("clang.ogg")));
            String json = Files.readString(assets.resolve("clangor/sounds.json"));
            assertTrue(json.contains("\"swing.sword.iron\"") && json.contains("\"clangor:swing/sword/iron/clang\"")
                    && json.contains("\"clangor:swing/sword/iron/sound\""), json);
            String mc = Files.readString(vanillaJson);
            assertTrue(mc.contains("\"item.trident.throw\"") && mc.contains("\"replace\": true") && mc.contains("\"clangor:vanilla/item/trident/throw/t\""), mc);
            assertTrue(Files.readString(mcmeta).contains("Clangor Addon"));
            Files.setLastModifiedTime(mcmeta, FileTime.fromMillis(0));
            Files.delete(vanilla);
        }), "reload", at(() -> {
            assertFalse(Files.exists(vanillaJson));
            game.write(vanilla, "ogg");
        }), "reload", at(() -> {
            assertTrue(Files.exists(vanillaJson));
            try (var files = Files.walk(game.sounds(""))) {
                for (Path f : files.filter(f -> f.toString().endsWith(".ogg")).toList()) Files.delete(f);
            }
        }), "reload");
        assertFalse(Files.exists(vanillaJson));
        // The time of 0 survives three reloads, so once pack.mcmeta has been rewritten, later
        // scans leave it untouched.
        assertEquals(0, Files.getLastModifiedTime(mcmeta).toMillis());
        // Mapped materials get folders under swing and select, and polearm, listed in
        // materialCategories, also gets a general folder under each.
        for (String folder : List.of("swing/sword/steel", "select/sword/steel", "swing/polearm/mithril",
                "select/polearm/mithril", "swing/polearm/general", "select/polearm/general")) {
            assertTrue(Files.isDirectory(game.sounds(folder)), folder);
        }
    }

    @Test
    void soundsInOtherPacksCountUntilThePackIsRemovedAndReloaded() throws Throwable {
        Path zip = zip("irons", Map.of("assets/clangor/sounds/swing/sword/iron/x.ogg", "ogg"));
        // Deleting the zip mid-run does not stop the second swing. Only the reload drops its
        // sound, so the third swing is silent.
        String out = play("give 0 minecraft:iron_sword", "swing", at(() -> Files.delete(zip)), "swing", "reload", "swing");
        assertEquals(List.of("clangor:swing.sword.iron", "clangor:swing.sword.iron"), sounds(out));
    }

    @Test
    void reloadRereadsHandEditedConfigAndKeepsItWhenBroken() throws Throwable {
        game = new TestGame(dir);
        game.ogg("swing/whip");
        Path config = game.config("clangor_config.json");
        // The first swing plays nothing, since t:thing has no mapping and no sword general audio
        // exists. The edited config maps it to whip, and the broken edit leaves that mapping in
        // force.
        String out = play("item t:thing sword", "give 0 t:thing", "swing",
                at(() -> game.write(config, "{\"weaponMappings\": {\"t:thing\": {\"category\": \"whip\"}}}")), "reload", "swing",
                at(() -> game.write(config, "{\"weaponMappings\": {")), "reload", "swing");
        assertEquals(List.of("clangor:swing.whip", "clangor:swing.whip"), sounds(out));
    }

    @Test
    void localAndPackMappingsAndBlacklistsFollowTheirPrecedence() throws Throwable {
        game = new TestGame(dir);
        for (String category : List.of("dagger", "staff", "whip", "scythe", "club", "katana")) game.ogg("swing/" + category);
        game.write(game.config("clangor_config.json"), "{\"weaponMappings\": {\"t:one\": {\"category\": \"dagger\"},"
                + " \"t:two\": {\"category\": \"staff\"}}, \"blacklist\": [\"t:two\", \"t:three\"]}");
        Path pack = dir.resolve("resourcepacks/mappings");
        game.write(pack.resolve("pack.mcmeta"), MCMETA);
        // Pack mappings come from a folder pack and the pack blacklist from a zip pack, each under
        // its own namespace's weapon_mappings folder.
        game.write(pack.resolve("assets/foo/weapon_mappings/foo_mappings.json"),
                "{\"t:one\": {\"category\": \"whip\"}, \"t:three\": {\"category\": \"scythe\"}, \"t:four\": {\"category\": \"club\"}}");
        zip("blacklist", Map.of("assets/bar/weapon_mappings/bar_blacklist.json", "[\"t:two\", \"t:four\", \"t:katana\"]"));
        String out = play("item t:one sword", "item t:two sword", "item t:three sword", "item t:four sword", "item t:katana sword",
                "give 0 t:one", "swing", "give 0 t:two", "swing", "give 0 t:three", "swing", "give 0 t:four", "swing", "give 0 t:katana", "swing");
        // t:one local over pack mapping; t:two local mapping over both blacklists; t:three local blacklist over pack mapping;
        // t:four pack mapping over pack blacklist; t:katana (a katana by its name) silenced by the pack blacklist
        assertEquals(List.of("clangor:swing.dagger", "clangor:swing.staff", "clangor:swing.club"), sounds(out));
    }

    @Test
    void clangorReloadCommandReloadsAndAnswersInChat() throws Throwable {
        String out = play("give 0 minecraft:iron_sword", "swing",
                at(() -> zip("irons", Map.of("assets/clangor/sounds/swing/sword/iron/x.ogg", "ogg"))),
                "/clangor reload", "swing", "/clangor nonsense", "swing");
        // The zip added before /clangor reload appears in the pack list, so the command rescans
        // packs as a reload does. The first swing is silent because no iron audio existed yet.
        assertTrue(out.contains("packs: fabric, clangor_external, file/irons.zip\n"), out);
        List<String> chat = game.lines(out, "chat");
        assertEquals("chat Clangor: resources reloaded", chat.get(0));
        // An unknown subcommand is refused in chat along with the typed text, and the swing after
        // it still plays.
        assertTrue(chat.get(1).startsWith("chat Unknown") && chat.get(1).contains("clangor nonsense"), chat.get(1));
        assertEquals(List.of("clangor:swing.sword.iron", "clangor:swing.sword.iron"), sounds(out));
    }

    @Test
    void layer3TagsFromTheModsResourcesMakeTaggedItemsWeapons() throws Throwable {
        game = new TestGame(dir);
        game.ogg("swing/sword/general");
        // Both items are plain stack-one items, and only the c:swords tag from the mod's resources
        // makes one of them a weapon. sword/general is the only audio present.
        String out = play("item t:fancy_sword item stack=1 tag=c:swords", "item t:plain_sword item stack=1 tag=c:gems",
                "give 0 t:fancy_sword", "swing", "give 0 t:plain_sword", "swing");
        assertEquals(List.of("clangor:swing.sword.general"), sounds(out));
    }
}
