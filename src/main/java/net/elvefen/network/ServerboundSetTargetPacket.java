/*
 * Sends a target item id to the server, or an empty id to clear the target. handle passes the id
 * to the open upgrader menu, which accepts only a catalog item or the empty id.
 */
package net.elvefen.network;

import net.elvefen.Ids;
import net.elvefen.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/** Picks the target item; an empty id clears it. */
public record ServerboundSetTargetPacket(String targetId) {
    public static ServerboundSetTargetPacket of(Item item) {
        return new ServerboundSetTargetPacket(Ids.id(item));
    }

    /**
     * For an empty id, setTarget finds no item and so sets the target to null.
     */
    public static ServerboundSetTargetPacket clear() {
        return new ServerboundSetTargetPacket("");
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(targetId);
    }

    public static ServerboundSetTargetPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetTargetPacket(buf.readUtf());
    }

    /**
     * Ignored unless the player's open menu is an UpgraderMenu.
     */
    public void handle(ServerPlayer player) {
        if (player.containerMenu instanceof UpgraderMenu menu) {
            menu.setTarget(targetId);
        }
    }
}
