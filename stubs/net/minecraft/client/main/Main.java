// Stand-in for the game's own start (the game is not served here): loads the mod through
// fabric.mod.json as the game does, then plays the host's part from typed commands, one a line,
// printing what the mod draws. The README lists the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.util.Locale;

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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static ConfigScreenFactory<?> configScreenFactory;
    private static double mouseX;
    private static double mouseY;

    /**
     * The args are ignored here; the game's own main reads its launch options from them and opens
     * a window.
     */
    public static void main(String[] args) throws IOException, IllegalAccessException {
        // The game's bootstrap: every item is registered before any mod runs.
        MethodHandles.lookup().ensureInitialized(Items.class);
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        configScreenFactory = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input ends, taking one command per line, where the game runs its
        // render loop until the window closes.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            try {
                run(words);
            } catch (RuntimeException exception) {
                System.out.println("cannot run '" + line.trim() + "': " + exception.getMessage());
            }
        }
    }

    private static void run(String[] words) {
        switch (words[0]) {
            case "size" -> {
                MINECRAFT.gui.width = Integer.parseInt(words[1]);
                MINECRAFT.gui.height = Integer.parseInt(words[2]);
            }
            case "join" -> MINECRAFT.player = new LocalPlayer();
            case "slot" -> player().getInventory().setItem(Integer.parseInt(words[1]), stack(words[2], Integer.parseInt(words[3]), words.length > 4 ? Integer.parseInt(words[4]) : 0));
            case "select" -> player().getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case "offhand" -> player().setItemSlot(EquipmentSlot.OFFHAND, stack(words[1], Integer.parseInt(words[2]), 0));
            case "wear" -> player().setItemSlot(EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT)), stack(words[2], 1, Integer.parseInt(words[3])));
            case "arm" -> player().setMainArm(HumanoidArm.valueOf(words[1].toUpperCase(Locale.ROOT)));
            case "spectator" -> player().setSpectator(words[1].equals("on"));
            case "hud" -> HudElementRegistry.render(graphics(), DeltaTracker.ZERO);
            case "mods" -> MINECRAFT.gui.setScreen(configScreenFactory.create(new Screen(Component.literal("Mods")) {
            }));
            case "frame" -> {
                System.out.println("screen \"" + screen().getTitle().getString() + "\"");
                screen().extractRenderState(graphics(), (int) mouseX, (int) mouseY, 0.0F);
            }
            case "press" -> screen().mouseClicked(mouse(words, words.length > 3 && words[3].equals("shift") ? GLFW.GLFW_MOD_SHIFT : 0), false);
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                screen().mouseDragged(mouse(words, 0), mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().mouseReleased(mouse(words, 0));
            case "key" -> screen().keyPressed(new KeyEvent(switch (words[1]) {
                case "h" -> GLFW.GLFW_KEY_H;
                case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                default -> throw new IllegalArgumentException("unknown key " + words[1]);
            }));
            case "config" -> {
                try {
                    Files.readAllLines(FabricLoader.getInstance().getConfigDir().resolve("hotbar-extensions.properties")).forEach(System.out::println);
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    private static LocalPlayer player() {
        if (MINECRAFT.player == null) throw new IllegalStateException("no player, type join first");
        return MINECRAFT.player;
    }

    private static Screen screen() {
        if (MINECRAFT.gui.screen == null) throw new IllegalStateException("no screen is open, type mods first");
        return MINECRAFT.gui.screen;
    }

    private static ItemStack stack(String id, int count, int damage) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        if (damage > 0) stack.setDamageValue(damage);
        return stack;
    }

    private static MouseButtonEvent mouse(String[] words, int modifiers) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
        return new MouseButtonEvent(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT, modifiers);
    }

    private static GuiGraphicsExtractor graphics() {
        return new GuiGraphicsExtractor(System.out, MINECRAFT.gui.width, MINECRAFT.gui.height);
    }
}
