/*
 * Extends class_3283 so that SoundFolderManager rescans before method_14445 runs, and so that
 * config/clangor under the Fabric config directory is offered as an extra pack. After
 * construction, a copy of the source set with the Clangor source added replaces the original
 * field. The source runs whenever the set is queried. It honours builtinPackEnabled, writes a
 * default pack.mcmeta when absent and registers "clangor_external".
 */
package com.bd0518.clangor.mixin;

import com.bd0518.clangor.Clangor;
import com.bd0518.clangor.ClangorConfig;
import com.bd0518.clangor.SoundFolderManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public class FolderPackSourceMixin {

    @Shadow @Final @Mutable
    private Set<class_3285> field_14227;

    @Inject(method = "method_14445", at = @At("HEAD"))
    private void clangor$onReload(CallbackInfo ci) {
        SoundFolderManager.scan();
    }

    @SuppressWarnings("deprecation")
    @Inject(method = "<init>", at = @At("RETURN"))
    private void clangor$injectCustomSource(CallbackInfo ci) {
        class_3285 clangorSource = consumer -> {

            // Read on each invocation, so a toggled config applies the next time the source is
            // queried.
            if (!ClangorConfig.INSTANCE.builtinPackEnabled) {
                return;
            }

            Path configPath = FabricLoader.getInstance().getConfigDir().resolve("clangor");
            Path mcmetaPath = configPath.resolve("pack.mcmeta");

            // Written only when absent, so edits to an existing pack.mcmeta survive; if creation
            // fails, the error is logged and the check below skips registration.
            if (!Files.exists(mcmetaPath)) {
                try {
                    Files.createDirectories(configPath);
                    Files.writeString(mcmetaPath,
                            """
                            {
                              "pack": {
                                "description": "Clangor Addon",
                                "pack_format": 15,
                                "min_format": 15,
                                "max_format": 84,
                                "supported_formats": [15, 64]
                              }
                            }"""
                    );
                } catch (Exception e) {
                    Clangor.LOGGER.error("Failed to create initial pack.mcmeta", e);
                }
            }

            if (Files.exists(mcmetaPath)) {
                class_3288.class_7680 supplier = id -> new class_3259(id, configPath, true);

                class_3288 pack = class_3288.method_45275("clangor_external", class_2561.method_43470("Clangor Default"), true, supplier, class_3264.field_14188, class_3288.class_3289.field_14280, class_5352.field_25348);

                // A null result from method_45275 is dropped instead of being passed to the
                // consumer.
                if (pack != null) {
                    consumer.accept(pack);
                }
            }
        };

        // Copying into a new HashSet lets the addition work even if the original set rejects
        // changes, though any ordering of the original is not kept.
        Set<class_3285> newSources = new HashSet<>(this.field_14227);
        newSources.add(clangorSource);

        this.field_14227 = newSources;

        Clangor.LOGGER.info("Successfully injected external resource path via Mixin.");
    }
}
