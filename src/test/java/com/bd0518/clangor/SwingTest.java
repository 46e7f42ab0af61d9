package com.bd0518.clangor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingTest {
    @TempDir Path dir;

    @Test
    void ironSwordSwingPlaysItsMaterialSound() throws Exception {
        TestGame game = new TestGame(dir);
        game.ogg("swing/sword/iron");
        assertEquals(List.of("clangor:swing.sword.iron"), game.sounds("give 0 minecraft:iron_sword", "swing"));
    }
}
