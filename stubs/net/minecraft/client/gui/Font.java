// Stand-in for the game's font (not served here): the renderer stand-in prints text as it is.
package net.minecraft.client.gui;

public final class Font {
}
