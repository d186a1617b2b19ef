/*
 * Drives the client side of an item upgrader: the player puts an item in the input slot, picks a
 * target item, sets a count and spins a wheel whose filled arc shows the success chance. The
 * server owns the outcome. It pushes values through onSync and a landing angle through onResult,
 * and this screen only sends the target, the count and the start request. The spin is animated
 * from wall-clock time in progress() and needleAngle(), and containerTick plays the click and
 * result sounds. The catalog picker is a modal overlay: while pickerOpen is set, mouse, scroll and
 * key handlers go to it first.
 */
package net.elvefen.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.elvefen.UpgraderConfig;
import net.elvefen.menu.UpgraderMenu;
import net.elvefen.network.ClientboundUpgradeResultPacket;
import net.elvefen.network.ClientboundUpgraderSyncPacket;
import net.elvefen.network.ServerboundSetCountPacket;
import net.elvefen.network.ServerboundSetTargetPacket;
import net.elvefen.network.ServerboundStartUpgradePacket;
import net.elvefen.network.UpgraderNetwork;
import net.elvefen.value.UpgradeOdds;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The upgrader screen. The upgrade button starts a spinning wheel: a ring whose filled
 * arc is proportional to the success chance. The landing angle is sent by the server and
 * animated here with a cubic ease-out, a tick click that thins out as the wheel slows,
 * and a win or loss sound at the end.
 *
 * <p>The left card holds the input item, the right card the target. Clicking the target
 * slot opens the target picker, a searchable grid of the whole value catalog.</p>
 */
public class UpgraderScreen extends AbstractContainerScreen<UpgraderMenu> {
    /**
     * Passed to the superclass as the panel size, and also used as the cache key for the static
     * panel art.
     */
    static final int WIDTH = 288;
    static final int HEIGHT = 240;

    // Two side-by-side cards, either side of the wheel.
    private static final int CARD_L_X1 = 8;
    /**
     * The left card spans 8 to 90 and the right card 198 to 280, which leaves 90 to 198 for the
     * wheel centred at x 144.
     */
    private static final int CARD_R_X1 = 198;
    private static final int CARD_W = 82;
    private static final int CARD_Y1 = 22;
    private static final int CARD_Y2 = 116;
    /**
     * Centres an 18 px slot inside an 82 px card: 8 + (82 - 18) / 2 = 40. The same formula puts
     * the target slot at 198 + 32 = 230.
     */
    static final int INPUT_X = CARD_L_X1 + (CARD_W - 18) / 2;
    static final int INPUT_Y = CARD_Y1 + 12;
    private static final int TARGET_X = CARD_R_X1 + (CARD_W - 18) / 2;
    private static final int TARGET_Y = CARD_Y1 + 12;

    // Wheel geometry.
    private static final float WHEEL_CX = 144;
    /**
     * Panel-relative centre, shared by the cached wheel art and the live needle so the two stay
     * aligned.
     */
    private static final float WHEEL_CY = 70;
    /**
     * Radii of the chance ring. The tick marks and the pointer sit at 43 to 47, just outside it.
     */
    private static final float RING_IN = 30, RING_OUT = 41;
    private static final float TICK_IN = 43, TICK_OUT = 47;
    private static final int HINT_Y = 56;

    // Button row below the cards and the wheel.
    private static final int ROW_Y = 122;
    /**
     * Shared by the upgrade button and the six preset chips so the row lines up.
     */
    private static final int ROW_H = 22;

    // Player inventory slots.
    static final int INV_X = 63;
    static final int INV_Y = 160;
    /**
     * The last main row ends at 160 + 3 * 18 = 214, so the hotbar sits 4 px below it.
     */
    static final int HOTBAR_Y = 218;

    /**
     * Panel-relative bounds of the picker overlay. It covers most of the screen and, while open,
     * hides the buttons and the wheel controls.
     */
    private static final int PICKER_X1 = 8, PICKER_Y1 = 18, PICKER_X2 = 280, PICKER_Y2 = 232;
    /**
     * A 14 by 9 grid shows 126 items per page, spanning x 18 to 18 + 14 * 18 = 270, inside the 280
     * px picker edge.
     */
    private static final int GRID_X = 18, GRID_Y = 44, GRID_COLS = 14, GRID_ROWS = 9, CELL = 18;

    /**
     * Last values pushed by the server in onSync. targetCount is also changed locally by sendCount
     * before the server echoes it.
     */
    private long inputValue;
    private long targetValue;
    private float chance;
    private int targetCount = 1;
    private int cooldownSeconds;

    /**
     * Spin state is set in onResult and advanced by containerTick, using elapsed wall-clock time.
     */
    private boolean spinning;
    private long spinStartMs;
    private long spinDurationMs;
    private float spinTotalAngle;
    private float spinChance;
    private boolean spinWin;
    private int spinTicks;
    /**
     * Wall-clock deadline for showing the win/loss label; 0 means no flash is pending.
     */
    private long resultFlashUntil;
    private boolean lastResultWin;
    /**
     * Stays true after the first spin, so the needle keeps resting at the last landing angle
     * instead of snapping back to 0.
     */
    private boolean spun;

    private boolean pickerOpen;
    private EditBox searchBox;
    /**
     * Stays null until ensureCatalog finds a non-empty client catalog. openPicker and applyPreset
     * both bail out while it is null.
     */
    private List<ItemStack> catalog;
    /**
     * Starts as an empty list so maxScrollRow and the grid loops are valid before the picker has
     * ever been opened.
     */
    private List<ItemStack> filtered = List.of();
    private int scrollRow;

    private StyledButton upgradeButton;
    private final List<StyledButton> presets = new ArrayList<>();

    public UpgraderScreen(UpgraderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, WIDTH, HEIGHT);
        // Label positions are panel-relative. The label sits 10 px above the first inventory row.
        this.inventoryLabelX = INV_X; // above the inventory rows
        this.inventoryLabelY = INV_Y - 10;
    }

    @Override
    protected void init() {
        super.init();
        // Clears the chip list first so repeated init calls do not keep references to chips from
        // an earlier layout.
        presets.clear();

        // "Upgrade" sits under the left (input) card, with the x/% presets right of it.
        upgradeButton = StyledButton.primary(leftPos + CARD_L_X1, topPos + ROW_Y, 141, ROW_H,
                Component.translatable("gui.upgrader.upgrade"), b -> UpgraderNetwork.toServer(new ServerboundStartUpgradePacket()));
        addRenderableWidget(upgradeButton);

        // Preset chips: aim the target at a multiple of the input value or at a win chance.
        int white = 0xFFFFFFFF, red = 0xFFE50914, pink = 0xFFFF1744, grey = 0xFFCCCCCC;
        // The supplier is evaluated on click, so each chip uses the inputValue current at that
        // moment. With input 250, x4 aims at 1000.
        addPreset(0, "x2", white, () -> targetValueFor(inputValue * 2.0));
        addPreset(1, "x4", white, () -> targetValueFor(inputValue * 4.0));
        addPreset(2, "x8", white, () -> targetValueFor(inputValue * 8.0));
        // Chance chips aim at the value that the targetValueForChance formula gives for that
        // chance.
        addPreset(3, "30%", red, () -> targetValueForChance(0.30));
        addPreset(4, "50%", pink, () -> targetValueForChance(0.50));
        addPreset(5, "70%", grey, () -> targetValueForChance(0.70));

        searchBox = new EditBox(this.font, leftPos + PICKER_X1 + 6, topPos + PICKER_Y1 + 6,
                PICKER_X2 - PICKER_X1 - 12, 14, Component.translatable("gui.upgrader.search"));
        searchBox.setMaxLength(64);
        searchBox.setHint(Component.translatable("gui.upgrader.search").withStyle(ChatFormatting.DARK_GRAY));
        // Every edit jumps back to the first page before refiltering, so scrollRow can never point
        // past the new, shorter list.
        searchBox.setResponder(s -> {
            scrollRow = 0;
            refilter();
        });
    }

    private void addPreset(int index, String label, int color, DoubleSupplier targetValue) {
        // Chips sit at 155 + index * 21: index 0 at 155 and index 5 at 260..280, which ends flush
        // with the right card. The upgrade button spans 8..149.
        StyledButton b = StyledButton.chip(leftPos + 155 + index * 21, topPos + ROW_Y, 20, ROW_H,
                Component.literal(label), color, btn -> applyPreset(targetValue.getAsDouble()));
        presets.add(b);
        addRenderableWidget(b);
    }

    /**
     * Overwrites every synced field at once. The count set optimistically by sendCount is replaced
     * by whatever the server reports.
     */
    public void onSync(ClientboundUpgraderSyncPacket packet) {
        inputValue = packet.inputValue();
        targetValue = packet.targetValue();
        chance = packet.chance();
        targetCount = packet.targetCount();
        cooldownSeconds = packet.cooldownSeconds();
    }

    public void onResult(ClientboundUpgradeResultPacket packet) {
        // Starts the animation; the actual outcome is already decided by the server and is carried
        // in the packet.
        this.spinning = true;
        this.spun = true;
        this.spinStartMs = System.currentTimeMillis();
        // Converts ticks to ms at 50 ms per tick, so 60 ticks become 3000 ms. The floor of 1 keeps
        // the division in progress() from dividing by zero.
        this.spinDurationMs = Math.max(1, packet.durationTicks() * 50L);
        this.spinChance = packet.chance();
        this.spinWin = packet.success();
        this.spinTicks = 0;
        // Five full turns, landing on the server-rolled angle.
        this.spinTotalAngle = 360f * 5 + packet.landingAngle();
        this.resultFlashUntil = 0L;
        // Closes the picker so the spinning wheel is not hidden under the overlay.
        if (pickerOpen) closePicker();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (spinning) {
            float p = progress();
            // Once progress reaches 1, the spin ends on the first tick after the duration has
            // elapsed, not at an exact frame.
            if (p >= 1f) {
                spinning = false;
                lastResultWin = spinWin;
                // The success or failure label stays up for 1.6 s, and displayedChance keeps
                // showing the spun chance for the same window.
                resultFlashUntil = System.currentTimeMillis() + 1600;
                // The outcome lands: triumphant or deflated.
                playUi(spinWin ? SoundEvents.PLAYER_LEVELUP : SoundEvents.ANVIL_LAND, spinWin ? 1.5f : 0.7f);
            } else {
                // The decelerating click — clicks thin out as the wheel slows.
                int every = p < 0.55f ? 2 : p < 0.85f ? 4 : 7;
                // The gap between clicks is 2 ticks below 55 % progress, 4 ticks up to 85 %, then
                // 7 ticks. spinTicks counts from 0, so the first tick always clicks.
                if (spinTicks % every == 0) {
                    playUi(SoundEvents.NOTE_BLOCK_HAT.value(), 1.7f);
                }
                spinTicks++;
            }
        }
    }

    private void playUi(SoundEvent sound, float pitch) {
        // UI sounds at 0.35 volume. Skipped while no client instance is attached.
        if (minecraft != null) minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 0.35f));
    }

    /**
     * Fraction of the spin elapsed, clamped to 0..1, so it returns 1 for any time after the spin
     * has finished.
     */
    private float progress() {
        long now = System.currentTimeMillis();
        return Mth.clamp((now - spinStartMs) / (float) spinDurationMs, 0f, 1f);
    }

    private float needleAngle() {
        if (!spun) return 0f;
        float t = progress();
        // Example: at t = 0.5, eased = 1 - 0.5³ = 0.875. With 1890° total travel, that is 1653.75°
        // % 360 = 213.75°.
        float eased = 1f - (float) Math.pow(1f - t, 3); // cubic ease-out: fast, long settle
        return (eased * spinTotalAngle) % 360f;
    }

    private float displayedChance() {
        // During a spin and its result flash, the chance from the result packet is shown, so a
        // sync arriving mid-spin cannot resize the ring under the needle.
        return spinning || resultFlashUntil > System.currentTimeMillis() ? spinChance : chance;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Button states are recomputed every frame from current state rather than toggled by
        // events.
        boolean idle = !spinning && !pickerOpen;
        if (upgradeButton != null) {
            // The upgrade button needs no spin, a closed picker, no cooldown, a non-empty input
            // slot and a chosen target. During cooldown it shows the remaining seconds instead of
            // its label.
            upgradeButton.active = idle && cooldownSeconds <= 0 && !menu.getInputStack().isEmpty() && menu.getTarget() != null;
            upgradeButton.setMessage(cooldownSeconds > 0
                    ? Component.translatable("gui.upgrader.cooldown", cooldownSeconds)
                    : Component.translatable("gui.upgrader.upgrade"));
            upgradeButton.visible = !pickerOpen;
        }
        for (StyledButton p : presets) {
            // Chips are disabled while inputValue is 0; applyPreset would also refuse the
            // resulting 0 target.
            p.active = idle && inputValue > 0;
            p.visible = !pickerOpen;
        }

        // Panel + cards + slot frames cached.
        final int gx = leftPos, gy = topPos;
        // Frame, cards, slot wells and inventory wells are drawn once into a cache keyed by name
        // and size. The text and the wheel needle are drawn live each frame.
        WheelRenderer.cached(g, "panel", WIDTH + "x" + HEIGHT, gx, gy, WIDTH, HEIGHT, () -> {
            WheelRenderer.card(g, gx, gy, gx + WIDTH, gy + HEIGHT, 6, 0xFF880000, 0xFF121212, 0xFF000000);
            // The two wells for input and target.
            renderCard(g, gx + CARD_L_X1, gy + CARD_Y1);
            renderCard(g, gx + CARD_R_X1, gy + CARD_Y1);
            slot(g, gx + INPUT_X, gy + INPUT_Y);
            slot(g, gx + TARGET_X, gy + TARGET_Y);
            renderInventoryBg(g);
        });
        // Dynamic text every frame: item renders, counts, chance, state.
        renderCardText(g);
        renderAmount(g);
        renderWheel(g);

        // The superclass draws menu slots and items after the background and before the picker, so
        // the picker overlay paints over them.
        super.extractContents(g, mouseX, mouseY, partialTick);

        if (pickerOpen) renderPicker(g, mouseX, mouseY, partialTick);
    }

    private int maxCount() {
        Item target = menu.getTarget();
        // The count cap is the target's max stack size, with at least 1; with no target it is 1.
        return target == null ? 1 : Math.max(1, new ItemStack(target).getMaxStackSize());
    }

    /** The per-upgrade quantity picker inside the goal card: - <count> +. */
    private void renderAmount(GuiGraphicsExtractor g) {
        if (menu.getTarget() == null) return;
        int gx = leftPos + CARD_R_X1;
        int cx = gx + CARD_W / 2;
        int max = maxCount();
        ActiveTextCollector t = g.textRenderer();
        t.accept(TextAlignment.CENTER, cx, topPos + 80 - 10,
                Component.translatable("gui.upgrader.amount").withColor(0xFFBBBBBB).getVisualOrderText());

        int ay = topPos + 80;
        int minusX = gx + 8;
        // The minus box sits at card x 8 and the plus box at 82 - 8 - 12 = 62, both 12 px square.
        int plusX = gx + CARD_W - 8 - 12;
        WheelRenderer.card(g, minusX, ay, minusX + 12, ay + 12, 3, 0xFF444444, 0xFF1A1A1A, 0xFF0F0F0F);
        t.accept(TextAlignment.CENTER, minusX + 6, ay + 2,
                Component.literal("-").withColor(targetCount > 1 ? 0xFFFFFFFF : 0xFFBBBBBB).getVisualOrderText());
        WheelRenderer.card(g, plusX, ay, plusX + 12, ay + 12, 3, 0xFF444444, 0xFF1A1A1A, 0xFF0F0F0F);
        t.accept(TextAlignment.CENTER, plusX + 6, ay + 2,
                Component.literal("+").withColor(targetCount < max ? 0xFFFFFFFF : 0xFFBBBBBB).getVisualOrderText());
        t.accept(TextAlignment.CENTER, cx, ay + 2,
                Component.literal(Integer.toString(targetCount)).withColor(0xFFFF1744).getVisualOrderText());

        // Fill slider: click to set the count (1 .. max = one full stack).
        int sx1 = gx + 8, sx2 = gx + CARD_W - 8, sy = topPos + 98;
        WheelRenderer.roundedRect(g, sx1, sy, sx2, sy + 5, 2, 0xFF1A1A1A);
        if (max > 1) {
            // Knob position maps count 1..max onto the bar. For max 64 and count 33: 66 * 32 / 63
            // ≈ 33.5, which rounds to 34 px from the left.
            int kx = sx1 + Math.round((sx2 - sx1) * (targetCount - 1) / (float) (max - 1));
            WheelRenderer.roundedRect(g, sx1, sy, Math.max(sx1 + 2, kx), sy + 5, 2, 0xFFE50914, 0xFFB71C1C);
            WheelRenderer.roundedRect(g, kx - 2, sy - 2, kx + 2, sy + 5 + 2, 2, 0xFFFF1744);
        }
    }

    /**
     * Hit-tests the same boxes that renderAmount draws and returns false when no target is set, so
     * the click falls through.
     */
    private boolean clickAmount(double mx, double my) {
        if (menu.getTarget() == null) return false;
        int gx = leftPos + CARD_R_X1;
        int max = maxCount();
        int mouseX = (int) mx, mouseY = (int) my;
        if (inBox(mouseX, mouseY, gx + 8, topPos + 80, 12, 12)) { sendCount(targetCount - 1); return true; }
        if (inBox(mouseX, mouseY, gx + CARD_W - 8 - 12, topPos + 80, 12, 12)) { sendCount(targetCount + 1); return true; }
        // A slider click snaps the count to the clicked fraction.
        int sx1 = gx + 8, sx2 = gx + CARD_W - 8;
        // The slider hit band spans 4 px above to 4 px below the 5 px bar. It is ignored when max
        // is 1, where there is nothing to choose.
        if (inBox(mouseX, mouseY, sx1, topPos + 98 - 4, sx2 - sx1, 5 + 8) && max > 1) {
            float frac = Mth.clamp((mouseX - sx1) / (float) (sx2 - sx1), 0f, 1f);
            // Example: clicking the bar midpoint gives frac 0.5, and 1 + round(0.5 * 63) = 1 + 32
            // = 33.
            sendCount(1 + Math.round(frac * (max - 1)));
            return true;
        }
        return false;
    }

    private void sendCount(int count) {
        // Clamps to 1..maxCount and skips duplicate requests, so clicking minus at 1 or plus at
        // max sends nothing and plays no sound.
        int clamped = Mth.clamp(count, 1, maxCount());
        if (clamped == targetCount) return;
        // Sets the count locally before the server confirms it, so the number and the slider move
        // at once.
        this.targetCount = clamped;
        UpgraderNetwork.toServer(new ServerboundSetCountPacket(clamped));
        playUi(SoundEvents.UI_BUTTON_CLICK.value(), 1.2f);
    }

    /** A framed well: bezel, dark bed, faint hex grid. */
    private void renderCard(GuiGraphicsExtractor g, int x1, int y1) {
        // x1 and y1 arrive as absolute positions, but the bottom edge is taken from the fixed
        // CARD_Y2.
        int x2 = x1 + CARD_W, y2 = topPos + CARD_Y2;
        WheelRenderer.card(g, x1, y1, x2, y2, 5, 0xFF333333, 0xFF1A1A1A, 0xFF0F0F0F);
        // Faint hex tiling in the well bed.
        WheelRenderer.hexGrid(g, x1 + 2, y1 + 2, x2 - 2, y2 - 2, 9, 0x1B000000);
    }

    /** The left card holds your input (or help to add one); the right card holds the target
     *  (or help to pick one). */
    private void renderCardText(GuiGraphicsExtractor g) {
        int gx = leftPos, gy = topPos, w = CARD_W;
        int cleft = gx + CARD_L_X1, cright = gx + CARD_R_X1;
        int icx = cleft + w / 2, gcx = cright + w / 2;
        ActiveTextCollector t = g.textRenderer();

        // Left: the input well. Value caption sits under the item slot.
        if (menu.getInputStack().isEmpty()) {
            // wrapped returns the y below its last line, so the hint starts 3 px under the heading
            // however many lines the heading took.
            int y = wrapped(g, Component.translatable("gui.upgrader.pick_input").withColor(0xFFFFFFFF), icx, gy + 56, w - 10);
            wrapped(g, Component.translatable("gui.upgrader.pick_input_hint").withColor(0xFFBBBBBB), icx, y + 3, w - 10);
        } else {
            t.accept(TextAlignment.CENTER, icx, gy + 60,
                    Component.translatable("gui.upgrader.value", format(inputValue)).withColor(0xFFBBBBBB).getVisualOrderText());
        }

        // Right: the goal. Empty → hint to pick one; set → the item and its value.
        Item target = menu.getTarget();
        if (target == null) {
            int y = wrapped(g, Component.translatable("gui.upgrader.pick_target").withColor(0xFFFFFFFF), gcx, gy + 56, w - 10);
            wrapped(g, Component.translatable("gui.upgrader.pick_target_hint").withColor(0xFFBBBBBB), gcx, y + 3, w - 10);
        } else {
            // The target item is drawn by the screen, offset 1 px into its framed well.
            g.item(new ItemStack(target), leftPos + TARGET_X + 1, topPos + TARGET_Y + 1);
            t.accept(TextAlignment.CENTER, gcx, gy + 60,
                    Component.translatable("gui.upgrader.value", format(targetValue)).withColor(0xFFBBBBBB).getVisualOrderText());
        }
    }

    private void renderWheel(GuiGraphicsExtractor g) {
        float cx = leftPos + WHEEL_CX, cy = topPos + WHEEL_CY;
        float sc = displayedChance();
        float angle = needleAngle();
        // A floor of 1.2 degrees keeps a sliver of fill visible even at 0 % chance.
        float filledCw = Math.max(sc * 360f, 1.2f);
        // The fixed wheel is cached, keyed by its filled arc; only the needle is drawn live.
        int size = 100;
        // The cache key is the arc in hundredths of a degree, so a chance of 0.25 (90°) keys as
        // 9000 and the ring is redrawn only when the arc changes.
        WheelRenderer.cached(g, "wheel", Math.round(filledCw * 100), Math.round(cx) - size / 2, Math.round(cy) - size / 2, size, size, () -> {
            WheelRenderer.disc(g, cx, cy, RING_OUT + 8, 0xFF0F0F0F);
            // Clock ticks just outside the ring.
            WheelRenderer.tickRing(g, cx, cy, TICK_IN, TICK_OUT, 0f, 60, 5, 0xFF880000, 0xFF777777);
            WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, 0f, 360f, 0xFF1A1A1A);
            WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, 0f, filledCw, 0xFFE50914, 0xFFB71C1C);
            WheelRenderer.disc(g, cx, cy, RING_IN - 1, 0xFF0F0F0F);
        });

        // The moving parts: sweep line across the ring + pointer.
        WheelRenderer.movingArc(g, cx, cy, RING_IN - 2, RING_OUT + 1, angle - 0.8f, 1.6f, 0xFFFFFFFF);
        WheelRenderer.pointer(g, cx, cy, TICK_IN, TICK_OUT + 2, angle, 4.5f, 0xFFFF1744);

        // Readout: the chance % in its tier color, center drawn.
        MutableComponent pct = Component.literal(String.format(Locale.ROOT, "%.2f%%", sc * 100))
                .withColor(WheelRenderer.chanceColor(sc));
        ActiveTextCollector t = g.textRenderer();
        // The percentage has two decimals, coloured by WheelRenderer.chanceColor, 10 px above the
        // wheel centre.
        t.accept(TextAlignment.CENTER, (int) cx, (int) cy - 10, pct.getVisualOrderText());
        long now = System.currentTimeMillis();
        MutableComponent status;
        // Status order: spinning first, then the result while the flash lasts, then the plain
        // chance caption.
        if (spinning) {
            status = Component.translatable("gui.upgrader.spinning").withStyle(ChatFormatting.YELLOW);
        } else if (resultFlashUntil > now) {
            status = lastResultWin
                    ? Component.translatable("gui.upgrader.success").withStyle(ChatFormatting.GREEN)
                    : Component.translatable("gui.upgrader.failure").withStyle(ChatFormatting.RED);
        } else {
            status = Component.translatable("gui.upgrader.chance").withColor(0xFFBBBBBB);
        }
        t.accept(TextAlignment.CENTER, (int) cx, (int) cy + 4, status.getVisualOrderText());
    }

    /** The player's inventory slot frames. */
    private void renderInventoryBg(GuiGraphicsExtractor g) {
        // 3-row main inventory + hotbar.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                slot(g, leftPos + INV_X + col * 18, topPos + INV_Y + row * 18);
        // The hotbar uses the same nine columns at HOTBAR_Y instead of a fourth inventory row.
        for (int col = 0; col < 9; ++col)
            slot(g, leftPos + INV_X + col * 18, topPos + HOTBAR_Y);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        ActiveTextCollector t = g.textRenderer();
        // Label coordinates are panel-relative, so the title is centred at WIDTH / 2 without
        // adding leftPos.
        t.accept(TextAlignment.CENTER, WIDTH / 2, 6, this.title.getVisualOrderText());
        // The inventory label sits above the inventory slots.
        t.accept(TextAlignment.LEFT, this.inventoryLabelX, this.inventoryLabelY,
                Component.translatable("container.inventory").withColor(0xFFBBBBBB).getVisualOrderText());
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Returns before the superclass tooltip, so hovered inventory items behind the overlay
        // show no tooltip.
        if (pickerOpen) return; // the picker draws its own item tooltip
        super.extractTooltip(g, mouseX, mouseY);
        renderTargetTooltip(g, mouseX, mouseY);
    }

    private void renderTargetTooltip(GuiGraphicsExtractor g, int mx, int my) {
        Item target = menu.getTarget();
        // Uses the same 18 px box as the click test on the target slot.
        if (target == null || !inBox(mx, my, leftPos + TARGET_X, topPos + TARGET_Y, 18, 18)) return;
        g.setTooltipForNextFrame(this.font, new ItemStack(target), mx, my);
    }

    // ---- item picker ----

    private void renderPicker(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        WheelRenderer.card(g, leftPos + PICKER_X1, topPos + PICKER_Y1, leftPos + PICKER_X2, topPos + PICKER_Y2,
                5, 0xFF880000, 0xFF0F0F0F, 0xFF0F0F0F);

        searchBox.extractRenderState(g, mouseX, mouseY, partialTick);

        // Item grid.
        int firstIndex = scrollRow * GRID_COLS;
        ItemStack hovered = null;
        // Walks one page of cells; cell % 14 gives the column and cell / 14 the row.
        for (int cell = 0; cell < GRID_COLS * GRID_ROWS; ++cell) {
            int index = firstIndex + cell;
            // The last page may be partly filled, so drawing stops at the end of the filtered
            // list.
            if (index >= filtered.size()) break;
            int cx = leftPos + GRID_X + (cell % GRID_COLS) * CELL;
            int cy = topPos + GRID_Y + (cell / GRID_COLS) * CELL;
            boolean over = inBox(mouseX, mouseY, cx, cy, CELL, CELL);
            g.fill(cx, cy, cx + CELL, cy + CELL, over ? 0xFF666666 : 0xFF0D0D0D);
            ItemStack stack = filtered.get(index);
            g.item(stack, cx + 1, cy + 1);
            if (over) hovered = stack;
        }

        // Footer: match count + pager hint.
        int pages = Math.max(1, maxScrollRow() + 1);
        ActiveTextCollector t = g.textRenderer();
        // Pages are counted as scroll positions, one row per step: 200 matches fill 15 rows, so
        // maxScrollRow is 6 and the footer shows 7.
        t.accept(TextAlignment.CENTER, leftPos + WIDTH / 2, topPos + PICKER_Y2 - 14,
                Component.translatable("gui.upgrader.picker_footer", filtered.size(), scrollRow + 1, pages)
                        .withColor(0xFFBBBBBB).getVisualOrderText());

        if (hovered != null) {
            List<Component> tip = new ArrayList<>();
            tip.add(hovered.getHoverName());
            // The catalog value is rounded to a whole number for display, while the estimate below
            // uses the unrounded value.
            long value = Math.round(ClientCatalog.value(hovered.getItem()));
            tip.add(Component.translatable("gui.upgrader.value", format(value)).withStyle(ChatFormatting.GRAY));
            if (!menu.getInputStack().isEmpty()) {
                // The odds estimate is computed on the client from the synced input value, and
                // only when an input item is present.
                double pct = UpgradeOdds.chance(inputValue, ClientCatalog.value(hovered.getItem()));
                tip.add(Component.translatable("gui.upgrader.estimate", String.format(Locale.ROOT, "%.2f%%", pct * 100))
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            g.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }
    }

    /**
     * Builds the stack list from the client catalog lazily. It rebuilds only when the catalog size
     * has changed, so a reload with the same number of items keeps the old stacks.
     */
    private void ensureCatalog() {
        List<Item> source = ClientCatalog.items();
        if (source.isEmpty()) return; // no catalog yet — try again next open
        if (catalog != null && catalog.size() == source.size()) return;
        catalog = new ArrayList<>(source.size());
        for (Item item : source) {
            catalog.add(new ItemStack(item));
        }
    }

    private void openPicker() {
        ensureCatalog();
        // If the catalog is still empty, the picker does not open and a later click tries again.
        if (catalog == null) return;
        pickerOpen = true;
        scrollRow = 0;
        searchBox.setValue("");
        searchBox.setFocused(true);
        // Refilters directly after resetting the query and scroll, so the first page of the full
        // catalog shows at once.
        refilter();
    }

    private void closePicker() {
        pickerOpen = false;
        searchBox.setFocused(false);
    }

    private void refilter() {
        // Queries are trimmed and lower-cased, so "  Sword " and "sword" give the same result.
        String query = searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            // An empty query reuses the catalog list itself rather than copying it.
            filtered = catalog;
            return;
        }
        ArrayList<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : catalog) {
            String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // An item matches on either its displayed name or its registry id string, for example
            // a namespace-qualified id.
            if (name.contains(query) || id.contains(query)) out.add(stack);
        }
        filtered = out;
    }

    private int maxScrollRow() {
        // Rounds the row count up, then subtracts one page. 200 items give 15 rows, so 15 - 9 = 6.
        // 100 items give 8 rows, which floors to 0.
        return Math.max(0, (filtered.size() + GRID_COLS - 1) / GRID_COLS - GRID_ROWS);
    }

    /** Multiplier presets aim directly at the given value. */
    private double targetValueFor(double value) {
        // Returns its argument unchanged; the multiplication happens in the chip lambdas.
        return value;
    }

    /** The target value at which the upgrade odds reach the given chance. */
    private double targetValueForChance(double chance) {
        // Example: if houseEdge were 0.9, an input of 1000 at a 0.5 chance gives 0.9 * 1000 / 0.5
        // = 1800.
        return UpgraderConfig.houseEdge * inputValue / chance;
    }

    /** Nearest catalog item to a target value. */
    private void applyPreset(double targetValue) {
        ensureCatalog();
        // Zero or negative targets are ignored, which covers presets used while inputValue is 0.
        if (catalog == null || targetValue <= 0) return;
        Item best = null;
        double bestDelta = Double.MAX_VALUE;
        for (ItemStack stack : catalog) {
            double value = ClientCatalog.value(stack.getItem());
            double delta = Math.abs(value - targetValue);
            // The strict < keeps the first item in catalog order when two items are equally close
            // to the target.
            if (delta < bestDelta) {
                bestDelta = delta;
                best = stack.getItem();
            }
        }
        if (best != null) {
            UpgraderNetwork.toServer(ServerboundSetTargetPacket.of(best));
            playUi(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        // The search box's own click handler is passed in unevaluated, so it only runs when the
        // picker is open.
        if (handleClick(event.x(), event.y(), event.button(),
                () -> searchBox.mouseClicked(event, dbl))) return true;
        return super.mouseClicked(event, dbl);
    }

    /** Click handling on plain coordinates; the search box's own mouseClicked is passed in. */
    private boolean handleClick(double mx, double my, int button, BooleanSupplier searchMouseClicked) {
        // While the picker is open, every click is consumed here and never reaches the slots or
        // buttons behind it.
        if (pickerOpen) {
            if (searchMouseClicked.getAsBoolean()) {
                searchBox.setFocused(true);
                return true;
            }
            // Any click outside the search box removes its focus, so typed keys stop editing the
            // query.
            searchBox.setFocused(false);
            int firstIndex = scrollRow * GRID_COLS;
            for (int cell = 0; cell < GRID_COLS * GRID_ROWS; ++cell) {
                int index = firstIndex + cell;
                if (index >= filtered.size()) break;
                int cx = leftPos + GRID_X + (cell % GRID_COLS) * CELL;
                int cy = topPos + GRID_Y + (cell / GRID_COLS) * CELL;
                if (inBox((int) mx, (int) my, cx, cy, CELL, CELL)) {
                    UpgraderNetwork.toServer(ServerboundSetTargetPacket.of(filtered.get(index).getItem()));
                    playUi(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f);
                    closePicker();
                    return true;
                }
            }
            // click outside the panel closes it
            if (!inBox((int) mx, (int) my, leftPos + PICKER_X1, topPos + PICKER_Y1,
                    PICKER_X2 - PICKER_X1, PICKER_Y2 - PICKER_Y1)) {
                // A click inside the panel but on empty space keeps the picker open.
                closePicker();
            }
            return true; // modal while open
        }
        // Count controls and the target slot are locked while the wheel spins.
        if (!spinning && clickAmount(mx, my)) return true;
        if (!spinning && inBox((int) mx, (int) my, leftPos + TARGET_X, topPos + TARGET_Y, 18, 18)) {
            // Mouse button 1 is the right button; any other button opens the picker.
            if (button == 1) { // right-click clears back to "pick an item"
                UpgraderNetwork.toServer(ServerboundSetTargetPacket.clear());
            } else {
                openPicker();
            }
            playUi(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (pickerOpen) {
            // A positive vertical scroll (wheel up) moves one row toward the top. The result is
            // clamped to 0..maxScrollRow.
            scrollRow = Mth.clamp(scrollRow - (int) Math.signum(sy), 0, maxScrollRow());
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key handling goes to the picker first; when it is closed, the superclass handles the
        // key.
        if (handleKeyPress(event.key(), () -> searchBox.keyPressed(event))) return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // While the picker is open, typed characters go only to the search box and are always
        // consumed.
        if (pickerOpen) { searchBox.charTyped(event); return true; }
        return super.charTyped(event);
    }

    /** Picker key handling: Escape closes the picker, other keys go to the search box. */
    private boolean handleKeyPress(int key, BooleanSupplier searchKeyPressed) {
        if (!pickerOpen) return false;
        // 256 is the GLFW code for Escape. Here it closes only the picker, not the whole screen.
        if (key == 256) { closePicker(); return true; }
        // The search box's result is ignored and the key is consumed anyway, so inventory key
        // bindings do not fire while searching.
        searchKeyPressed.getAsBoolean();
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open.
        return false;
    }

    /** A recessed slot: bezel + dark well. */
    private static void slot(GuiGraphicsExtractor g, int x, int y) {
        // A 1 px bezel around the 18 px well: the outer rect is 20 px wide, from x - 1 to x + 19.
        WheelRenderer.rect(g, x - 1, y - 1, x + 19, y + 19, 0xFF444444);
        WheelRenderer.rect(g, x, y, x + 18, y + 18, 0xFF0D0D0D);
    }

    private static boolean inBox(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds: x is inside and x + w is not, so adjacent 18 px grid cells never both
        // match one point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Draws auto-wrapped lines centered on cx; returns the y after the block. */
    private int wrapped(GuiGraphicsExtractor g, Component text, int cx, int y, int width) {
        ActiveTextCollector t = g.textRenderer();
        for (FormattedCharSequence line : this.font.split(text, width)) {
            t.accept(TextAlignment.CENTER, cx, y, line);
            // Each wrapped line advances 9 px.
            y += 9;
        }
        return y;
    }

    private static String format(long value) {
        // Examples: 1_500_000 gives "1.5M", 12_345 gives "12.3K", and 9_999 stays "9999" because K
        // starts at 10_000.
        if (value >= 1_000_000) return String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0);
        if (value >= 10_000) return String.format(Locale.ROOT, "%.1fK", value / 1_000.0);
        return Long.toString(value);
    }
}
