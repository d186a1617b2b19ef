// Stand-in for Minecraft: a screen showing a menu's slots; a slot click reaches the server's menu, E or Escape closes it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final int imageWidth;
    protected final int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int inventoryLabelX;
    protected int inventoryLabelY;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
        extractTooltip(graphics, mouseX, mouseY);
    }

    /** Widgets, then the slots' items with their counts, the labels and the held stack. */
    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            int count = slot.getItem().getCount();
            if (count > 1) {
                graphics.textRenderer().accept(TextAlignment.LEFT, leftPos + slot.x + 17 - font.width("" + count),
                        topPos + slot.y + 9, Component.literal("" + count).getVisualOrderText());
            }
        }
        graphics.translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
        graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected abstract void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY);

    /** The name of the item under the mouse. */
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && slot.hasItem() && menu.getCarried().isEmpty()) {
            graphics.setTooltipForNextFrame(font, slot.getItem(), mouseX, mouseY);
        }
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16
                    && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                return slot;
            }
        }
        return null;
    }

    protected void containerTick() {
    }

    @Override
    public void tick() {
        containerTick();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        // A slot click runs only on the server's menu and is broadcast at once; Minecraft clicks
        // the client menu and sends a packet to the server.
        Slot slot = slotAt(event.x(), event.y());
        if (slot == null) {
            return false;
        }
        ServerPlayer server = minecraft.serverPlayer;
        server.containerMenu.clicked(slot.index, event.button(), event.hasShiftDown(), server);
        server.containerMenu.broadcastChanges();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key 69 is E, fixed here; Minecraft checks the inventory key binding, E by default.
        if (event.key() == 69) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /** Closes the menu on both sides. */
    @Override
    public void onClose() {
        // Both sides' menus close directly here, where Minecraft closes the client one and tells
        // the server by packet.
        ServerPlayer server = minecraft.serverPlayer;
        server.containerMenu.removed(server);
        server.containerMenu = null;
        menu.removed(minecraft.player);
        minecraft.player.containerMenu = null;
        super.onClose();
    }
}
