// Stand-in for Fabric API's HudElementRegistry (not served here): keeps the HUD layers in draw
// order, the game's own first, and the host draws them each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.HOTBAR));
    private static final List<HudElement> ELEMENTS = new ArrayList<>(List.of((graphics, deltaTracker) -> {
        // The game's own hotbar: the host has no renderer for it.
    }));

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int index = ORDER.indexOf(after);
        if (index < 0 || ORDER.contains(id)) throw new IllegalArgumentException("Cannot attach " + id + " after " + after);
        ORDER.add(index + 1, id);
        ELEMENTS.add(index + 1, element);
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS) element.render(graphics, deltaTracker);
    }
}
