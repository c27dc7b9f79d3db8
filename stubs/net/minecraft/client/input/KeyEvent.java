// Stand-in for the game's key event (not served here). The key is a GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
