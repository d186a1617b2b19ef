/*
 * Sends a requested target count to the server, which applies it to the player's open upgrader
 * menu.
 */
package net.elvefen.network;

import net.elvefen.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Asks for a target count; the server menu clamps it. */
public record ServerboundSetCountPacket(int count) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(count);
    }

    public static ServerboundSetCountPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetCountPacket(buf.readVarInt());
    }

    /**
     * Does nothing unless the open menu is an UpgraderMenu. Any int, including 0 or a negative, is
     * clamped there to 1 .. max.
     */
    public void handle(ServerPlayer player) {
        if (player.containerMenu instanceof UpgraderMenu menu) {
            menu.setCount(count);
        }
    }
}
