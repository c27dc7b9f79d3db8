// Stand-in for the game's button (not served here): a box with a label that runs its action when
// a visible, active button is pressed with the left mouse button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class Button {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");
    private static final Identifier DISABLED_SPRITE = Identifier.withDefaultNamespace("widget/button_disabled");

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final OnPress onPress;
    private Component message;
    public boolean visible = true;
    public boolean active = true;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        // Only the plain and disabled sprites are used here; the game's button switches to a
        // highlighted sprite when hovered or focused.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, this.active ? SPRITE : DISABLED_SPRITE, this.x, this.y, this.width, this.height);
        graphics.centeredText(null, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, this.active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public boolean mouseClicked(MouseButtonEvent click) {
        boolean inside = click.x() >= this.x && click.y() >= this.y && click.x() < this.x + this.width && click.y() < this.y + this.height;
        if (!this.visible || !this.active || click.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT || !inside) return false;
        // No click sound plays here, unlike the game's button.
        this.onPress.onPress(this);
        return true;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width;
        /**
         * The size stays 0 by 0 unless bounds is called; the game's builder starts at 150 by 20.
         */
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
