/*
 * Registers a synchronous resource reload listener through ResourceManagerHelper. On each reload
 * it clears ClangorUtils' cached sound-folder hits and refreshes WeaponMappingManager, so later
 * lookups use the reloaded resources. register() installs it.
 */
package com.bd0518.clangor;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public class ExternalResourceLoader implements SimpleSynchronousResourceReloadListener {
    public static final class_2960 ID = new class_2960(Clangor.MOD_ID, "external_loader");

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        Clangor.LOGGER.info("Reload signal detected, performing pre-scan...");

        // Clearing the cache makes isFolderNotEmpty scan the new resources again instead of
        // relying on old hits.
        ClangorUtils.clearResourceManagerCache();
        WeaponMappingManager.refresh();

        Clangor.LOGGER.info("Pre-scan completed.");
    }

    public static void register() {
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new ExternalResourceLoader());
    }
}
