/*
 * Checks the sounds the mod plays for swings, hits, hotbar selection and item use, plus the files
 * it writes at startup. It runs scripted lines through TestGame and reads the sound ids it
 * reports. Each test creates the ogg files and config it needs before the run, so a missing file
 * means a silent case, and most tests compare the ordered list of ids. Config text written before
 * a run replaces the whole file, so keys from an earlier write no longer apply.
 */
package com.bd0518.clangor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The swing, hit, select and use sounds, as the launcher joins the mixins to the game. */
class GameplayTest {
    @TempDir Path dir;

    TestGame game() {
        return new TestGame(dir);
    }

    @Test
    void firstStartWritesConfigAndPackAndASecondStartKeepsThem() throws Exception {
        TestGame game = game();
        // Running no lines still boots the game, which prints ready and creates the config, pack
        // files and default sound folders.
        String out = game.run();
        assertTrue(out.contains("ready"));
        assertTrue(Files.readString(game.config("clangor_config.json")).contains("\"globalEnabled\": true"));
        for (String file : List.of("pack.mcmeta", "pack.png", "assets/clangor/sounds.json")) assertTrue(Files.exists(game.config("clangor/" + file)), file);
        for (String folder : List.of("swing/sword/iron", "hit/weapon_n_tool/general/crit", "select/bow", "use/trident/charge", "vanilla/item/trident/throw")) {
            assertTrue(Files.isDirectory(game.sounds(folder)), folder);
        }
        // The second start must read this hand-written file and keep its value instead of writing
        // the defaults over it.
        game.write(game.config("clangor_config.json"), "{\"hitEnabled\": false}");
        game.run();
        assertTrue(Files.readString(game.config("clangor_config.json")).contains("\"hitEnabled\": false"));
    }

    @Test
    void swingPlaysMaterialThenGeneralThenSpecialCategory() throws Exception {
        TestGame game = game();
        game.ogg("swing/sword/iron");
        game.ogg("swing/axe/general");
        game.ogg("swing/katana");
        // The iron sword finds its material folder. The iron axe has no axe/iron audio, so it
        // falls back to axe/general. steel_katana, registered as a sword, plays the katana
        // category found from its id.
        assertEquals(List.of("clangor:swing.sword.iron", "clangor:swing.axe.general", "clangor:swing.katana"),
                game.sounds("give 0 minecraft:iron_sword", "swing", "give 1 minecraft:iron_axe", "slot 1", "swing",
                        "item mymod:steel_katana sword", "give 2 mymod:steel_katana", "slot 2", "swing"));
    }

    @Test
    void swingIsSilentAtABlockWhileUsingForBlacklistedAndForStackablePlainItems() throws Exception {
        TestGame game = game();
        game.ogg("swing/sword/general");
        game.ogg("swing/trident");
        game.write(game.config("clangor_config.json"), "{\"blacklist\": [\"minecraft:diamond_sword\"]}");
        // Five swings give one sound. The sword aimed at a block, the trident while use is held,
        // the blacklisted diamond sword and the plain item sword_cookie are silent, even though
        // sword/general has audio. Only the trident swing after release plays.
        assertEquals(List.of("clangor:swing.trident"), game.sounds("give 0 minecraft:iron_sword", "swing block",
                "give 1 minecraft:trident", "slot 1", "use", "swing", "release", "swing",
                "give 2 minecraft:diamond_sword", "slot 2", "swing",
                "item mymod:sword_cookie item", "give 3 mymod:sword_cookie", "slot 3", "swing"));
    }

    @Test
    void hitReplacesTheGamesAttackSoundWithFallbackToGeneralThenTheGame() throws Exception {
        TestGame game = game();
        game.ogg("hit/weapon_n_tool/sword/crit");
        game.ogg("hit/weapon_n_tool/general/sweep");
        // Crit finds the sword folder and sweep has only the general folder. Weak has neither, so
        // the game's own weak attack sound is reported.
        assertEquals(List.of("clangor:hit.weapon_n_tool.sword.crit", "clangor:hit.weapon_n_tool.general.sweep", "minecraft:entity.player.attack.weak"),
                game.sounds("give 0 minecraft:iron_sword", "attack crit", "attack sweep", "attack weak"));
    }

    @Test
    void selectPlaysOnlyWhenMovingToAWeapon() throws Exception {
        TestGame game = game();
        game.ogg("select/axe/diamond");
        game.ogg("select/bow");
        // The second slot 1 line does not move and slot 3 holds nothing, so only the two moves
        // onto a weapon sound.
        assertEquals(List.of("clangor:select.axe.diamond", "clangor:select.bow"),
                game.sounds("give 1 minecraft:diamond_axe", "give 2 minecraft:bow", "slot 1", "slot 1", "slot 2", "slot 3"));
    }

    @Test
    void useChargesBowAndTridentButNotSword() throws Exception {
        TestGame game = game();
        game.ogg("use/bow/charge");
        game.ogg("use/trident/charge");
        // Holding use charges the bow and the trident; the sword's use plays nothing.
        assertEquals(List.of("clangor:use.bow.charge", "clangor:use.trident.charge"),
                game.sounds("give 0 minecraft:bow", "use", "give 1 minecraft:trident", "slot 1", "use", "give 2 minecraft:iron_sword", "slot 2", "use"));
    }

    @Test
    void volumePitchVarianceAndCooldownComeFromTheConfig() throws Exception {
        TestGame game = game();
        game.ogg("swing/katana");
        game.write(game.config("clangor_config.json"),
                "{\"swing\": {\"katana\": {\"enabled\": true, \"volume\": 0.5, \"pitch\": 1.5, \"pitchVariance\": 0.1, \"cooldown\": 5}}}");
        // Traced against the 5-tick cooldown, the first swing plays, and the second in the same
        // tick and the third 2 ticks later are blocked. The fourth, 7 ticks after the first,
        // plays, and the swing after world 0 and 10 more ticks plays too, giving 3 sounds.
        List<String> played = game.lines(game.run("item mymod:steel_katana sword", "give 0 mymod:steel_katana", "wait 10",
                "swing", "swing", "wait 2", "swing", "wait 5", "swing", "world 0", "wait 10", "swing"), "sound");
        assertEquals(3, played.size());
        for (String line : played) {
            // Pitch is read from after pitch= to the end of the line and must stay within 1.5 plus
            // or minus 0.1.
            float pitch = Float.parseFloat(line.substring(line.indexOf("pitch=") + 6));
            assertTrue(line.contains("volume=0.5") && pitch >= 1.4f && pitch <= 1.6f, line);
        }
    }

    @Test
    void categoryGlobalAndSystemSwitchesSilenceTheirSounds() throws Exception {
        TestGame game = game();
        game.ogg("swing/katana");
        game.ogg("swing/sword/general");
        game.ogg("use/bow/charge");
        game.ogg("select/bow");
        String[] lines = {"item mymod:steel_katana sword", "give 0 mymod:steel_katana", "swing", "give 1 minecraft:iron_sword", "slot 1", "swing",
                "give 2 minecraft:bow", "slot 2", "use"};
        // The disabled katana category stays silent rather than falling back to sword/general,
        // which only the iron sword plays. With use off, the bow still gives its select sound.
        game.write(game.config("clangor_config.json"), "{\"swing\": {\"katana\": {\"enabled\": false}}, \"useEnabled\": false}");
        assertEquals(List.of("clangor:swing.sword.general", "clangor:select.bow"), game.sounds(lines));
        // This write drops the earlier keys, so use plays again while select and swing are off.
        game.write(game.config("clangor_config.json"), "{\"selectEnabled\": false, \"swingEnabled\": false}");
        assertEquals(List.of("clangor:use.bow.charge"), game.sounds(lines));
        // The global switch silences all three kinds at once.
        game.write(game.config("clangor_config.json"), "{\"globalEnabled\": false}");
        assertEquals(List.of(), game.sounds(lines));
    }

    @Test
    void mappingsGiveCategoryMaterialAndCustomCategoriesAndTheBlacklistSilences() throws Exception {
        TestGame game = game();
        game.ogg("swing/sword/steel");
        game.ogg("swing/axe/diamond");
        game.ogg("swing/lightning_rod");
        game.ogg("swing/sword/general");
        game.write(game.config("clangor_config.json"), """
                {"weaponMappings": {
                  "mymod:blade": {"category": "sword", "materialEnabled": true, "materialName": "steel"},
                  "mymod:diamond_thing": {"category": "axe", "materialEnabled": true},
                  "mymod:zap": {"category": "Lightning Rod", "materialEnabled": false}},
                 "blacklist": ["minecraft:golden_sword"]}""");
        // The blade's stack of 16 would not pass the weapon filter on its own, as the last test
        // shows, yet its mapping makes it a weapon.
        String out = game.run("item mymod:blade item stack=16", "item mymod:diamond_thing item", "item mymod:zap item",
                "give 0 mymod:blade", "swing", "give 1 mymod:diamond_thing", "slot 1", "swing", "give 2 mymod:zap", "slot 2", "swing",
                "give 3 minecraft:golden_sword", "slot 3", "swing");
        // The blade plays its named material, steel, and diamond_thing, with material on but no
        // name, plays diamond taken from its id. Lightning Rod becomes lightning_rod, and the
        // blacklisted golden sword adds nothing.
        assertEquals(List.of("sound clangor:swing.sword.steel", "sound clangor:swing.axe.diamond", "sound clangor:swing.lightning_rod"),
                game.lines(out, "sound").stream().map(l -> l.substring(0, l.indexOf(" volume"))).toList());
        // A custom category gets folders under each of the four sound kinds, with crit under hit
        // and charge under use.
        for (String folder : List.of("swing/lightning_rod", "hit/lightning_rod/crit", "select/lightning_rod", "use/lightning_rod/charge")) {
            assertTrue(Files.isDirectory(game.sounds(folder)), folder);
        }
    }

    @Test
    void weaponFilterLetsToolsTaggedDamagingAndThrowingItemsThrough() throws Exception {
        TestGame game = game();
        game.ogg("swing/mace");
        // Three of the five swings play: the tagged, the damageable and the throwing-tagged items
        // pass, while the plain ones of stack 16 and stack 1 stay silent. Every id contains mace,
        // which picks the category.
        assertEquals(List.of("clangor:swing.mace", "clangor:swing.mace", "clangor:swing.mace"), game.sounds(
                "item a:mace_stack item stack=16", "item a:mace_plain item stack=1", "item a:mace_tagged item stack=1 tag=minecraft:swords",
                "item a:mace_damage item stack=1 damage=3", "item a:mace_thrown item stack=16 tag=c:throwing_weapons",
                "give 0 a:mace_stack", "swing", "give 0 a:mace_plain", "swing", "give 0 a:mace_tagged", "swing",
                "give 0 a:mace_damage", "swing", "give 0 a:mace_thrown", "swing"));
    }
}
