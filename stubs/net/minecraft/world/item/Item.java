// Stand-in for the game's item (not served here): its registry holder carries its default
// components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>(this);

    public Holder.Reference<Item> builtInRegistryHolder() {
        return this.builtInRegistryHolder;
    }
}
