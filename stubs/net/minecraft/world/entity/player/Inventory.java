// Stand-in for the game's player inventory (not served here): 36 main slots, 0 to 8 the hotbar,
// and the selected hotbar slot. Worn items and the offhand live on the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final LocalPlayer player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selectedSlot;

    public Inventory(LocalPlayer player) {
        this.player = player;
    }

    public List<ItemStack> getNonEquipmentItems() {
        return this.items;
    }

    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    public int getSelectedSlot() {
        return this.selectedSlot;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Not a hotbar slot: " + slot);
        this.selectedSlot = slot;
    }
}
