// Stand-in for Minecraft: a text with a colour; translated texts fill their %s arguments.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

/**
 * Holds one colour and no siblings or other style, unlike Minecraft's components. A malformed
 * translation pattern makes String.format throw here.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private int color = 0xFFFFFFFF;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withColor(format.color);
    }

    public MutableComponent withColor(int color) {
        this.color = color | 0xFF000000;
        return this;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        return String.format(LANGUAGE.getOrDefault(text, text), strings);
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString(), color);
    }

    @Override
    public String toString() {
        return getString();
    }
}
