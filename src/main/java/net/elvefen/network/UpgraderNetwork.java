/*
 * Routes every packet through one Sender that the loader installs with bind.
 */
package net.elvefen.network;

import net.minecraft.server.level.ServerPlayer;

/** Loader-neutral sending; the loader binds its channels when it registers the payloads. */
public final class UpgraderNetwork {
    /**
     * bind must run before any send, because both send methods call through this field.
     */
    private static Sender sender;

    public interface Sender {
        void toClient(ServerPlayer player, Object message);

        void toServer(Object message);
    }

    /**
     * A later bind replaces the earlier sender.
     */
    public static void bind(Sender sender) {
        UpgraderNetwork.sender = sender;
    }

    public static void toServer(Object message) {
        sender.toServer(message);
    }

    public static void toClient(ServerPlayer player, Object message) {
        sender.toClient(player, message);
    }

    private UpgraderNetwork() {
    }
}
