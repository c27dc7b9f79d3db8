// Stand-in for Mod Menu's ModMenuApi (not served here): the "modmenu" entry point type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
