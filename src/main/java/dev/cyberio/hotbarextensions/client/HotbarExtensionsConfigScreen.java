/*
 * Runs a full-screen layout editor for the HUD elements. It copies each element's on-screen
 * coordinates into a local map, draws a dimmed backdrop with third-lines, the vanilla hotbar for
 * reference, and a preview of every element. Left-clicking selects an element, shift-click builds
 * a multi-selection, and dragging moves the whole selection together. On release, each selected
 * element's screen position is turned into an offset from its default placement and saved through
 * the shared config. Buttons along the top cycle the armor durability mode, reset the layout and
 * return to the parent screen. The H key or the bottom-right toggle hides or shows those buttons.
 */
package dev.cyberio.hotbarextensions.client;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public final class HotbarExtensionsConfigScreen extends Screen {
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier HOTBAR_SELECTION_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_selection");
    private static final Identifier HOTBAR_OFFHAND_LEFT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_left");
    private static final Identifier HOTBAR_OFFHAND_RIGHT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_right");
    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;
    private static final int HOTBAR_SLOT_SPACING = 20;
    private static final int HOTBAR_SELECTED_WIDTH = 24;
    private static final int HOTBAR_SELECTED_HEIGHT = 23;
    /**
     * Besides the offhand sprite size, these two constants set the hit box, the selection
     * highlight and the drag clamp bounds of every element.
     */
    private static final int OFFHAND_WIDTH = 29;
    private static final int OFFHAND_HEIGHT = 24;
    private static final int BUTTON_WIDTH = 132;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;
    private static final int GRID_DOT_GAP = 6;
    private static final int LEFT_MOUSE_BUTTON = GLFW.GLFW_MOUSE_BUTTON_LEFT;
    private static final int SHIFT_MODIFIER = GLFW.GLFW_MOD_SHIFT;
    private static final int TOGGLE_BUTTON_WIDTH = 54;

    private final Screen parent;
    private final HotbarExtensionsHud.PreviewLoadout previewLoadout = HotbarExtensionsHud.createPreviewLoadout();
    /**
     * Absolute screen coordinates for every element, not offsets. reloadPositions fills all keys,
     * so drawElements and hitElement can read them without null checks.
     */
    private final EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> positions = new EnumMap<>(HotbarExtensionsHudElement.class);
    private final EnumSet<HotbarExtensionsHudElement> selectedElements = EnumSet.noneOf(HotbarExtensionsHudElement.class);

    private boolean dragging;
    private double dragStartX;
    private double dragStartY;
    /**
     * Positions of the selected elements captured when the press started. Dragging applies the
     * total mouse delta to this snapshot rather than adding per-event offsets, so rounding does
     * not accumulate.
     */
    private EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> dragStartPositions = new EnumMap<>(HotbarExtensionsHudElement.class);
    private Button armorDisplayButton;
    private Button resetButton;
    private Button doneButton;
    private Button controlsToggleButton;
    /**
     * A field, so it keeps its value when init rebuilds the buttons.
     */
    private boolean controlsVisible = true;

    public HotbarExtensionsConfigScreen(Screen parent) {
        super(Component.literal("Hotbar Extensions"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the first draw, because drawElements and hitElement read every element's
        // entry. It uses the current width and height.
        reloadPositions();

        // The total is 132*3 + 6*2 = 408, so the row starts 204 px left of centre and the three
        // buttons are centred as a group.
        int totalWidth = BUTTON_WIDTH * 3 + BUTTON_GAP * 2;
        int x = width / 2 - totalWidth / 2;
        int y = 6;
        this.armorDisplayButton = addRenderableWidget(Button.builder(armorDisplayMessage(), button -> {
            HotbarExtensionsConfig config = HotbarExtensionsConfig.get();
            // next() saves immediately, and the label is refreshed afterwards so it shows the new
            // mode.
            config.setArmorDurabilityDisplay(config.armorDurabilityDisplay().next());
            button.setMessage(armorDisplayMessage());
        }).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        this.resetButton = addRenderableWidget(Button.builder(Component.literal("Reset Layout"), button -> {
            // Clears the saved offsets first, so reloadPositions then picks up default placements.
            // The selection is dropped because it would refer to the old layout.
            HotbarExtensionsConfig.get().resetPositions();
            selectedElements.clear();
            reloadPositions();
        }).bounds(x + BUTTON_WIDTH + BUTTON_GAP, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        this.doneButton = addRenderableWidget(Button.builder(Component.literal("Done"), button -> minecraft.gui.setScreen(parent)).bounds(x + (BUTTON_WIDTH + BUTTON_GAP) * 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        // Anchored 6 px from the bottom-right corner. It is never hidden, so the controls can
        // always be brought back.
        this.controlsToggleButton = addRenderableWidget(Button.builder(controlsToggleMessage(), button -> toggleControls()).bounds(width - TOGGLE_BUTTON_WIDTH - 6, height - BUTTON_HEIGHT - 6, TOGGLE_BUTTON_WIDTH, BUTTON_HEIGHT).build());
        // Freshly built buttons start visible, so this reapplies a hidden state that survived a
        // re-init.
        updateControlsVisibility();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        graphics.fill(0, 0, width, height, 0x99000000);
        drawGrid(graphics);
        drawVanillaHotbarReference(graphics);
        drawElements(graphics);
        if (!controlsVisible) {
            // The title appears only while the button row is hidden, since the row occupies that
            // band.
            graphics.centeredText(font, title, width / 2, 20, 0xffffffff);
        }
        // Called last so the buttons draw on top of the previews.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Widgets get the click first, so pressing a button never selects or drags an element.
        if (super.mouseClicked(click, doubled)) return true;
        if (click.button() != LEFT_MOUSE_BUTTON) return false;

        HotbarExtensionsHudElement hitElement = hitElement(click.x(), click.y());
        if (hitElement == null) {
            // Clicking empty space clears the selection unless shift is held. It returns false so
            // the click is not treated as handled.
            if (!isShiftDown(click)) selectedElements.clear();
            return false;
        }

        // Shift-clicking a selected element deselects it and returns without starting a drag.
        // Shift-clicking an unselected one adds it. A plain click on an already-selected element
        // keeps the whole group, so all of them move together.
        if (isShiftDown(click)) {
            if (selectedElements.contains(hitElement)) {
                selectedElements.remove(hitElement);
                return true;
            }
            selectedElements.add(hitElement);
        } else if (!selectedElements.contains(hitElement)) {
            selectedElements.clear();
            selectedElements.add(hitElement);
        }

        startDrag(click);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // H is always consumed here and toggles the controls.
        if (input.key() == GLFW.GLFW_KEY_H) {
            toggleControls();
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        if (dragging && click.button() == LEFT_MOUSE_BUTTON) {
            // For example, pressing at (100,50) and moving to (112.6,47.4) gives a delta of
            // (13,-3), so an element that started at (40,200) moves to (53,197).
            int deltaX = (int) Math.round(click.x() - dragStartX);
            int deltaY = (int) Math.round(click.y() - dragStartY);
            for (Map.Entry<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> entry : dragStartPositions.entrySet()) {
                HotbarExtensionsConfig.HudPosition start = entry.getValue();
                // x is kept within [0, width-29] and y within [0, height-23], so the 29x24 box
                // stays on screen.
                positions.put(entry.getKey(), new HotbarExtensionsConfig.HudPosition(clamp(start.x() + deltaX, 0, width - OFFHAND_WIDTH), clamp(start.y() + deltaY, 0, height - OFFHAND_HEIGHT + 1)));
            }
            return true;
        }
        return super.mouseDragged(click, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Both the local flag and the base class's dragging state are cleared together, mirroring
        // startDrag.
        if (dragging && click.button() == LEFT_MOUSE_BUTTON) {
            dragging = false;
            setDragging(false);
            // Only the selected elements are written. Unselected elements keep their stored values
            // because setPositions merges with putAll.
            HotbarExtensionsConfig.get().setPositions(selectedOffsets());
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    private void reloadPositions() {
        positions.clear();
        for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
            positions.put(element, new HotbarExtensionsConfig.HudPosition(HotbarExtensionsHud.elementX(element, width, height), HotbarExtensionsHud.elementY(element, width, height)));
        }
    }

    /**
     * Dotted guides at one third and two thirds of each dimension.
     */
    private void drawGrid(GuiGraphicsExtractor graphics) {
        int color = 0x44ffffff;
        drawDottedVerticalLine(graphics, width / 3, color);
        drawDottedVerticalLine(graphics, width * 2 / 3, color);
        drawDottedHorizontalLine(graphics, height / 3, color);
        drawDottedHorizontalLine(graphics, height * 2 / 3, color);
    }

    private void drawDottedVerticalLine(GuiGraphicsExtractor graphics, int x, int color) {
        // Each dot is 2 px long every 6 px. Math.min stops the last dot from running past the
        // edge.
        for (int y = 0; y < height; y += GRID_DOT_GAP) {
            graphics.fill(x, y, x + 1, Math.min(height, y + 2), color);
        }
    }

    private void drawDottedHorizontalLine(GuiGraphicsExtractor graphics, int y, int color) {
        for (int x = 0; x < width; x += GRID_DOT_GAP) {
            graphics.fill(x, y, Math.min(width, x + 2), y + 1, color);
        }
    }

    /**
     * Draws the hotbar from the live player's inventory when one exists, and from the preview
     * loadout otherwise, so the screen also works without a player.
     */
    private void drawVanillaHotbarReference(GuiGraphicsExtractor graphics) {
        int centerX = width / 2;
        int hotbarLeft = centerX - HOTBAR_WIDTH / 2;
        int hotbarTop = height - HOTBAR_HEIGHT;
        LocalPlayer player = minecraft.player;

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, hotbarLeft, hotbarTop, HOTBAR_WIDTH, HOTBAR_HEIGHT);
        int selectedSlot = player == null ? previewLoadout.selectedSlot() : player.getInventory().getSelectedSlot();
        // The selection sprite sits 1 px left and up of the slot, and slots are 20 px apart.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE, hotbarLeft - 1 + selectedSlot * HOTBAR_SLOT_SPACING, hotbarTop - 1, HOTBAR_SELECTED_WIDTH, HOTBAR_SELECTED_HEIGHT);

        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = player == null ? previewLoadout.hotbarStack(slot) : player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                // centerX - 90 equals hotbarLeft + 1, so items sit 3 px into each slot.
                int itemX = centerX - 90 + slot * HOTBAR_SLOT_SPACING + 2;
                int itemY = hotbarTop + 3;
                graphics.item(stack, itemX, itemY);
                graphics.itemDecorations(font, stack, itemX, itemY);
            }
        }

        // With no player, the offhand is shown on the left.
        boolean offhandLeft = player == null || player.getMainArm().getOpposite() == HumanoidArm.LEFT;
        int offhandX = offhandLeft ? hotbarLeft - OFFHAND_WIDTH : hotbarLeft + HOTBAR_WIDTH;
        // That is height - 23, so the 24 px sprite overhangs the bottom by 1 px like the vanilla
        // offhand slot.
        int offhandY = height - OFFHAND_HEIGHT + 1;
        Identifier offhandSprite = offhandLeft ? HOTBAR_OFFHAND_LEFT_SPRITE : HOTBAR_OFFHAND_RIGHT_SPRITE;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, offhandSprite, offhandX, offhandY, OFFHAND_WIDTH, OFFHAND_HEIGHT);
        ItemStack offhandStack = player == null ? previewLoadout.offhandStack() : player.getOffhandItem();
        if (!offhandStack.isEmpty()) {
            int itemX = offhandLeft ? hotbarLeft - OFFHAND_WIDTH + 3 : hotbarLeft + HOTBAR_WIDTH + 10;
            int itemY = height - 19;
            graphics.item(offhandStack, itemX, itemY);
            graphics.itemDecorations(font, offhandStack, itemX, itemY);
        }
    }

    private void drawElements(GuiGraphicsExtractor graphics) {
        for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
            HotbarExtensionsConfig.HudPosition position = positions.get(element);
            HotbarExtensionsHud.renderEditorPreview(graphics, minecraft, element, position.x(), position.y(), previewLoadout);
            if (selectedElements.contains(element)) {
                // The highlight is always 29x24, matching the hit box rather than the element's
                // drawn size.
                graphics.fill(position.x(), position.y(), position.x() + OFFHAND_WIDTH, position.y() + OFFHAND_HEIGHT, 0x5534d65a);
                graphics.outline(position.x(), position.y(), OFFHAND_WIDTH, OFFHAND_HEIGHT, 0xff72ff7a);
            }
        }
    }

    private HotbarExtensionsHudElement hitElement(double mouseX, double mouseY) {
        HotbarExtensionsHudElement[] elements = HotbarExtensionsHudElement.values();
        // Searches in reverse enum order, so the element drawn last, and so on top, wins where
        // boxes overlap. Bounds are inclusive at both ends.
        for (int index = elements.length - 1; index >= 0; index--) {
            HotbarExtensionsHudElement element = elements[index];
            HotbarExtensionsConfig.HudPosition position = positions.get(element);
            if (mouseX >= position.x() && mouseX <= position.x() + OFFHAND_WIDTH && mouseY >= position.y() && mouseY <= position.y() + OFFHAND_HEIGHT) {
                return element;
            }
        }
        return null;
    }

    private void startDrag(MouseButtonEvent click) {
        dragging = true;
        // Also tells the base screen a drag is active, so drag and release events keep arriving
        // here.
        setDragging(true);
        dragStartX = click.x();
        dragStartY = click.y();
        dragStartPositions = selectedPositions();
    }

    private void toggleControls() {
        this.controlsVisible = !this.controlsVisible;
        updateControlsVisibility();
    }

    /**
     * Setting active as well as visible stops hidden buttons from taking clicks.
     */
    private void updateControlsVisibility() {
        this.armorDisplayButton.visible = this.controlsVisible;
        this.armorDisplayButton.active = this.controlsVisible;
        this.resetButton.visible = this.controlsVisible;
        this.resetButton.active = this.controlsVisible;
        this.doneButton.visible = this.controlsVisible;
        this.doneButton.active = this.controlsVisible;
        this.controlsToggleButton.setMessage(controlsToggleMessage());
    }

    private EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> selectedPositions() {
        EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> result = new EnumMap<>(HotbarExtensionsHudElement.class);
        for (HotbarExtensionsHudElement element : selectedElements) result.put(element, positions.get(element));
        return result;
    }

    /**
     * Converts screen coordinates to offsets from each element's default placement. A position of
     * (150,200) with a default of (140,210) saves (10,-10).
     */
    private EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> selectedOffsets() {
        EnumMap<HotbarExtensionsHudElement, HotbarExtensionsConfig.HudPosition> result = new EnumMap<>(HotbarExtensionsHudElement.class);
        for (HotbarExtensionsHudElement element : selectedElements) {
            HotbarExtensionsConfig.HudPosition position = positions.get(element);
            result.put(element, new HotbarExtensionsConfig.HudPosition(position.x() - HotbarExtensionsHud.defaultElementX(element, width), position.y() - HotbarExtensionsHud.defaultElementY(element, height)));
        }
        return result;
    }

    private boolean isShiftDown(MouseButtonEvent click) {
        // Checks both the event's modifier bits and the client's current shift state.
        return (click.modifiers() & SHIFT_MODIFIER) != 0 || minecraft.hasShiftDown();
    }

    private static Component armorDisplayMessage() {
        String display = switch (HotbarExtensionsConfig.get().armorDurabilityDisplay()) {
            case NUMBERS -> "Numbers";
            case PERCENTAGE -> "Percentage";
            case BAR -> "Durability Bar";
        };
        return Component.literal("Armor: " + display);
    }

    private Component controlsToggleMessage() {
        return Component.literal(controlsVisible ? "Hide" : "Show");
    }

    /**
     * When max < min, for example on a screen narrower than 29 px, min wins and the result is 0.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
