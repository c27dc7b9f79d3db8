// Stand-in for the game's GUI renderer (not served here): prints each draw call as one line.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    private final PrintStream out;
    private final int guiWidth;
    private final int guiHeight;

    /**
     * The size is taken as given here; the game's renderer reads it from the window's scaled GUI
     * size.
     */
    public GuiGraphicsExtractor(PrintStream out, int guiWidth, int guiHeight) {
        this.out = out;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return this.guiWidth;
    }

    public int guiHeight() {
        return this.guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.out.printf("fill %d,%d to %d,%d color %08x%n", x1, y1, x2, y2, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        this.out.printf("outline %d,%d %dx%d color %08x%n", x, y, width, height, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        // As in the game, text whose colour has alpha 0 is not drawn.
        if ((color >>> 24) == 0) return;
        this.out.printf("text \"%s\" centred at %d,%d color %08x%n", text.getString(), x, y, color);
    }

    public void blitSprite(RenderPipelines pipeline, Identifier sprite, int x, int y, int width, int height) {
        this.out.printf("sprite %s at %d,%d %dx%d%n", sprite, x, y, width, height);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String damage = stack.isDamageableItem() ? " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage() : "";
        this.out.printf("item %s x%d at %d,%d%s%n", stack.get(DataComponents.ITEM_MODEL), stack.getCount(), x, y, damage);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        itemDecorations(font, stack, x, y, null);
    }

    /**
     * The text, or the count when no text is given and it is not 1, then the durability bar of a
     * damaged stack.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        // No cooldown overlay is printed here; the game also draws one over items the local player
        // has on cooldown.
        if (stack.isEmpty()) return;
        String line = "";
        if (text != null || stack.getCount() != 1) line += " text \"" + (text == null ? stack.getCount() : text) + "\"";
        if (stack.isDamageableItem() && stack.getDamageValue() > 0) line += " bar " + (stack.getMaxDamage() - stack.getDamageValue()) + "/" + stack.getMaxDamage();
        if (!line.isEmpty()) this.out.printf("decorations at %d,%d%s%n", x, y, line);
    }
}
