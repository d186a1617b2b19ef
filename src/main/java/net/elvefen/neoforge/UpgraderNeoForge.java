/*
 * Serves as the NeoForge entry point: it creates deferred registers for the mod's item, menu type
 * and creative tab, attaches them to the mod event bus, adds listeners for setup, screens,
 * networking and config, and registers the common config spec. During common setup it copies the
 * registered item and menu type, plus a menu-opening callback, into UpgraderRegistry's static
 * fields and only then calls Upgrader.init, so shared code must not read those fields before that
 * point.
 */
package net.elvefen.neoforge;

import net.elvefen.Upgrader;
import net.elvefen.UpgraderCreativeTab;
import net.elvefen.UpgraderRegistry;
import net.elvefen.client.UpgraderScreen;
import net.elvefen.item.UpgraderItem;
import net.elvefen.menu.UpgraderMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Upgrader.MODID)
public class UpgraderNeoForge {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, Upgrader.MODID);

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, Upgrader.MODID);

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Upgrader.MODID);

    /**
     * The tab is built lazily when the registry fires; its contents and look come entirely from
     * UpgraderCreativeTab.configure applied to a fresh builder.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> UpgraderCreativeTab.configure(CreativeModeTab.builder()).build());

    /**
     * The factory receives the registered id and stores it as the item's resource key in its
     * properties; stacks are capped at one item.
     */
    private static final DeferredHolder<Item, Item> UPGRADER =
            ITEMS.register("upgrader", id -> new UpgraderItem(
                    new Item.Properties().stacksTo(1).setId(
                            ResourceKey.create(Registries.ITEM, id))));

    // The menu ignores the extra data buffer sent on open.
    private static final DeferredHolder<MenuType<?>, MenuType<UpgraderMenu>> MENU =
            MENUS.register("upgrader",
                    () -> IMenuTypeExtension.create((windowId, inv, buf) -> new UpgraderMenu(windowId, inv)));

    /**
     * The three deferred registers must be attached to the mod bus here, before registration
     * events fire, or their holders are never filled and the get calls below have nothing to
     * return.
     */
    public UpgraderNeoForge(IEventBus modBus, ModContainer container) {
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerScreens);
        modBus.addListener(NeoForgeNetwork::register);
        modBus.addListener(NeoForgeConfig::onLoad);

        container.registerConfig(ModConfig.Type.COMMON, NeoForgeConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs this block on the main thread after the parallel setup phase, so the
        // static writes and Upgrader.init happen in one known order.
        event.enqueueWork(() -> {
            UpgraderRegistry.upgraderItem = UPGRADER.get();
            UpgraderRegistry.menuType = MENU.get();
            // Opens the menu through Player.openMenu with only the provider, so no extra data is
            // written for the menu factory to read.
            UpgraderRegistry.menuOpener = (player, provider) -> player.openMenu(provider);
            Upgrader.init();
        });
    }

    private void registerScreens(RegisterMenuScreensEvent event) {
        // Links the registered menu type to its client screen so opening the menu shows
        // UpgraderScreen.
        event.register(MENU.get(), UpgraderScreen::new);
    }
}
