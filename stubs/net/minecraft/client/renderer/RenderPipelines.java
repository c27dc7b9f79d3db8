// Stand-in for the game's render pipelines (not served here): only their names.
package net.minecraft.client.renderer;

public enum RenderPipelines {
    GUI_TEXTURED
}
