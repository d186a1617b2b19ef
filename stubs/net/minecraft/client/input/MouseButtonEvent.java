// Stand-in for Minecraft: a mouse click; button 0 is left, 1 is right.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {
}
