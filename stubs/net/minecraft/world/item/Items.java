// Stand-in for the game's item list (not served here): the items that the mod names, registered
// under the game's ids with the game's stack sizes and durability as default components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers each item under the minecraft namespace with only an item model, a max stack size and,
 * for items with durability, a max damage and zero damage as defaults; the game's items carry many
 * more default components.
 */
public final class Items {
    public static final Item OAK_PLANKS = register("oak_planks", new BlockItem(), 64, 0);
    public static final Item CHERRY_PLANKS = register("cherry_planks", new BlockItem(), 64, 0);
    public static final Item OAK_LOG = register("oak_log", new BlockItem(), 64, 0);
    public static final Item CHERRY_SAPLING = register("cherry_sapling", new BlockItem(), 64, 0);
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(), 64, 0);
    public static final Item DIRT = register("dirt", new BlockItem(), 64, 0);
    public static final Item STONE_BRICKS = register("stone_bricks", new BlockItem(), 64, 0);
    public static final Item DEEPSLATE_BRICKS = register("deepslate_bricks", new BlockItem(), 64, 0);
    public static final Item DEEPSLATE_TILES = register("deepslate_tiles", new BlockItem(), 64, 0);
    public static final Item BRICKS = register("bricks", new BlockItem(), 64, 0);
    public static final Item TORCH = register("torch", new BlockItem(), 64, 0);
    public static final Item DIAMOND_BLOCK = register("diamond_block", new BlockItem(), 64, 0);
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new Item(), 1, 131);
    public static final Item IRON_AXE = register("iron_axe", new Item(), 1, 250);
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new Item(), 1, 1561);
    public static final Item BREAD = register("bread", new Item(), 64, 0);
    public static final Item APPLE = register("apple", new Item(), 64, 0);
    public static final Item IRON_INGOT = register("iron_ingot", new Item(), 64, 0);
    public static final Item DIAMOND = register("diamond", new Item(), 64, 0);
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item(), 1, 55);
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item(), 1, 80);
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item(), 1, 75);
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item(), 1, 65);
    public static final Item IRON_HELMET = register("iron_helmet", new Item(), 1, 165);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(), 1, 240);
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(), 1, 225);
    public static final Item IRON_BOOTS = register("iron_boots", new Item(), 1, 195);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item(), 1, 363);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(), 1, 528);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item(), 1, 495);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item(), 1, 429);

    private static Item register(String path, Item item, int maxStackSize, int maxDamage) {
        Identifier id = Identifier.withDefaultNamespace(path);
        Map<DataComponentType<?>, Object> components = new HashMap<>();
        components.put(DataComponents.ITEM_MODEL, id);
        components.put(DataComponents.MAX_STACK_SIZE, maxStackSize);
        if (maxDamage > 0) {
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
        }
        item.builtInRegistryHolder().bindComponents(new DataComponentMap(components));
        return BuiltInRegistries.ITEM.register(id, item);
    }
}
