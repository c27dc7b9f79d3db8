// Stand-in for Fabric API's HudElementRegistry (not served here): keeps the HUD layers in draw
// order, the game's own first, and the host draws them each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * The game's own layers have no element here: the host has no renderer for them.
     */
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.HOTBAR));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int index = ORDER.indexOf(after);
        if (index < 0 || ORDER.contains(id)) throw new IllegalArgumentException("Cannot attach " + id + " after " + after);
        ORDER.add(index + 1, id);
        ELEMENTS.put(id, element);
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier id : ORDER) {
            HudElement element = ELEMENTS.get(id);
            if (element != null) element.render(graphics, deltaTracker);
        }
    }
}
