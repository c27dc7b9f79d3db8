/*
 * Draws extra slots beside the vanilla hotbar. One slot shows the total of the held block item
 * across the inventory and offhand. The others show each worn armor piece, with durability drawn
 * as a bar, a percentage or a number. render is the per-frame entry point: it skips when there is
 * no player or the player is a spectator, then places each element at a default spot worked out
 * from the screen size plus any offset set in the config. The same drawing helpers also serve the
 * editor preview, which prefers the live player's items and falls back to a random PreviewLoadout.
 */
package dev.cyberio.hotbarextensions.client;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HotbarExtensionsHud {
    private static final Identifier HOTBAR_OFFHAND_LEFT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_left");
    private static final Identifier HOTBAR_OFFHAND_RIGHT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_right");
    /**
     * Every slot sprite is drawn at this size, and the default layout uses it too: the width to
     * step left of the hotbar, the height to align with the bottom of the screen.
     */
    public static final int SLOT_WIDTH = 29;
    public static final int SLOT_HEIGHT = 24;
    private static final int LEFT_OFFHAND_ITEM_OFFSET_X = 3;
    private static final int RIGHT_OFFHAND_ITEM_OFFSET_X = 10;
    private static final int ITEM_OFFSET_Y = 4;
    /**
     * Armor slots sit this far left of the offhand position, and OFFHAND_VISIBLE_HEIGHT is the
     * vertical step between armor rows.
     */
    private static final int LEFT_OFFHAND_VISIBLE_WIDTH = 22;
    private static final int OFFHAND_VISIBLE_HEIGHT = 22;
    /**
     * Looked up once when the class loads. If it is null, items whose components are not bound get
     * empty preview stacks.
     */
    private static final Constructor<ItemStack> PREVIEW_STACK_CONSTRUCTOR = findPreviewStackConstructor();
    private static final Item[] PREVIEW_BLOCK_ITEMS = new Item[]{
            Items.OAK_PLANKS, Items.COBBLESTONE, Items.DIRT, Items.STONE_BRICKS, Items.DEEPSLATE_TILES, Items.BRICKS, Items.CHERRY_PLANKS, Items.TORCH, Items.DIAMOND_BLOCK
    };
    private static final Item[] PREVIEW_HOTBAR_ITEMS = new Item[]{
            Items.STONE_PICKAXE, Items.IRON_AXE, Items.DIAMOND_SHOVEL, Items.BREAD, Items.APPLE, Items.TORCH, Items.IRON_INGOT, Items.DIAMOND, Items.OAK_LOG, Items.CHERRY_SAPLING, Items.STONE_BRICKS, Items.DEEPSLATE_BRICKS
    };
    /**
     * The int values become the MAX_DAMAGE of each preview stack, in helmet, chestplate, leggings,
     * boots order.
     */
    private static final ArmorPreviewSet[] PREVIEW_ARMOR_SETS = new ArmorPreviewSet[]{
            new ArmorPreviewSet(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS, 55, 80, 75, 65),
            new ArmorPreviewSet(Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS, 165, 240, 225, 195),
            new ArmorPreviewSet(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, 363, 528, 495, 429)
    };

    private HotbarExtensionsHud() {
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || player.isSpectator()) {
            return;
        }
        renderHeldBlockCount(graphics, client, player);
        renderArmorDurability(graphics, client, player);
    }

    private static void renderHeldBlockCount(GuiGraphicsExtractor graphics, Minecraft client, LocalPlayer player) {
        ItemStack heldStack = player.getMainHandItem();
        if (heldStack.isEmpty() || !(heldStack.getItem() instanceof BlockItem)) {
            return;
        }

        // The total counts every matching stack, not just the held one, so it can be far larger
        // than the held stack's count.
        int total = countMatchingItems(player.getInventory(), heldStack.getItem());
        int x = elementX(HotbarExtensionsHudElement.BLOCK_COUNT, graphics.guiWidth(), graphics.guiHeight());
        int y = elementY(HotbarExtensionsHudElement.BLOCK_COUNT, graphics.guiWidth(), graphics.guiHeight());
        drawBlockCountSlot(graphics, client, heldStack, x, y, String.valueOf(total));
    }

    private static int countMatchingItems(Inventory inventory, Item item) {
        // The offhand is read from the player and added on top of the non-equipment list.
        int total = countMatchingItems(inventory.getNonEquipmentItems(), item);
        ItemStack offhandStack = inventory.player.getOffhandItem();
        if (!offhandStack.isEmpty() && offhandStack.getItem() == item) {
            total += offhandStack.getCount();
        }
        return total;
    }

    /**
     * Items are compared by identity, so stacks of the same item with different components are all
     * counted. Empty stacks are skipped.
     */
    private static int countMatchingItems(List<ItemStack> stacks, Item item) {
        int total = 0;
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty() && stack.getItem() == item) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static void renderArmorDurability(GuiGraphicsExtractor graphics, Minecraft client, LocalPlayer player) {
        // The mode is read once per frame, so all armor slots in a frame use the same display.
        HotbarExtensionsConfig.ArmorDurabilityDisplay display = HotbarExtensionsConfig.get().armorDurabilityDisplay();
        for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
            if (!element.isArmor()) {
                continue;
            }

            ItemStack armorStack = player.getItemBySlot(element.equipmentSlot());
            // An empty armor slot draws nothing in game, while the editor preview draws an empty
            // slot frame instead.
            if (armorStack.isEmpty()) {
                continue;
            }

            int x = elementX(element, graphics.guiWidth(), graphics.guiHeight());
            int y = elementY(element, graphics.guiWidth(), graphics.guiHeight());
            drawArmorSlot(graphics, client, armorStack, x, y, display);
        }
    }

    /**
     * A null offset means no saved position, so the default is used. For example, a default of 98
     * with an offset x of 10 gives 108.
     */
    public static int elementX(HotbarExtensionsHudElement element, int guiWidth, int guiHeight) {
        HotbarExtensionsConfig.HudPosition offset = HotbarExtensionsConfig.get().position(element);
        int defaultX = defaultElementX(element, guiWidth);
        return offset == null ? defaultX : defaultX + offset.x();
    }

    public static int elementY(HotbarExtensionsHudElement element, int guiWidth, int guiHeight) {
        HotbarExtensionsConfig.HudPosition offset = HotbarExtensionsConfig.get().position(element);
        int defaultY = defaultElementY(element, guiHeight);
        return offset == null ? defaultY : defaultY + offset.y();
    }

    public static int defaultElementX(HotbarExtensionsHudElement element, int guiWidth) {
        // The vanilla hotbar is 182 wide and centred. With guiWidth 480, hotbarLeft is 149, so the
        // block count starts at 331, the hotbar's right edge. The armor column starts at 149 − 29
        // − 22 = 98.
        int hotbarLeft = guiWidth / 2 - 91;
        if (element == HotbarExtensionsHudElement.BLOCK_COUNT) {
            return hotbarLeft + 182;
        }

        int offhandX = hotbarLeft - SLOT_WIDTH;
        return offhandX - LEFT_OFFHAND_VISIBLE_WIDTH;
    }

    public static int defaultElementY(HotbarExtensionsHudElement element, int guiHeight) {
        // With guiHeight 270, bottomY is 247. Boots (row 3) sit at 247 and the helmet (row 0) at
        // 247 − 3·22 = 181. BLOCK_COUNT returns before armorRow −1 could be used.
        int bottomY = guiHeight - SLOT_HEIGHT + 1;
        if (element == HotbarExtensionsHudElement.BLOCK_COUNT) {
            return bottomY;
        }

        return bottomY - (3 - element.armorRow()) * OFFHAND_VISIBLE_HEIGHT;
    }

    public static void renderEditorPreview(
            GuiGraphicsExtractor graphics,
            Minecraft client,
            HotbarExtensionsHudElement element,
            int x,
            int y,
            PreviewLoadout previewLoadout
    ) {
        if (element == HotbarExtensionsHudElement.BLOCK_COUNT) {
            ItemStack stack = previewBlockCountStack(client, previewLoadout);
            String text = blockCountText(client, previewLoadout, stack);
            drawBlockCountSlot(graphics, client, stack, x, y, text);
            return;
        }

        ItemStack stack = previewArmorStack(client, element, previewLoadout);
        // An empty preview still draws the bare slot, so the element stays visible in the editor.
        if (stack.isEmpty()) {
            drawHudSlot(graphics, HOTBAR_OFFHAND_LEFT_SPRITE, x, y);
            return;
        }
        drawArmorSlot(graphics, client, stack, x, y, HotbarExtensionsConfig.get().armorDurabilityDisplay());
    }

    public static PreviewLoadout createPreviewLoadout() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        ItemStack[] hotbar = new ItemStack[9];
        int selectedSlot = random.nextInt(hotbar.length);
        Item blockItem = randomItem(random, PREVIEW_BLOCK_ITEMS);
        // nextInt(193) gives 0–192, so the total is 64–256. The selected slot holds at most 64 of
        // it, so the count text can exceed the drawn stack.
        int blockTotal = 64 + random.nextInt(193);

        for (int slot = 0; slot < hotbar.length; slot++) {
            if (slot == selectedSlot) {
                hotbar[slot] = previewStack(blockItem, Math.min(64, blockTotal), 64);
                continue;
            }

            hotbar[slot] = randomHotbarStack(random);
        }

        // A single material set is picked, so all four armor pieces in the preview match.
        ArmorPreviewSet armorSet = PREVIEW_ARMOR_SETS[random.nextInt(PREVIEW_ARMOR_SETS.length)];
        EnumMap<HotbarExtensionsHudElement, ItemStack> armor = new EnumMap<>(HotbarExtensionsHudElement.class);
        armor.put(HotbarExtensionsHudElement.HELMET, previewArmorStack(armorSet.helmet(), armorSet.helmetMaxDamage(), random));
        armor.put(HotbarExtensionsHudElement.CHESTPLATE, previewArmorStack(armorSet.chestplate(), armorSet.chestplateMaxDamage(), random));
        armor.put(HotbarExtensionsHudElement.LEGGINGS, previewArmorStack(armorSet.leggings(), armorSet.leggingsMaxDamage(), random));
        armor.put(HotbarExtensionsHudElement.BOOTS, previewArmorStack(armorSet.boots(), armorSet.bootsMaxDamage(), random));
        // blockCountStack is the same instance as the selected hotbar stack. The offhand gets its
        // own random stack.
        return new PreviewLoadout(hotbar, selectedSlot, randomHotbarStack(random), armor, hotbar[selectedSlot], blockTotal);
    }

    private static ItemStack previewBlockCountStack(Minecraft client, PreviewLoadout previewLoadout) {
        if (client.player != null) {
            ItemStack heldStack = client.player.getMainHandItem();
            if (!heldStack.isEmpty() && heldStack.getItem() instanceof BlockItem) {
                ItemStack copy = heldStack.copy();
                // The copy's count is clamped to 1–99. The lower bound matters because a count of
                // zero makes the stack empty, and drawItemWithDecoration would then draw only
                // text.
                copy.setCount(Math.min(99, Math.max(1, countMatchingItems(client.player.getInventory(), heldStack.getItem()))));
                return copy;
            }
        }

        return previewLoadout.blockCountStack();
    }

    private static String blockCountText(Minecraft client, PreviewLoadout previewLoadout, ItemStack stack) {
        if (client.player != null) {
            ItemStack heldStack = client.player.getMainHandItem();
            if (!heldStack.isEmpty() && heldStack.getItem() instanceof BlockItem) {
                // This recomputes the unclamped live total, so the text can differ from the
                // clamped stack count used for the icon.
                return String.valueOf(countMatchingItems(client.player.getInventory(), heldStack.getItem()));
            }
        }

        return String.valueOf(previewLoadout.blockCountTotal());
    }

    private static ItemStack previewArmorStack(Minecraft client, HotbarExtensionsHudElement element, PreviewLoadout previewLoadout) {
        if (client.player != null) {
            ItemStack equippedStack = client.player.getItemBySlot(element.equipmentSlot());
            if (!equippedStack.isEmpty()) {
                // The live equipped stack is returned as it is and wins over the random preview
                // piece.
                return equippedStack;
            }
        }

        return previewLoadout.armorStack(element);
    }

    private static ItemStack randomHotbarStack(ThreadLocalRandom random) {
        Item item = randomItem(random, PREVIEW_HOTBAR_ITEMS);
        // Block items stack to 64 with a random count of 1–64. Everything else is a single item.
        int maxStackSize = item instanceof BlockItem ? 64 : 1;
        int count = maxStackSize == 1 ? 1 : 1 + random.nextInt(maxStackSize);
        return previewStack(item, count, maxStackSize);
    }

    private static ItemStack previewArmorStack(Item item, int maxDamage, ThreadLocalRandom random) {
        // remainingPercent is 20–95. For an iron chestplate (240): 50% gives 120 remaining, so
        // damage is 120. Math.max keeps at least 1 durability left.
        int remainingPercent = 20 + random.nextInt(76);
        int damage = maxDamage - Math.max(1, (maxDamage * remainingPercent) / 100);
        return previewStack(item, 1, 1, maxDamage, damage);
    }

    private static Item randomItem(ThreadLocalRandom random, Item[] items) {
        return items[random.nextInt(items.length)];
    }

    private static ItemStack previewStack(Item item, int count, int maxStackSize) {
        return previewStack(item, count, maxStackSize, 0, 0);
    }

    private static ItemStack previewStack(Item item, int count, int maxStackSize, int maxDamage, int damage) {
        ItemStack stack = createPreviewStack(item, count);
        if (stack.isEmpty()) {
            return stack;
        }

        // The model, stack size and damage are set as components directly, so preview stacks built
        // from an empty component map still render and carry durability.
        stack.set(DataComponents.ITEM_MODEL, BuiltInRegistries.ITEM.getKey(item));
        stack.set(DataComponents.MAX_STACK_SIZE, maxStackSize);
        if (maxDamage > 0) {
            stack.set(DataComponents.MAX_DAMAGE, maxDamage);
            // Damage is clamped to 0..maxDamage−1, so a preview piece never reads as fully broken.
            stack.set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, maxDamage - 1)));
        }
        return stack;
    }

    private static ItemStack createPreviewStack(Item item, int count) {
        Holder.Reference<Item> holder = item.builtInRegistryHolder();
        // Bound items use the public constructor. Otherwise the reflected constructor supplies an
        // empty patched component map.
        if (holder.areComponentsBound()) {
            return new ItemStack(item, count);
        }

        if (PREVIEW_STACK_CONSTRUCTOR == null) {
            return ItemStack.EMPTY;
        }

        try {
            // Any failure yields EMPTY, which previewStack returns without setting components.
            return PREVIEW_STACK_CONSTRUCTOR.newInstance(holder, count, new PatchedDataComponentMap(DataComponentMap.EMPTY));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return ItemStack.EMPTY;
        }
    }

    private static Constructor<ItemStack> findPreviewStackConstructor() {
        try {
            Constructor<ItemStack> constructor = ItemStack.class.getDeclaredConstructor(
                    Holder.class,
                    int.class,
                    PatchedDataComponentMap.class
            );
            // This lets newInstance call the constructor whatever its access modifier is.
            constructor.setAccessible(true);
            return constructor;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return null;
        }
    }

    private static void drawBlockCountSlot(GuiGraphicsExtractor graphics, Minecraft client, ItemStack stack, int x, int y, String text) {
        // The block count uses the right-hand sprite and item offset 10. Armor uses the left-hand
        // sprite and offset 3.
        drawHudSlot(graphics, HOTBAR_OFFHAND_RIGHT_SPRITE, x, y);
        drawItemWithDecoration(graphics, client, stack, x, y, RIGHT_OFFHAND_ITEM_OFFSET_X, text);
    }

    private static void drawArmorSlot(
            GuiGraphicsExtractor graphics,
            Minecraft client,
            ItemStack armorStack,
            int x,
            int y,
            HotbarExtensionsConfig.ArmorDurabilityDisplay display
    ) {
        drawHudSlot(graphics, HOTBAR_OFFHAND_LEFT_SPRITE, x, y);
        drawArmorItem(graphics, client, armorStack, x, y, display);
    }

    /**
     * Null means no text is drawn. BAR also returns null because drawArmorItem handles bars before
     * calling this.
     */
    private static String armorDurabilityText(ItemStack stack, HotbarExtensionsConfig.ArmorDurabilityDisplay display) {
        if (!stack.isDamageableItem()) {
            return null;
        }

        int maxDamage = stack.getMaxDamage();
        if (maxDamage <= 0) {
            return null;
        }

        int remaining = Math.max(0, maxDamage - stack.getDamageValue());
        return switch (display) {
            case BAR -> null;
            // For example, 120 remaining of 240 gives "50%".
            case PERCENTAGE -> Math.round(remaining * 100.0F / maxDamage) + "%";
            // Integer division truncates, so 1500 shows as "1k" and 999 as "999".
            case NUMBERS -> remaining >= 1000 ? (remaining / 1000) + "k" : String.valueOf(remaining);
        };
    }

    private static void drawHudSlot(GuiGraphicsExtractor graphics, Identifier sprite, int x, int y) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, SLOT_WIDTH, SLOT_HEIGHT);
    }

    private static void drawItemWithDecoration(GuiGraphicsExtractor graphics, Minecraft client, ItemStack stack, int x, int y, int itemOffsetX, String text) {
        int itemX = x + itemOffsetX;
        int itemY = y + ITEM_OFFSET_Y;
        // With no item, the text is drawn centred where the item icon would be.
        if (stack.isEmpty()) {
            drawCenteredSlotText(graphics, client, text, itemX, itemY);
            return;
        }
        graphics.item(stack, itemX, itemY);
        graphics.itemDecorations(client.font, stack, itemX, itemY, text);
    }

    private static void drawArmorItem(GuiGraphicsExtractor graphics, Minecraft client, ItemStack stack, int x, int y, HotbarExtensionsConfig.ArmorDurabilityDisplay display) {
        int itemX = x + LEFT_OFFHAND_ITEM_OFFSET_X;
        int itemY = y + ITEM_OFFSET_Y;
        if (stack.isEmpty()) {
            return;
        }

        graphics.item(stack, itemX, itemY);
        if (display == HotbarExtensionsConfig.ArmorDurabilityDisplay.BAR) {
            // This is the vanilla decoration with no count text, which draws the damage bar for
            // damaged items.
            graphics.itemDecorations(client.font, stack, itemX, itemY);
            return;
        }

        String text = armorDurabilityText(stack, display);
        if (text == null) {
            return;
        }

        // The copy is set to zero damage so the vanilla bar is hidden under the text. The shown
        // stack is left untouched.
        ItemStack decorationStack = stack.copy();
        decorationStack.setDamageValue(0);
        graphics.itemDecorations(client.font, decorationStack, itemX, itemY, text);
    }

    private static void drawCenteredSlotText(GuiGraphicsExtractor graphics, Minecraft client, String text, int itemX, int itemY) {
        if (text == null || text.isBlank()) {
            return;
        }

        // itemX + 8 is the centre of the 16-pixel item area. The colour is opaque white in ARGB.
        graphics.centeredText(client.font, Component.literal(text), itemX + 8, itemY + 5, 0xFFFFFFFF);
    }

    private record ArmorPreviewSet(
            Item helmet,
            Item chestplate,
            Item leggings,
            Item boots,
            int helmetMaxDamage,
            int chestplateMaxDamage,
            int leggingsMaxDamage,
            int bootsMaxDamage
    ) {
    }

    /**
     * A random preview state from createPreviewLoadout. hotbarStack does no bounds check, so slots
     * must be 0–8.
     */
    public record PreviewLoadout(
            ItemStack[] hotbar,
            int selectedSlot,
            ItemStack offhandStack,
            EnumMap<HotbarExtensionsHudElement, ItemStack> armorStacks,
            ItemStack blockCountStack,
            int blockCountTotal
    ) {
        public ItemStack hotbarStack(int slot) {
            return hotbar[slot];
        }

        public ItemStack armorStack(HotbarExtensionsHudElement element) {
            // Elements with no entry, such as BLOCK_COUNT, give EMPTY.
            return armorStacks.getOrDefault(element, ItemStack.EMPTY);
        }
    }
}
