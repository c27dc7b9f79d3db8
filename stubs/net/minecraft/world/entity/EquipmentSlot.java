// Stand-in for the game's equipment slots (not served here).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
