/*
 * Packs the contents of the "clangor" folder under the Fabric config directory into a timestamped
 * zip in the game's "resourcepacks" folder, then adds a README and, when present, the local weapon
 * mappings and blacklist as JSON. All of the work runs on a background task started by
 * exportAsync, after a fresh SoundFolderManager.scan. The success message and the caller's
 * callback are handed to class_310.method_1551().execute, not run on the worker. On any failure,
 * the partly written zip is deleted, the error is logged, and a translated failure message is
 * sent.
 */
package com.bd0518.clangor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;

public class ResourcePackExporter {

    /**
     * Written as README.txt into every export; the closing quotes sit on the last text line, so
     * the text has no trailing newline.
     */
    private static final String README_CONTENT = """
            Clangor Sound Pack
            ==================
            
            About:
            ------
            This pack is built for the "Clangor" mod.
            (Note: Clangor is the technical framework used to generate this pack;
            the audio content inside is curated by the pack creator.)
            
            Getting Started:
            ----------------
            1. Install the [Clangor] mod.
            2. Put this .zip file in your "resourcepacks" folder.
            3. Enable it in the game menu.
            4. Tip: Move this pack above other sound packs in the list to ensure it works!
            
            Sharing your pack:
            ------------------
            If you share your custom sound pack, please take a moment to credit the
            original sound designers or sources of your audio files. It shows respect
            for the creators and helps the community grow.
            
            Happy modding!""";

    /**
     * Returns at once; onComplete may be null and runs only after a successful export, never on
     * failure.
     */
    public static void exportAsync(Runnable onComplete) {
        CompletableFuture.runAsync(() -> {
            try {
                SoundFolderManager.scan();

                Path sourceDir = FabricLoader.getInstance().getConfigDir().resolve("clangor");
                Path targetDir = FabricLoader.getInstance().getGameDir().resolve("resourcepacks");
                // The name has one-second resolution, so two exports started in the same second
                // resolve to the same path, and newOutputStream truncates the earlier file.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                Path zipPath = targetDir.resolve("Clangor_Export_" + timestamp + ".zip");

                if (!Files.exists(targetDir)) {
                    Files.createDirectories(targetDir);
                }

                // Try-with-resources closes the stream before the catch block runs, so the delete
                // below acts on a closed file.
                try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zipPath))) {

                    // A missing source folder makes the walk throw an IOException, which takes the
                    // delete-and-report path. Only regular files become entries; directories get
                    // none.
                    Files.walkFileTree(sourceDir, new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            // Skips archives lying in the source folder. The check is
                            // case-sensitive, so a name ending in ".ZIP" is still packed.
                            if (file.toString().endsWith(".zip")) return FileVisitResult.CONTINUE;

                            // Zip entry names need forward slashes, so with a backslash separator
                            // "assets\clangor\x.ogg" becomes "assets/clangor/x.ogg".
                            String entryName = sourceDir.relativize(file).toString().replace(File.separator, "/");
                            zos.putNextEntry(new ZipEntry(entryName));
                            Files.copy(file, zos);
                            zos.closeEntry();
                            return FileVisitResult.CONTINUE;
                        }
                    });

                    // If the source folder already holds a README.txt at its root, this second
                    // entry of the same name throws and the export fails. The same holds for the
                    // two mapping paths below.
                    zos.putNextEntry(new ZipEntry("README.txt"));
                    zos.write(README_CONTENT.getBytes(StandardCharsets.UTF_8));
                    zos.closeEntry();

                    // Written only when non-empty, pretty-printed as a JSON object keyed by the
                    // map's keys.
                    Map<String, WeaponMappingManager.MappingEntry> localMappings = WeaponMappingManager.getLocalMappings();
                    if (!localMappings.isEmpty()) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        String mappingsJson = gson.toJson(localMappings);

                        zos.putNextEntry(new ZipEntry("assets/clangor/weapon_mappings/mappings.json"));
                        zos.write(mappingsJson.getBytes(StandardCharsets.UTF_8));
                        zos.closeEntry();
                    }

                    // A set serializes as a JSON array of strings.
                    Set<String> blacklist = WeaponMappingManager.getLocalBlacklist();
                    if (!blacklist.isEmpty()) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        String blJson = gson.toJson(blacklist);

                        zos.putNextEntry(new ZipEntry("assets/clangor/weapon_mappings/blacklist.json"));
                        zos.write(blJson.getBytes(StandardCharsets.UTF_8));
                        zos.closeEntry();
                    }
                } catch (IOException e) {
                    // If this deletion throws, that exception replaces the original one in the
                    // outer catch.
                    Files.deleteIfExists(zipPath);
                    throw e;
                }

                class_310.method_1551().execute(() -> {
                    sendFeedback(zipPath);
                    if (onComplete != null) onComplete.run();
                });

            } catch (Exception e) {
                // Also catches runtime exceptions from the scan or from serialization. The chat
                // message appears only when field_1724 is non-null; otherwise the log entry is the
                // only trace.
                Clangor.LOGGER.error("Export failed", e);
                class_310.method_1551().execute(() -> {
                    if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43471("clangor.export.failed"), false);
                    }
                });
            }
        });
    }

    private static void sendFeedback(Path zipPath) {
        // Underlined file name that opens the export folder when clicked
        class_2561 message = class_2561.method_43471("clangor.export.success")
                .method_10852(class_2561.method_43470(zipPath.getFileName().toString())
                        .method_10862(class_2583.field_24360.method_30938(true)
                                .method_10958(new class_2558(class_2558.class_2559.field_11746, zipPath.getParent().toString()))
                        )
                );
        // Without a non-null field_1724 the message is dropped, but the log line below is still
        // written.
        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_7353(message, false);
        }
        Clangor.LOGGER.info("Resource pack exported to: {}", zipPath.toAbsolutePath());
    }
}
