/*
 * Draws a button as a 1px border around a vertical gradient fill, with a centered label and an
 * optional double-caret chevron to its left. The two factories fix the colour sets for a red
 * primary button and a dark filter chip. extractContents picks border and fill colours from the
 * button's state: it lightens them toward white on hover and switches to fixed greys when the
 * button is inactive. It then draws the card, the chevron and the label. The default label drawing
 * is suppressed, so the text is drawn once, on top of the card.
 */
package net.elvefen.client;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Bordered button with a vertical gradient fill and a hover highlight. */
public class StyledButton extends Button {
    private static final int DISABLED_BORDER = 0xFF333333;
    private static final int DISABLED_TOP = 0xFF222222;
    private static final int DISABLED_BOTTOM = 0xFF161616;
    private static final int DISABLED_TEXT = 0xFF696969;

    private final int border;
    private final int top;
    private final int bottom;
    private final int textColor;
    /**
     * A value of 0 means no chevron is drawn, which is how chip omits it.
     */
    private final int chevronColor;

    public StyledButton(int x, int y, int width, int height, Component message, int border, int top, int bottom,
            int textColor, int chevronColor, Button.OnPress press) {
        super(x, y, width, height, message, press, DEFAULT_NARRATION);
        this.border = border;
        this.top = top;
        this.bottom = bottom;
        this.textColor = textColor;
        this.chevronColor = chevronColor;
    }

    /** The primary call-to-action: red frame and fill, light-grey label and chevron. */
    public static StyledButton primary(int x, int y, int width, int height, Component message, Button.OnPress press) {
        return new StyledButton(x, y, width, height, message, 0xFF880000, 0xFFD32F2F, 0xFFB71C1C, 0xFFDDDDDD, 0xFFDDDDDD,
                press);
    }

    /** A dark filter chip with a custom label color and no chevron. */
    public static StyledButton chip(int x, int y, int width, int height, Component message, int textColor, Button.OnPress press) {
        return new StyledButton(x, y, width, height, message, 0xFF444444, 0xFF222222, 0xFF161616, textColor, 0, press);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int x = this.getX();
        int y = this.getY();
        int x2 = x + this.getWidth();
        int y2 = y + this.getHeight();
        // Hover only counts on an active button, so a disabled one never highlights.
        boolean hot = this.active && this.isHovered();
        drawCard(extractor, x, y, x2, y2, 4,
                this.active ? (hot ? WheelRenderer.lerpColor(this.border, 0xFFFFFFFF, 0.35F) : this.border) : DISABLED_BORDER,
                this.active ? (hot ? WheelRenderer.lerpColor(this.top, 0xFFFFFFFF, 0.18F) : this.top) : DISABLED_TOP,
                this.active ? (hot ? WheelRenderer.lerpColor(this.bottom, 0xFFFFFFFF, 0.18F) : this.bottom) : DISABLED_BOTTOM);
        int color = this.active ? this.textColor : DISABLED_TEXT;
        // Centres 8px-tall text vertically; for a 20px-high button, textY = y + 6.
        int textY = y + (this.getHeight() - 8) / 2;
        int centerX = x + this.getWidth() / 2;
        if (this.chevronColor != 0) {
            // Drawn to the left of the centered label.
            drawChevron(extractor, centerX - 18, textY + 1, this.active ? this.chevronColor : DISABLED_TEXT);
        }
        extractor.textRenderer().accept(TextAlignment.CENTER, centerX, textY, this.getMessage().getVisualOrderText());
    }

    @Override
    protected void extractDefaultLabel(ActiveTextCollector textRenderer) {
        // We render the label in extractContents.
    }

    private static void drawCard(GuiGraphicsExtractor extractor, int x, int y, int x2, int y2, int radius, int border,
            int top, int bottom) {
        fillRect(extractor, x, y, x2, y2, border);
        // The gradient area is inset 1px on every side, so the border fill shows only as a 1px
        // frame.
        int ix = x + 1;
        int iy = y + 1;
        int ix2 = x2 - 1;
        int iy2 = y2 - 1;
        int height = iy2 - iy;
        // A button 2px tall or less has no inner rows and shows only the border.
        if (height <= 0) {
            return;
        }
        for (int yy = iy; yy < iy2; yy++) {
            // t runs from 0 on the first inner row to 1 on the last; with 18 rows, row 17 gives
            // 17/17 = 1. Math.max keeps a single-row interior from dividing by zero, giving t = 0.
            float t = (float) (yy - iy) / Math.max(1, height - 1);
            extractor.fill(ix, yy, ix2, yy + 1, WheelRenderer.lerpColor(top, bottom, t));
        }
    }

    private static void fillRect(GuiGraphicsExtractor extractor, int x, int y, int x2, int y2, int color) {
        extractor.fill(x, y, x2, y2, color);
    }

    /** Double caret (apex at the top) built from two stacked 3-row sets of 1px pixels. */
    private static void drawChevron(GuiGraphicsExtractor extractor, int x, int y, int color) {
        for (int row = 0; row < 3; row++) {
            // Row by row, the two pixels move one column further out on each side of column x+3,
            // reaching x+1 and x+5 on the third row; the lower caret repeats the same shape 3 rows
            // down.
            extractor.fill(x + 3 - row, y + row, x + 4 - row, y + row + 1, color); // upper caret
            extractor.fill(x + 3 + row, y + row, x + 4 + row, y + row + 1, color);
            extractor.fill(x + 3 - row, y + row + 3, x + 4 - row, y + row + 4, color); // lower caret
            extractor.fill(x + 3 + row, y + row + 3, x + 4 + row, y + row + 4, color);
        }
    }

}
