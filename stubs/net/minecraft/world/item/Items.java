// Stand-in for Minecraft: a dozen vanilla items, a few of each rarity and stack size.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only AIR is a field here. Every other item exists only as an entry in BuiltInRegistries.ITEM,
 * whereas Minecraft's Items declares a field for each.
 */
public final class Items {
    public static final Item AIR = register("air", 64, Rarity.COMMON);

    static {
        register("dirt", 64, Rarity.COMMON);
        register("iron_ingot", 64, Rarity.COMMON);
        register("diamond", 64, Rarity.COMMON);
        register("ender_pearl", 16, Rarity.COMMON);
        register("diamond_sword", 1, Rarity.COMMON);
        register("bedrock", 64, Rarity.COMMON);
        register("barrier", 64, Rarity.EPIC);
        register("experience_bottle", 64, Rarity.UNCOMMON);
        register("heart_of_the_sea", 64, Rarity.UNCOMMON);
        register("totem_of_undying", 1, Rarity.UNCOMMON);
        register("golden_apple", 64, Rarity.RARE);
        register("nether_star", 64, Rarity.RARE);
        register("elytra", 1, Rarity.RARE);
        register("enchanted_golden_apple", 64, Rarity.EPIC);
        register("dragon_egg", 64, Rarity.EPIC);
    }

    /** Loads this class, which fills the item registry. */
    public static void bootstrap() {
    }

    private static Item register(String name, int maxStackSize, Rarity rarity) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        return BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties().stacksTo(maxStackSize).rarity(rarity)
                .setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private Items() {
    }
}
