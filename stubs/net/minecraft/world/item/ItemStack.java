// Stand-in for Minecraft: a count of one item type.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * Stacks here hold only an item and a count, with no data components such as a custom name. So any
 * two stacks of the same item count as matching.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public Rarity getRarity() {
        return item.rarity;
    }

    public Component getHoverName() {
        return item.getName(this);
    }

    @Override
    public String toString() {
        return getCount() + " " + getHoverName().getString();
    }
}
