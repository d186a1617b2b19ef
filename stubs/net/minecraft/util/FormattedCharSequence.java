// Stand-in for Minecraft: a line of text ready to draw, in one colour.
package net.minecraft.util;

public record FormattedCharSequence(String text, int color) {
}
