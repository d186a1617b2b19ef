// Stand-in for Minecraft: a font of fixed width, 6 px a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    /** Wraps the text at spaces into lines no wider than width. */
    public List<FormattedCharSequence> split(Component text, int width) {
        FormattedCharSequence whole = text.getVisualOrderText();
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : whole.text().split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > width) {
                lines.add(new FormattedCharSequence(line, whole.color()));
                line = "";
            }
            line = line.isEmpty() ? word : line + " " + word;
        }
        lines.add(new FormattedCharSequence(line, whole.color()));
        return lines;
    }
}
