// Stand-in for Minecraft: draws texts.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public interface ActiveTextCollector {
    void accept(TextAlignment alignment, int x, int y, FormattedCharSequence text);
}
