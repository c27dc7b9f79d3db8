// Stand-in for the game's data component type (not served here): a key for one typed value.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
