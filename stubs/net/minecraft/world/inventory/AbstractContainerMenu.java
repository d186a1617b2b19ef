// Stand-in for Minecraft: the slots a screen shows, with clicks that pick up, place and shift-move stacks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    /** On the server: the client's copy of this menu, which broadcastChanges keeps in step. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    public void broadcastChanges() {
        if (remote != null) {
            for (Slot slot : slots) {
                remote.slots.get(slot.index).set(slot.getItem().copy());
            }
            remote.carried = carried.copy();
        }
    }

    /** A left (0) or right (1) click on a slot; quickMove is a shift-click. */
    public void clicked(int slotIndex, int button, boolean quickMove, Player player) {
        Slot slot = slots.get(slotIndex);
        ItemStack there = slot.getItem();
        if (quickMove) {
            quickMoveStack(player, slotIndex);
        } else if (carried.isEmpty()) {
            carried = there.split(button == 0 ? there.getCount() : (there.getCount() + 1) / 2);
            slot.set(there.isEmpty() ? ItemStack.EMPTY : there);
        } else if (!slot.mayPlace(carried)) {
            return;
        } else if (there.isEmpty() || there.is(carried.getItem())) {
            int moved = Math.min(button == 0 ? carried.getCount() : 1, carried.getMaxStackSize() - there.getCount());
            slot.set(carried.copyWithCount(there.getCount() + moved));
            carried.shrink(moved);
        } else {
            slot.set(carried);
            carried = there;
        }
    }

    /** Merges into stacks of the same item in [start, end), then into empty slots; true when any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (pass == 0 ? there.is(stack.getItem()) : there.isEmpty() && slot.mayPlace(stack)) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - there.getCount());
                    slot.set(stack.copyWithCount(there.getCount() + moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.getCount() != before;
    }

    /** Gives a held stack back when the menu closes on the server. */
    public void removed(Player player) {
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
