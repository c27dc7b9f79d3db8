// Stand-in for the game's DeltaTracker (not served here): frame timing, which no caller reads.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
