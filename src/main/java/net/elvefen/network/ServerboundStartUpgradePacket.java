/*
 * A request with no data that starts an upgrade on the player's open upgrader menu, where the roll
 * happens.
 */
package net.elvefen.network;

import net.elvefen.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** The Upgrade button; carries no data. */
public record ServerboundStartUpgradePacket() {
    /**
     * Nothing is written: the payload's type alone carries the request.
     */
    public void encode(FriendlyByteBuf buf) {
    }

    public static ServerboundStartUpgradePacket decode(FriendlyByteBuf buf) {
        return new ServerboundStartUpgradePacket();
    }

    public void handle(ServerPlayer player) {
        if (player.containerMenu instanceof UpgraderMenu menu) {
            menu.startUpgrade();
        }
    }
}
