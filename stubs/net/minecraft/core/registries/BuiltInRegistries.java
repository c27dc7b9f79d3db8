// Stand-in for the game's built-in registries (not served here): the item registry alone.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Unknown items and ids give null here, where the game's item registry falls back to air.
 */
public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    public static final class ItemRegistry {
        private final Map<Identifier, Item> items = new LinkedHashMap<>();

        public Item register(Identifier id, Item item) {
            this.items.put(id, item);
            return item;
        }

        public Identifier getKey(Item item) {
            for (Map.Entry<Identifier, Item> entry : this.items.entrySet()) {
                if (entry.getValue() == item) return entry.getKey();
            }
            return null;
        }

        public Item getValue(Identifier id) {
            return this.items.get(id);
        }
    }
}
