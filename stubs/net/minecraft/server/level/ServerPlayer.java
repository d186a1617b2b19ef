// Stand-in for Minecraft: the player on the integrated server; opening a menu opens it on the client too.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Makes the client copy and screen directly, with no packet, and replaces any open menu without
 * closing it first, unlike Minecraft.
 */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer() {
        super(new Level(false));
    }

    public void openMenu(MenuProvider provider) {
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        LocalPlayer client = Minecraft.getInstance().player;
        containerMenu.remote = client.containerMenu = containerMenu.getType().create(containerCounter, client.getInventory());
        containerMenu.broadcastChanges();
        Minecraft.getInstance().setScreen(
                RegisterMenuScreensEvent.create(client.containerMenu, client.getInventory(), provider.getDisplayName()));
    }
}
