// Stand-in for Minecraft: a player with an inventory and an open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * drop only prints the stack here and ignores randomly, where Minecraft spawns an item entity.
 */
public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory(this);
    private final Level level;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Level level() {
        return level;
    }

    public void drop(ItemStack stack, boolean randomly) {
        System.out.println("dropped " + stack);
    }
}
