/*
 * Exercises the mod end to end through the stubbed host. A static block runs the client and Mod
 * Menu entry points, and then tests put a player and items on the shared Minecraft singleton. Each
 * test reads back what the HUD layer or the open screen prints, because every draw call is
 * captured as a text line from a 480 by 270 GuiGraphicsExtractor. Assertions therefore compare
 * exact sprite, item and text lines with their pixel positions. Screen tests press, drag and
 * release at coordinates chosen to land inside known buttons or HUD elements.
 */
package dev.cyberio.hotbarextensions.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Drives the mod as the host joins it: entry points from fabric.mod.json, the attached HUD element,
 * the config screen from the Mod Menu factory, and the config file on disk.
 */
class HotbarExtensionsTest {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    /**
     * Where the tests expect the config to be saved; being relative, it lies under the working
     * directory, as does the stub loader's config folder.
     */
    private static final Path CONFIG_FILE = Path.of("config", "hotbar-extensions.properties");
    private static final ConfigScreenFactory<?> FACTORY;

    static {
        // Kept in a static block so the HUD layer is attached only once per class load: the stub
        // registry throws if the same id is attached a second time.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // Only the first modmenu entry point is used; openEditor later asks its factory for the
        // editor with modsScreen as parent.
        FACTORY = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory();
    }

    /**
     * Parent handed to the factory; tests use assertSame to check that closing the editor brings
     * back this exact instance.
     */
    private final Screen modsScreen = new Screen(Component.literal("Mods")) {
    };

    @BeforeEach
    void reset() {
        // All tests share the one client and the one config, so each starts with no world, no open
        // screen, default positions and the numbers display.
        MINECRAFT.player = null;
        MINECRAFT.gui.setScreen(null);
        HotbarExtensionsConfig.get().resetPositions();
        HotbarExtensionsConfig.get().setArmorDurabilityDisplay(HotbarExtensionsConfig.ArmorDurabilityDisplay.NUMBERS);
    }

    @Test
    void loadingTheModAttachesAHudElementThatDraws() {
        join().getInventory().setItem(0, stack(Items.DIRT, 1, 0));
        // A dirt item line can only come from the mod, since the stub registry has no element for
        // the vanilla hotbar layer.
        assertTrue(hud().contains("item minecraft:dirt x1"));
    }

    @Test
    void heldBlockCountSumsInventoryAndOffhandButNotArmor() {
        LocalPlayer player = join();
        player.getInventory().setSelectedSlot(2);
        player.getInventory().setItem(2, stack(Items.COBBLESTONE, 64, 0));
        player.getInventory().setItem(30, stack(Items.COBBLESTONE, 40, 0));
        player.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.COBBLESTONE, 3, 0));
        player.setItemSlot(EquipmentSlot.HEAD, stack(Items.COBBLESTONE, 5, 0));
        String hud = hud();
        // The total is 107 = 64 held in slot 2 + 40 in slot 30 + 3 in the offhand, and the 5 on
        // the head are left out. The item line still shows x64 for the held stack, while the total
        // is passed as decoration text in place of the count.
        assertTrue(hud.contains("sprite minecraft:hud/hotbar_offhand_right at 331,247 29x24\nitem minecraft:cobblestone x64 at 341,251\ndecorations at 341,251 text \"107\""), hud);
    }

    @Test
    void armorDurabilityShowsAsNumbersPercentageOrBar() {
        LocalPlayer player = join();
        // An iron helmet has a maximum durability of 165, so damage 45 leaves 120, which numbers
        // mode prints; the item line shows the raw 45/165.
        player.setItemSlot(EquipmentSlot.HEAD, stack(Items.IRON_HELMET, 1, 45));
        player.setItemSlot(EquipmentSlot.CHEST, stack(Items.IRON_CHESTPLATE, 1, 120));
        // Any damageable item shows in an armor row: this diamond shovel has 1561 - 561 = 1000
        // left, shortened to 1k on the legs row at y 229.
        player.setItemSlot(EquipmentSlot.LEGS, stack(Items.DIAMOND_SHOVEL, 1, 561));
        String numbers = hud();
        assertTrue(numbers.contains("sprite minecraft:hud/hotbar_offhand_left at 98,181 29x24\nitem minecraft:iron_helmet x1 at 101,185 damage 45/165\ndecorations at 101,185 text \"120\""), numbers);
        assertTrue(numbers.contains("decorations at 101,229 text \"1k\""), numbers);
        // Boots would sit on the row at y 247. With no block held, the block-count element at
        // 331,247 is absent too, so ",247" must not appear anywhere.
        assertFalse(numbers.contains(",247"), "the empty boots slot draws nothing");

        HotbarExtensionsConfig.get().setArmorDurabilityDisplay(HotbarExtensionsConfig.ArmorDurabilityDisplay.PERCENTAGE);
        // Iron chestplate: 240 - 120 = 120 left of 240, printed as 50%.
        assertTrue(hud().contains("decorations at 101,207 text \"50%\""));

        HotbarExtensionsConfig.get().setArmorDurabilityDisplay(HotbarExtensionsConfig.ArmorDurabilityDisplay.BAR);
        // No text is passed in bar mode, so the stub prints only its own durability bar, 120/240,
        // and the line ends right after it.
        assertTrue(hud().contains("decorations at 101,207 bar 120/240\n"));
    }

    @Test
    void configFileIsWrittenWhenMissingAndReadBack() throws Exception {
        // With no file present, loading writes every key with its default, in this fixed order.
        freshLoad(null);
        assertEquals("armorDurabilityDisplay=numbers\nhelmetPosition=default\nchestplatePosition=default\nleggingsPosition=default\nbootsPosition=default\nblockCountPosition=default\n", Files.readString(CONFIG_FILE));

        // Values are trimmed and read without regard to case, and spaces after the colon and the
        // comma of an offset are accepted.
        HotbarExtensionsConfig config = freshLoad("armorDurabilityDisplay= BAR \nhelmetPosition=Offset: -4, 10\n");
        assertEquals(HotbarExtensionsConfig.ArmorDurabilityDisplay.BAR, config.armorDurabilityDisplay());
        assertEquals(new HotbarExtensionsConfig.HudPosition(-4, 10), config.position(HotbarExtensionsHudElement.HELMET));
    }

    @Test
    void malformedConfigValuesFallBackToDefaults() throws Exception {
        // Each value is broken in a different way: an unknown display name, three numbers, a
        // number past the int range, a missing offset: prefix and letters. blockCountPosition is
        // left out entirely, so every element falls back to a null position and the display falls
        // back to numbers.
        HotbarExtensionsConfig config = freshLoad("armorDurabilityDisplay=sparkly\nhelmetPosition=offset:1,2,3\nchestplatePosition=offset:99999999999,0\nleggingsPosition=3,4\nbootsPosition=offset:a,b\n");
        assertEquals(HotbarExtensionsConfig.ArmorDurabilityDisplay.NUMBERS, config.armorDurabilityDisplay());
        for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
            assertNull(config.position(element), element.configKey());
        }
    }

    @Test
    void modMenuFactoryOpensTheEditorAndDoneOrEscapeReturns() {
        assertInstanceOf(HotbarExtensionsConfigScreen.class, openEditor());
        // 320,10 lands on the Done button in the editor's top row.
        press(320, 10, 0);
        assertSame(this.modsScreen, MINECRAFT.gui.screen);

        // The stub Screen's own onClose sets no screen at all, so getting modsScreen back here
        // shows that the editor sends Escape back to its parent.
        openEditor().keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        assertSame(this.modsScreen, MINECRAFT.gui.screen);
    }

    @Test
    void draggingAnElementSavesOnlyItsOffset() throws Exception {
        openEditor();
        // 100,185 is inside the helmet sprite, which spans x 98 to 126 and y 181 to 204 at the
        // default layout.
        press(100, 185, 0);
        // A 10,10 drag followed by a release moves the helmet sprite from 98,181 to 108,191 and
        // writes helmetPosition=offset:10,10, leaving every other key at default.
        MINECRAFT.gui.screen.mouseDragged(new MouseButtonEvent(110, 195, 0, 0), 10, 10);
        MINECRAFT.gui.screen.mouseReleased(new MouseButtonEvent(110, 195, 0, 0));
        assertTrue(frame().contains("sprite minecraft:hud/hotbar_offhand_left at 108,191 29x24"));
        assertEquals("armorDurabilityDisplay=numbers\nhelmetPosition=offset:10,10\nchestplatePosition=default\nleggingsPosition=default\nbootsPosition=default\nblockCountPosition=default\n", Files.readString(CONFIG_FILE));
    }

    @Test
    void resetLayoutPutsEveryElementBack() throws Exception {
        // Offsets on both sides of the hotbar give the reset something to undo on each side.
        HotbarExtensionsConfig.get().setPosition(HotbarExtensionsHudElement.HELMET, 5, 5);
        HotbarExtensionsConfig.get().setPosition(HotbarExtensionsHudElement.BLOCK_COUNT, -20, -30);
        openEditor();
        // 180,10 is on the Reset Layout button.
        press(180, 10, 0);
        String frame = frame();
        assertTrue(frame.contains("hotbar_offhand_left at 98,181 ") && frame.contains("hotbar_offhand_right at 331,247 "), frame);
        assertFalse(Files.readString(CONFIG_FILE).contains("offset"));
    }

    @Test
    void armorDisplayButtonCyclesAndSaves() throws Exception {
        openEditor();
        for (String display : new String[]{"Percentage", "Durability Bar", "Numbers"}) {
            // 40,10 is on the armor display button. Each press steps from Numbers to Percentage to
            // Durability Bar and back, and the button label and the file change at every step.
            press(40, 10, 0);
            assertTrue(frame().contains("text \"Armor: " + display + "\""), display);
            // The file holds the lower-case name, except that Durability Bar is written as bar.
            String value = display.equals("Durability Bar") ? "bar" : display.toLowerCase();
            assertTrue(Files.readString(CONFIG_FILE).contains("armorDurabilityDisplay=" + value + "\n"), display);
        }
    }

    @Test
    void hidingTheControlsHidesAndDisablesTheTopButtonsAndShowsTheTitle() {
        // H hides the top controls; the title is then drawn centred at x 240, half the 480 width,
        // in opaque white.
        openEditor().keyPressed(new KeyEvent(GLFW.GLFW_KEY_H));
        String hidden = frame();
        assertFalse(hidden.contains("Armor: ") || hidden.contains("Reset Layout") || hidden.contains("Done"), hidden);
        assertTrue(hidden.contains("text \"Hotbar Extensions\" centred at 240,20 color ffffffff\n") && hidden.contains("text \"Show\""), hidden);
        // The stub Button ignores presses while it is not visible or not active, so the editor
        // stays open.
        press(320, 10, 0);
        assertInstanceOf(HotbarExtensionsConfigScreen.class, MINECRAFT.gui.screen, "a hidden Done button is inert");

        // 430,250 is on the Show/Hide button near the bottom right, which still takes presses
        // while the top row is hidden.
        press(430, 250, 0);
        String shown = frame();
        assertTrue(shown.contains("text \"Done\"") && shown.contains("text \"Hide\""), shown);
        assertFalse(shown.contains("Hotbar Extensions"), shown);
    }

    @Test
    void customOffsetMovesTheElementOnTheHud() {
        join().getInventory().setItem(0, stack(Items.DIRT, 1, 0));
        HotbarExtensionsConfig.get().setPosition(HotbarExtensionsHudElement.BLOCK_COUNT, -4, 10);
        // Offset -4,10 from the default 331,247 gives 327,257.
        assertTrue(hud().contains("sprite minecraft:hud/hotbar_offhand_right at 327,257 29x24"));
    }

    @Test
    void editorPreviewUsesTheLoadoutWithoutAPlayerAndThePlayersItemsWithOne() {
        openEditor();
        String preview = frame();
        for (int slot = 0; slot < 9; slot++) {
            // Without a player, the editor previews an item in each of the 9 hotbar slots, at x =
            // 152 + 20 * slot and y 251.
            assertTrue(preview.contains("at " + (152 + slot * 20) + ",251"), "hotbar slot " + slot);
        }
        // These are the four armor rows at x 101, running from y 185 to 251 in steps of 22, and
        // the block count at 341,251.
        for (String element : new String[]{"101,185", "101,207", "101,229", "101,251", "341,251"}) {
            assertTrue(preview.contains(" at " + element), element);
        }

        LocalPlayer player = join();
        player.getInventory().setItem(3, stack(Items.BREAD, 5, 0));
        player.setItemSlot(EquipmentSlot.HEAD, stack(Items.IRON_HELMET, 1, 45));
        String live = frame();
        // Once a player joins, the preview shows the player's own items: bread in slot 3 lands at
        // 152 + 3 * 20 = 212.
        assertTrue(live.contains("item minecraft:bread x5 at 212,251") && live.contains("item minecraft:iron_helmet x1 at 101,185 damage 45/165"), live);
        assertFalse(live.contains("at 152,251"), "the player's empty slot 0 shows nothing");
    }

    @Test
    void hudShowsNothingForNonBlocksSpectatorsOrNoPlayer() {
        assertEquals("", hud());
        LocalPlayer player = join();
        player.getInventory().setItem(0, stack(Items.BREAD, 5, 0));
        // Bread is not a block, so holding it draws no block count.
        assertEquals("", hud());
        player.getInventory().setItem(0, stack(Items.DIRT, 5, 0));
        // Dirt is a block, so here only spectator mode keeps the HUD empty.
        player.setSpectator(true);
        assertEquals("", hud());
    }

    @Test
    void shiftClickSelectionDragsTogetherAndEmptySpaceClears() throws Exception {
        openEditor();
        press(100, 185, 0);
        // Shift adds the chestplate, whose default sprite covers 98,203 to 126,226, to the
        // selection instead of replacing the selection.
        press(100, 215, GLFW.GLFW_MOD_SHIFT);
        // Both selected elements move by -5,10, and the release saves both offsets.
        MINECRAFT.gui.screen.mouseDragged(new MouseButtonEvent(95, 225, 0, 0), -5, 10);
        MINECRAFT.gui.screen.mouseReleased(new MouseButtonEvent(95, 225, 0, 0));
        String file = Files.readString(CONFIG_FILE);
        assertTrue(file.contains("helmetPosition=offset:-5,10\nchestplatePosition=offset:-5,10\nleggingsPosition=default"), file);

        // The chestplate now sits at 93,213, so this shift-press drops it from the selection. The
        // frame below shows that this press starts no drag: the 105,-125 move leaves the
        // still-outlined helmet at 93,191.
        press(95, 225, GLFW.GLFW_MOD_SHIFT);
        MINECRAFT.gui.screen.mouseDragged(new MouseButtonEvent(200, 100, 0, 0), 105, -125);
        String deselected = frame();
        assertTrue(deselected.contains("hotbar_offhand_left at 93,213 ") && deselected.contains("outline 93,191 29x24"), deselected);
        assertFalse(deselected.contains("outline 93,213"), deselected);

        // 240,100 hits no element and no button, so a plain press there clears the selection and
        // no outline is drawn.
        press(240, 100, 0);
        assertFalse(frame().contains("outline"));
    }

    @Test
    void dragIsClampedToTheScreen() throws Exception {
        openEditor();
        // 335,250 is inside the block-count sprite at 331,247.
        press(335, 250, 0);
        // The drag goes far past the bottom-left corner. x stops at the screen's left edge, 331 -
        // 331 = 0, and y gains nothing because the 24-high sprite already reaches the bottom.
        MINECRAFT.gui.screen.mouseDragged(new MouseButtonEvent(-1000, 1000, 0, 0), -1335, 750);
        MINECRAFT.gui.screen.mouseReleased(new MouseButtonEvent(-1000, 1000, 0, 0));
        assertTrue(Files.readString(CONFIG_FILE).contains("blockCountPosition=offset:-331,0\n"));
    }

    private Screen openEditor() {
        // setScreen runs the stub's init, which builds the editor's widgets for the 480 by 270
        // GUI.
        MINECRAFT.gui.setScreen(FACTORY.create(this.modsScreen));
        return MINECRAFT.gui.screen;
    }

    private static void press(double x, double y, int modifiers) {
        // Button 0 is the left mouse button, the only one the stub Button accepts; the click is
        // never a double click.
        MINECRAFT.gui.screen.mouseClicked(new MouseButtonEvent(x, y, 0, modifiers), false);
    }

    private static LocalPlayer join() {
        MINECRAFT.player = new LocalPlayer();
        return MINECRAFT.player;
    }

    private static ItemStack stack(Item item, int count, int damage) {
        ItemStack stack = new ItemStack(item, count);
        // Damage 0 leaves a damageable stack undamaged, so the stub prints no durability bar for
        // it.
        stack.setDamageValue(damage);
        return stack;
    }

    private static String hud() {
        // Renders every registered layer; the vanilla hotbar has no element in the stub, so only
        // the mod's output appears.
        return draw(graphics -> HudElementRegistry.render(graphics, DeltaTracker.ZERO));
    }

    private static String frame() {
        return draw(graphics -> MINECRAFT.gui.screen.extractRenderState(graphics, 0, 0, 0.0F));
    }

    private static String draw(Consumer<GuiGraphicsExtractor> drawing) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // 480 by 270 matches the stub Gui's default size, so the HUD and the editor share one
        // coordinate space.
        drawing.accept(new GuiGraphicsExtractor(new PrintStream(bytes, true), 480, 270));
        // printf's %n gives the platform line separator; turning it into \n lets the assertions
        // use \n on any system.
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    /**
     * Replaces the one config instance with a fresh load of the given file text, or of no file.
     */
    private static HotbarExtensionsConfig freshLoad(String fileText) throws Exception {
        if (fileText == null) Files.delete(CONFIG_FILE);
        else Files.writeString(CONFIG_FILE, fileText);
        // Clearing the private static field instance means the following get() cannot hand back
        // the old config. This relies on the field keeping that name.
        Field instance = HotbarExtensionsConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return HotbarExtensionsConfig.get();
    }
}
