/*
 * Gives Mod Menu a factory that opens HotbarExtensionsConfigScreen, passing the screen it was
 * opened from as the parent.
 */
package dev.cyberio.hotbarextensions.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;

public final class HotbarExtensionsModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return HotbarExtensionsModMenuIntegration::createConfigScreen;
    }

    private static Screen createConfigScreen(Screen parent) {
        return new HotbarExtensionsConfigScreen(parent);
    }
}
