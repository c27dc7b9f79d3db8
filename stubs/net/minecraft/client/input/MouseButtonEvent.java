// Stand-in for the game's mouse button event (not served here). Modifiers use GLFW's bits.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
