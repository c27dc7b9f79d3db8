/*
 * Registers one HUD layer with Fabric, placed straight after the vanilla hotbar; its lambda passes
 * only the graphics on to HotbarExtensionsHud.render and drops the frame timing.
 */
package dev.cyberio.hotbarextensions.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

/**
 * Client entry point. Draws the mod's HUD right after the vanilla hotbar.
 */
public final class HotbarExtensionsClient implements ClientModInitializer {
    private static final Identifier HUD_ID = Identifier.fromNamespaceAndPath("hotbar-extensions", "hud");

    @Override
    public void onInitializeClient() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, HUD_ID, (graphics, deltaTracker) -> HotbarExtensionsHud.render(graphics));
    }
}
