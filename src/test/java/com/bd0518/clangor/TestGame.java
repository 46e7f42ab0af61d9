package com.bd0518.clangor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import host.Launcher;

/** Boots the mod in the stand-in host in its own game directory, feeds it console lines and returns what it printed. */
final class TestGame {
    final Path dir;
    boolean betterCombat;

    TestGame(Path dir) {
        this.dir = dir;
    }

    String run(String... lines) throws Exception {
        return Launcher.run(dir, betterCombat, lines);
    }

    /** The lines printed that start with the given word. */
    List<String> lines(String output, String word) {
        // Only lines where the word is followed by a space count, so a line holding just the word
        // is left out.
        return Arrays.stream(output.split("\n")).filter(l -> l.startsWith(word + " ")).toList();
    }

    /** The ids of the sounds played. */
    List<String> sounds(String... lines) throws Exception {
        // The id is the second space-separated word of each "sound" line.
        return lines(run(lines), "sound").stream().map(l -> l.split(" ")[1]).toList();
    }

    Path config(String path) {
        return dir.resolve("config").resolve(path);
    }

    Path sounds(String folder) {
        return config("clangor/assets/clangor/sounds").resolve(folder);
    }

    /** Puts a file named .ogg in a sound folder of Clangor's own pack. */
    Path ogg(String folder) throws IOException {
        Path file = sounds(folder).resolve("sound.ogg");
        Files.createDirectories(file.getParent());
        // The file's content is the text "ogg", not audio data.
        return Files.writeString(file, "ogg");
    }

    void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
