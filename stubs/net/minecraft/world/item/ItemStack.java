// Stand-in for the game's item stack (not served here): an item, a count and its components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;

/**
 * The empty stack holds a null item where the game's holds air, and setDamageValue only keeps
 * damage at or above zero, while the game also caps it at the maximum damage.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));

    private final Item item;
    private final PatchedDataComponentMap components;
    private int count;

    public ItemStack(Item item, int count) {
        this(item.builtInRegistryHolder(), count, new PatchedDataComponentMap(item.builtInRegistryHolder().components()));
    }

    private ItemStack(Holder<Item> holder, int count, PatchedDataComponentMap components) {
        this.item = holder == null ? null : holder.value();
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public Item getItem() {
        return this.item;
    }

    public int getCount() {
        return isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(this.item.builtInRegistryHolder(), this.count, this.components.copy());
    }

    public <T> T get(DataComponentType<T> type) {
        return this.components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.set(type, value);
    }

    public boolean isDamageableItem() {
        return get(DataComponents.MAX_DAMAGE) != null && get(DataComponents.DAMAGE) != null;
    }

    public int getMaxDamage() {
        Integer maxDamage = get(DataComponents.MAX_DAMAGE);
        return maxDamage == null ? 0 : maxDamage;
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }
}
