// Stand-in for Minecraft: where a text sits against its x.
package net.minecraft.client.gui;

public enum TextAlignment {
    LEFT, CENTER
}
