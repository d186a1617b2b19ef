package net.elvefen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Sets up the mod's creative tab on the given builder: title, icon and the upgrader item.
 */
public final class UpgraderCreativeTab {
    public static CreativeModeTab.Builder configure(CreativeModeTab.Builder builder) {
        return builder
                .title(Component.translatable("itemGroup.upgrader.main"))
                .icon(() -> UpgraderRegistry.upgraderItem.getDefaultInstance())
                .displayItems((parameters, output) -> output.accept(UpgraderRegistry.upgraderItem));
    }

    private UpgraderCreativeTab() {
    }
}
