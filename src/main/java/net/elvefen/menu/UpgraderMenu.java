package net.elvefen.menu;

import java.util.concurrent.ThreadLocalRandom;

import net.elvefen.AttemptLimiter;
import net.elvefen.Ids;
import net.elvefen.UpgraderConfig;
import net.elvefen.UpgraderRegistry;
import net.elvefen.network.ClientboundUpgradeResultPacket;
import net.elvefen.network.ClientboundUpgraderSyncPacket;
import net.elvefen.network.UpgraderNetwork;
import net.elvefen.value.ItemValues;
import net.elvefen.value.UpgradeOdds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The input slot and the player's inventory; on the server also the target, the count and the
 * upgrade itself.
 */
public class UpgraderMenu extends AbstractContainerMenu {
    // Inside the screen's frames: UpgraderScreen.INPUT_X/INPUT_Y, INV_X, INV_Y and HOTBAR_Y, plus 1.
    private static final int INPUT_X = 41, INPUT_Y = 35, INV_X = 64, INV_Y = 161, HOTBAR_Y = 219;

    private final SimpleContainer input = new SimpleContainer(1);
    private final Player player;
    private Item target;
    private int count = 1;
    private ClientboundUpgraderSyncPacket lastSync;

    public UpgraderMenu(int containerId, Inventory inventory) {
        super(UpgraderRegistry.menuType, containerId);
        this.player = inventory.player;
        addSlot(new Slot(input, 0, INPUT_X, INPUT_Y));
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                addSlot(new Slot(inventory, 9 + row * 9 + col, INV_X + col * 18, INV_Y + row * 18));
        for (int col = 0; col < 9; ++col)
            addSlot(new Slot(inventory, col, INV_X + col * 18, HOTBAR_Y));
    }

    public ItemStack getInputStack() {
        return input.getItem(0);
    }

    /** Null when no target is set. */
    public Item getTarget() {
        return target;
    }

    public void setTargetClient(Item target) {
        this.target = target;
    }

    /** Server: a catalog item becomes the target and an empty id clears it; other ids are ignored. */
    public void setTarget(String id) {
        Item item = Ids.item(id);
        if (id.isEmpty() || item != null && ItemValues.value(item) > 0) {
            target = item;
            setCount(count);
        }
    }

    /** Server: the count is clamped to 1 .. min(maxTargetCount, the target's stack size). */
    public void setCount(int count) {
        int max = target == null ? 1 : Math.min(UpgraderConfig.maxTargetCount, target.getDefaultInstance().getMaxStackSize());
        this.count = Mth.clamp(count, 1, max);
        sync();
    }

    /** Server: stakes the input; a landing angle inside the chance's arc wins target x count. */
    public void startUpgrade() {
        if (getInputStack().isEmpty() || target == null) {
            return;
        }
        ServerPlayer serverPlayer = (ServerPlayer) player;
        if (AttemptLimiter.cooldownRemaining(serverPlayer) > 0) {
            sync();
            return;
        }
        float chance = state().chance();
        float landingAngle = ThreadLocalRandom.current().nextFloat() * 360f;
        boolean success = landingAngle < chance * 360f;
        AttemptLimiter.record(serverPlayer);
        input.setItem(0, ItemStack.EMPTY);
        if (success) {
            serverPlayer.getInventory().placeItemBackInInventory(new ItemStack(target, count));
        }
        UpgraderNetwork.toClient(serverPlayer, new ClientboundUpgradeResultPacket(success, chance, landingAngle, UpgraderConfig.spinTicks));
        sync();
        broadcastChanges();
    }

    /** Server: sends this menu's state to its player. */
    public void sync() {
        lastSync = state();
        UpgraderNetwork.toClient((ServerPlayer) player, lastSync);
    }

    private ClientboundUpgraderSyncPacket state() {
        long inputValue = Math.round(ItemValues.value(getInputStack().getItem()) * getInputStack().getCount());
        long targetValue = target == null ? 0 : Math.round(ItemValues.value(target) * count);
        float chance = target == null ? 0 : (float) UpgradeOdds.chance(inputValue, targetValue);
        return new ClientboundUpgraderSyncPacket(target == null ? "" : Ids.id(target), inputValue, targetValue, chance,
                count, AttemptLimiter.cooldownRemaining((ServerPlayer) player));
    }

    /** On the server, a changed input or cooldown also sends a sync, so the shown cooldown counts down. */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (player instanceof ServerPlayer && !state().equals(lastSync)) {
            sync();
        }
    }

    /** Moves between the input slot and the inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        if (stack.isEmpty() || !moveItemStackTo(stack, index == 0 ? 1 : 0, index == 0 ? slots.size() : 1, index == 0)) {
            return ItemStack.EMPTY;
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** Gives a staked input back on close. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player instanceof ServerPlayer) {
            player.getInventory().placeItemBackInInventory(input.removeItemNoUpdate(0));
        }
    }
}
