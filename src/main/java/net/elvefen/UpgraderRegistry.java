package net.elvefen;

import net.elvefen.menu.UpgraderMenu;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

/**
 * Holder for the mod's registered item, menu type, and a callback into the loader to open the
 * menu.
 */
public final class UpgraderRegistry {
    /**
     * Null until assigned during registration.
     */
    public static Item upgraderItem;
    public static MenuType<UpgraderMenu> menuType;
    /**
     * Defaults to a no-op, so calls made before a real opener is installed do nothing instead of
     * failing.
     */
    public static MenuOpener menuOpener = (player, provider) -> {
    };

    private UpgraderRegistry() {
    }

    public interface MenuOpener {
        void open(ServerPlayer player, MenuProvider provider);
    }
}
