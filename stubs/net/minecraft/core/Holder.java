// Stand-in for the game's registry holder (not served here): a registered value and, once bound,
// its default components.
package net.minecraft.core;

import net.minecraft.core.component.DataComponentMap;

public interface Holder<T> {
    T value();

    final class Reference<T> implements Holder<T> {
        private final T value;
        private DataComponentMap components;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return this.value;
        }

        public boolean areComponentsBound() {
            return this.components != null;
        }

        public DataComponentMap components() {
            return this.components;
        }

        public void bindComponents(DataComponentMap components) {
            this.components = components;
        }
    }
}
