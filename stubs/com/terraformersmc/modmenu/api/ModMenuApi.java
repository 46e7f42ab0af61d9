// Stand-in for Mod Menu's ModMenuApi; not Mod Menu's code.
package com.terraformersmc.modmenu.api;

/** The "modmenu" entrypoint of a mod. */
public interface ModMenuApi {
    /** The mod's config screen; by default none (the factory gives null). */
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
