/*
 * Defines the five HUD elements. Four armor pieces each carry an equipment slot and a row from 0
 * (top) to 3 (bottom); the block counter has no slot and row −1. The layout code stacks armor
 * slots by row, and the config uses configKey to look up positions.
 */
package dev.cyberio.hotbarextensions.client;

import net.minecraft.world.entity.EquipmentSlot;

public enum HotbarExtensionsHudElement {
    HELMET("helmet", "Helmet", EquipmentSlot.HEAD, 0),
    CHESTPLATE("chestplate", "Chestplate", EquipmentSlot.CHEST, 1),
    LEGGINGS("leggings", "Leggings", EquipmentSlot.LEGS, 2),
    BOOTS("boots", "Boots", EquipmentSlot.FEET, 3),
    BLOCK_COUNT("blockCount", "Blocks", null, -1);

    private final String configKey;
    private final String displayName;
    private final EquipmentSlot equipmentSlot;
    private final int armorRow;

    HotbarExtensionsHudElement(String configKey, String displayName, EquipmentSlot equipmentSlot, int armorRow) {
        this.configKey = configKey;
        this.displayName = displayName;
        this.equipmentSlot = equipmentSlot;
        this.armorRow = armorRow;
    }

    public String configKey() {
        return configKey;
    }

    public String displayName() {
        return displayName;
    }

    public EquipmentSlot equipmentSlot() {
        return equipmentSlot;
    }

    public int armorRow() {
        return armorRow;
    }

    /**
     * BLOCK_COUNT is the only value that returns false.
     */
    public boolean isArmor() {
        return equipmentSlot != null;
    }
}
