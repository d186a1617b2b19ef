// Stand-in for Minecraft: a player's 36 slots, the hotbar first.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    /** Adds onto stacks of the same item, then into empty slots; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack there = getItem(i);
                if (pass == 0 ? there.is(stack.getItem()) : there.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - there.getCount());
                    setItem(i, stack.copyWithCount(there.getCount() + moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    /** Adds the stack, dropping what doesn't fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) {
            player.drop(stack, false);
        }
    }
}
