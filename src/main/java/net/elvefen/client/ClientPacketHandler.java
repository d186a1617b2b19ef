package net.elvefen.client;

import net.elvefen.Ids;
import net.elvefen.menu.UpgraderMenu;
import net.elvefen.network.ClientboundCatalogPacket;
import net.elvefen.network.ClientboundUpgradeResultPacket;
import net.elvefen.network.ClientboundUpgraderSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;

/** Typed entry point the platform networking forwards client-bound packets into. */
public final class ClientPacketHandler {
    public static void handleCatalog(ClientboundCatalogPacket packet) {
        ClientCatalog.accept(packet);
    }

    /** Syncs the target onto whichever UpgraderMenu is open and, if the screen is up, the UI. */
    public static void handleSync(ClientboundUpgraderSyncPacket packet) {
        Minecraft mc = Minecraft.getInstance();
        // The open menu's target is updated even when the screen isn't shown, so the container's
        // state stays current.
        if (mc.player != null && mc.player.containerMenu instanceof UpgraderMenu menu) {
            menu.setTargetClient(resolve(packet.targetId()));
        }
        if (mc.screen instanceof UpgraderScreen screen) {
            screen.onSync(packet);
        }
    }

    public static void handleResult(ClientboundUpgradeResultPacket packet) {
        // A result that arrives after the screen has closed is dropped.
        if (Minecraft.getInstance().screen instanceof UpgraderScreen screen) {
            screen.onResult(packet);
        }
    }

    private static Item resolve(String id) {
        return Ids.item(id);
    }

    private ClientPacketHandler() {
    }
}
