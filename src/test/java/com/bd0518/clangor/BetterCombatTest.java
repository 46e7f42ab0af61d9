/*
 * Runs the same scripted lines through TestGame with its betterCombat flag on and then off, and
 * compares the ordered lists of sound ids that come out. The game helper gives both of the first
 * two tests the same audio folders and blacklist, so only the flag differs between them, while the
 * third builds its own game to walk the hit actions.
 */
package com.bd0518.clangor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Better Combat's attacks, with the mod present and absent, as the launcher's option says. */
class BetterCombatTest {
    @TempDir Path dir;

    /**
     * A bc line carries a damage multiplier, an angle and an optional hit word, in the order the
     * third test's name gives. bcweapon is applied to the diamond sword only. The golden sword's
     * closing bc hit is the blacklisted case, and neither expected list contains it.
     */
    private static final String[] LINES = {"item minecraft:iron_spear sword", "give 0 minecraft:diamond_sword", "bcweapon minecraft:diamond_sword",
            "bc 1.0 100 hit", "bc 1.0 100", "swing", "give 1 minecraft:iron_axe", "slot 1", "swing", "give 2 minecraft:iron_spear", "slot 2", "swing",
            "give 3 minecraft:golden_sword", "slot 3", "bc 1.0 10 hit"};

    private TestGame game(boolean betterCombat) throws Exception {
        TestGame game = new TestGame(dir);
        game.betterCombat = betterCombat;
        // Each folder gets one ogg so its sound can play; the axe has only a general folder, so
        // the iron axe falls back to it.
        for (String folder : List.of("swing/sword/diamond", "swing/axe/general", "swing/spear", "swing/sword/general", "hit/weapon_n_tool/sword/sweep")) game.ogg(folder);
        game.write(game.config("clangor_config.json"), "{\"blacklist\": [\"minecraft:golden_sword\"]}");
        return game;
    }

    @Test
    void presentBetterCombatAttacksPlaySwingAndHitAndTheVanillaSwingStepsAside() throws Exception {
        // With the flag on, the first bc line gives a swing followed by the sweep hit, and the
        // plain bc line gives only the swing. The vanilla swing with the diamond sword adds
        // nothing, while the axe and spear swings still play.
        assertEquals(List.of("clangor:swing.sword.diamond", "clangor:hit.weapon_n_tool.sword.sweep", "clangor:swing.sword.diamond",
                "clangor:swing.axe.general", "clangor:swing.spear"), game(true).sounds(LINES));
    }

    @Test
    void absentBetterCombatLeavesTheVanillaSwingAndNoSpears() throws Exception {
        // With the flag off, only the diamond sword and axe swings play, and the spear registered
        // as a sword stays silent.
        assertEquals(List.of("clangor:swing.sword.diamond", "clangor:swing.axe.general"), game(false).sounds(LINES));
    }

    @Test
    void hitActionFollowsDamageMultiplierThenAngle() throws Exception {
        TestGame game = new TestGame(dir);
        game.betterCombat = true;
        for (String action : List.of("crit", "sweep", "knockback", "strong", "weak")) game.ogg("hit/katana/" + action);
        // Every bc line plays one hit, and cutting each id after its last dot leaves only the
        // action. The inputs step down through the cases: 1.5 at 100 gives crit, 1.4 at 90 sweep,
        // 1.4 at 45 knockback, 1.2 at 44 strong and 1.19 at 44 weak.
        assertEquals(List.of("crit", "sweep", "knockback", "strong", "weak"), game.sounds("item mymod:katana sword", "give 0 mymod:katana",
                "bc 1.5 100 hit", "bc 1.4 90 hit", "bc 1.4 45 hit", "bc 1.2 44 hit", "bc 1.19 44 hit").stream()
                .map(id -> id.substring(id.lastIndexOf('.') + 1)).toList());
    }
}
