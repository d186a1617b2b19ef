package net.elvefen.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Drawing helpers made of fill alone. Angles: degrees, 0 at 12 o'clock, clockwise on screen. */
public final class WheelRenderer {
    private record Recording(Object key, List<int[]> fills) {
    }

    private static final Map<String, Recording> CACHE = new HashMap<>();
    // The recording in progress (null when none) and its origin.
    private static List<int[]> rec;
    private static int recX, recY;

    private WheelRenderer() {
    }

    /** Blends two ARGB colours channel by channel; t = 0 gives a, t = 1 gives b. */
    public static int lerpColor(int a, int b, float t) {
        int out = 0;
        for (int s = 0; s < 32; s += 8) {
            int ca = a >>> s & 0xFF, cb = b >>> s & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << s;
        }
        return out;
    }

    /** The readout colour of a chance in [0, 1]: red, orange, yellow, green. */
    public static int chanceColor(float chance) {
        return chance < 0.15F ? 0xFFFF5555 : chance < 0.35F ? 0xFFFFAA00 : chance < 0.6F ? 0xFFFFFF55 : 0xFF55FF55;
    }

    public static void rect(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int color) {
        fill(g, x1, y1, x2, y2, color);
    }

    public static void roundedRect(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int color) {
        roundedRect(g, x1, y1, x2, y2, radius, color, color);
    }

    /** Rounded corners, shaded row by row from top to bottom. */
    public static void roundedRect(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int top,
            int bottom) {
        int h = y2 - y1, r = Math.max(0, Math.min(radius, Math.min(x2 - x1, h) / 2));
        for (int i = 0; i < h; i++) {
            // d: the row centre's distance from the corner centres' row, 0 between them.
            float d = i < r ? r - i - 0.5F : i >= h - r ? i - h + r + 0.5F : 0;
            int inset = Math.round(r - (float) Math.sqrt(r * r - d * d));
            fill(g, x1 + inset, y1 + i, x2 - inset, y1 + i + 1, lerpColor(top, bottom, (float) i / Math.max(1, h - 1)));
        }
    }

    /** Rounded, 1 px border, vertical gradient inside. */
    public static void card(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int border, int top,
            int bottom) {
        roundedRect(g, x1, y1, x2, y2, radius, border);
        roundedRect(g, x1 + 1, y1 + 1, x2 - 1, y2 - 1, radius - 1, top, bottom);
    }

    /** Thin outlines of flat-topped hexagons (circumradius size), clipped to the box. */
    public static void hexGrid(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int size, int color) {
        double k = Math.sqrt(3) / 2, w = 1.5 * size, h = 2 * k * size;
        shade(g, x1, y1, x2, y2, (x, y) -> {
            double px = x - x1 + 0.5, py = y - y1 + 0.5, n = 1e9;
            // n: hexagonal norm to the nearest centre; the pixel is on an edge near the apothem.
            for (int col = (int) (px / w) - 1, c2 = col + 2; col <= c2; col++) {
                double off = (col & 1) * 0.5;
                for (int row = (int) Math.floor(py / h - off) - 1, r2 = row + 2; row <= r2; row++) {
                    double dx = Math.abs(px - col * w), dy = Math.abs(py - (row + off) * h);
                    n = Math.min(n, Math.max(dy, dx * k + dy / 2));
                }
            }
            return h / 2 - n < 0.5 ? color : 0;
        });
    }

    public static void disc(GuiGraphicsExtractor g, float cx, float cy, float r, int color) {
        arc(g, cx, cy, 0, r, 0, 360, color);
    }

    public static void arc(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg,
            float sweepDeg, int color) {
        arc(g, cx, cy, rIn, rOut, startDeg, sweepDeg, color, color);
    }

    /** The ring rIn <= r < rOut from startDeg clockwise over sweepDeg, coloured along the sweep. */
    public static void arc(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg,
            float sweepDeg, int colorStart, int colorEnd) {
        around(g, cx, cy, rOut, (x, y) -> {
            double dx = x + 0.5 - cx, dy = y + 0.5 - cy, r2 = dx * dx + dy * dy;
            if (r2 < rIn * rIn || r2 >= rOut * rOut) return 0;
            double d = ((Math.toDegrees(Math.atan2(dx, -dy)) - startDeg) % 360 + 360) % 360;
            return sweepDeg < 360 && d >= sweepDeg ? 0 : lerpColor(colorStart, colorEnd, (float) (d / sweepDeg));
        });
    }

    /** The same as arc, for parts drawn live every frame. */
    public static void movingArc(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg,
            float sweepDeg, int color) {
        arc(g, cx, cy, rIn, rOut, startDeg, sweepDeg, color);
    }

    /** count radial ticks from startDeg; every majorEvery-th is major and wider. */
    public static void tickRing(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg,
            int count, int majorEvery, int majorColor, int minorColor) {
        for (int i = 0; i < count; i++) {
            boolean major = i % majorEvery == 0;
            pointer(g, cx, cy, rIn, rOut, startDeg + i * 360F / count, major ? 2 : 1, major ? majorColor : minorColor);
        }
    }

    /** A straight needle of the given width along angleDeg, from radius rIn to rOut. */
    public static void pointer(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float angleDeg,
            float width, int color) {
        double a = Math.toRadians(angleDeg), ux = Math.sin(a), uy = -Math.cos(a);
        around(g, cx, cy, rOut + width, (x, y) -> {
            double dx = x + 0.5 - cx, dy = y + 0.5 - cy, along = dx * ux + dy * uy;
            return along >= rIn && along < rOut && Math.abs(dx * uy - dy * ux) <= width / 2 ? color : 0;
        });
    }

    /** Runs draw once per name and key, recording its fills relative to x, y; later calls replay them. */
    public static void cached(GuiGraphicsExtractor g, String name, Object key, int x, int y, int w, int h,
            Runnable draw) {
        Recording cache = CACHE.get(name);
        if (cache != null && cache.key().equals(key)) {
            for (int[] f : cache.fills()) g.fill(f[0] + x, f[1] + y, f[2] + x, f[3] + y, f[4]);
            return;
        }
        rec = new ArrayList<>();
        recX = x;
        recY = y;
        draw.run();
        CACHE.put(name, new Recording(key, rec));
        rec = null;
    }

    /** Shades the square of half-side r around the centre. */
    private static void around(GuiGraphicsExtractor g, float cx, float cy, float r, IntBinaryOperator f) {
        shade(g, (int) Math.floor(cx - r), (int) Math.floor(cy - r), (int) Math.ceil(cx + r), (int) Math.ceil(cy + r),
                f);
    }

    /** Fills the box from colorAt (0 = skip), one fill per run of a row. */
    private static void shade(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, IntBinaryOperator colorAt) {
        for (int y = y1; y < y2; y++) {
            for (int x = x1, start = x1, run = 0; x <= x2; x++) {
                int c = x < x2 ? colorAt.applyAsInt(x, y) : 0;
                if (c != run) {
                    if (run != 0) fill(g, start, y, x, y + 1, run);
                    start = x;
                    run = c;
                }
            }
        }
    }

    /** Every fill passes here, so a recording sees it. */
    private static void fill(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int color) {
        g.fill(x1, y1, x2, y2, color);
        if (rec != null) rec.add(new int[] {x1 - recX, y1 - recY, x2 - recX, y2 - recY, color});
    }
}
