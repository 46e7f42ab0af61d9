/*
 * Hands Mod Menu the ClangorConfigScreen::create factory, so the mod's config screen opens from
 * its mod list entry.
 */
package com.bd0518.clangor;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ClangorModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ClangorConfigScreen::create;
    }
}
