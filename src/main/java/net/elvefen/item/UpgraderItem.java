/*
 * Lets the upgrader item open the upgrade menu when used. On the server it opens UpgraderMenu
 * through the registry's menu opener, sends the player every catalog item id with its worth, then
 * pushes the menu's first state sync. On the client, use only reports success.
 */
package net.elvefen.item;

import java.util.List;

import net.elvefen.Ids;
import net.elvefen.UpgraderRegistry;
import net.elvefen.menu.UpgraderMenu;
import net.elvefen.network.ClientboundCatalogPacket;
import net.elvefen.network.UpgraderNetwork;
import net.elvefen.value.ItemValues;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Right-click opens the upgrader. */
public class UpgraderItem extends Item {
    public UpgraderItem(Properties properties) {
        super(properties);
    }

    /** On the server: opens the menu, then sends the catalog and the first sync. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // The menu opens first because the sync below reads serverPlayer.containerMenu and
            // expects the new UpgraderMenu to be there.
            UpgraderRegistry.menuOpener.open(serverPlayer, new SimpleMenuProvider(
                    (id, inventory, p) -> new UpgraderMenu(id, inventory), Component.translatable("container.upgrader")));
            // Ids and worths go as two lists built from the same sorted catalog, so index i in one
            // list matches index i in the other.
            List<Item> items = ItemValues.items();
            UpgraderNetwork.toClient(serverPlayer, new ClientboundCatalogPacket(items.stream().map(Ids::id).toList(),
                    items.stream().map(ItemValues::value).toList()));
            if (serverPlayer.containerMenu instanceof UpgraderMenu menu) {
                menu.sync();
            }
        }
        // SUCCESS is returned on the client as well, where nothing else happens here.
        return InteractionResult.SUCCESS;
    }
}
