// Stand-in for the game's patched data component map (not served here): a stack's own values over
// its item's defaults.
package net.minecraft.core.component;

import java.util.HashMap;

public final class PatchedDataComponentMap extends DataComponentMap {
    private final DataComponentMap prototype;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        super(new HashMap<>());
        this.prototype = prototype;
    }

    @Override
    public <T> T get(DataComponentType<T> type) {
        return this.values.containsKey(type) ? super.get(type) : this.prototype.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.values.put(type, value);
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(this.prototype);
        copy.values.putAll(this.values);
        return copy;
    }
}
