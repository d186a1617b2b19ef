// Stand-in for Minecraft: the named text colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xFFAAAAAA), DARK_GRAY(0xFF555555), GREEN(0xFF55FF55), RED(0xFFFF5555), YELLOW(0xFFFFFF55);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
