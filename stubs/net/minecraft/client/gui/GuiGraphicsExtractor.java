// Stand-in for Minecraft: draws one frame into an image and keeps the texts drawn in it.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    /** "x,y text" for every text drawn in this frame. */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private Runnable tooltip;
    private int offsetX;
    private int offsetY;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    /** Moves what follows by x, y, as the labels of a screen are drawn relative to it. */
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    /** Fills [x1, x2) x [y1, y2), blending by the colour's alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(offsetX + Math.min(x1, x2), offsetY + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public ActiveTextCollector textRenderer() {
        return (alignment, x, y, text) -> {
            int left = offsetX + x - (alignment == TextAlignment.CENTER ? text.text().length() * 3 : 0);
            texts.add(left + "," + (offsetY + y) + " " + text.text());
            graphics.setColor(new Color(text.color(), true));
            graphics.drawString(text.text(), left, offsetY + y + 7);
        };
    }

    /** An item as a plain square in a colour of its own. */
    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x, y, x + 16, y + 16, 0xFF404040 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode());
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setComponentTooltipForNextFrame(font, List.of(stack.getHoverName()), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = () -> {
            int width = lines.stream().mapToInt(line -> font.width(line.getString())).max().orElse(0);
            fill(x + 10, y - 14, x + 16 + width, y - 10 + lines.size() * 10, 0xF0100010);
            for (int i = 0; i < lines.size(); i++) {
                textRenderer().accept(TextAlignment.LEFT, x + 13, y - 11 + i * 10, lines.get(i).getVisualOrderText());
            }
        };
    }

    /** Ends the frame: the tooltip goes on top of everything. */
    public void finish() {
        if (tooltip != null) {
            tooltip.run();
        }
        graphics.dispose();
    }
}
