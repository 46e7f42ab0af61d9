/*
 * Registers a client-side command tree through Fabric's client command registration event. Typing
 * /clangor reload in chat starts a resource reload on the client and then sends the player a
 * feedback line built from the clangor.command.reload key. Any other word after /clangor matches
 * no branch.
 */
package com.bd0518.clangor;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

public class CommandManager {

    /** Registers the client command /clangor reload, which reloads resources as F3+T does. */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("clangor")
                        .then(ClientCommandManager.literal("reload").executes(context -> {
                            context.getSource().getClient().method_1521();
                            context.getSource().sendFeedback(class_2561.method_43471("clangor.command.reload"));
                            // Brigadier takes the returned int as the command's result, and 1
                            // reports a single successful run.
                            return 1;
                        }))));
    }
}
