// Stand-in for the game client (not served here): the one client, its player, GUI and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Null while no world is joined, as on the title screen.
     */
    public LocalPlayer player;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean hasShiftDown() {
        // There is no keyboard to poll here: Shift reaches the mod through the event's modifiers.
        return false;
    }
}
