package net.elvefen.value;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvefen.Ids;
import net.elvefen.UpgraderConfig;
import net.elvefen.UpgraderRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Server-side worth of every registered item, built lazily from the current config. */
public final class ItemValues {
    /** Null until first use and again after {@link #invalidate}. */
    private static volatile Catalog cache;

    private record Catalog(Map<Item, Double> values, List<Item> items) {
    }

    /** 0 for items outside the catalog. */
    public static double value(Item item) {
        return catalog().values().getOrDefault(item, 0.0);
    }

    /** The catalog, sorted by worth then id. */
    public static List<Item> items() {
        return catalog().items();
    }

    public static void invalidate() {
        cache = null;
    }

    private static Catalog catalog() {
        Catalog catalog = cache;
        if (catalog == null) {
            cache = catalog = build();
        }
        return catalog;
    }

    private static Catalog build() {
        Map<Item, Double> values = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            String id = Ids.id(item);
            if (item == Items.AIR || item == UpgraderRegistry.upgraderItem || UpgraderConfig.blacklist.contains(id)) {
                continue;
            }
            double worth = base(item, id) * UpgraderConfig.globalValueMultiplier
                    * UpgraderConfig.valueMultipliers.getOrDefault(id, 1.0);
            // Also drops NaN, since NaN > 0 is false.
            if (worth > 0) {
                values.put(item, worth);
            }
        }
        List<Item> items = new ArrayList<>(values.keySet());
        items.sort(Comparator.<Item>comparingDouble(values::get).thenComparing(Ids::id));
        return new Catalog(Map.copyOf(values), List.copyOf(items));
    }

    /** The override, else rarity factor x 64 / max stack size: a common 64-stack is worth 1. */
    private static double base(Item item, String id) {
        Double override = UpgraderConfig.valueOverrides.get(id);
        if (override != null) {
            return override;
        }
        ItemStack stack = item.getDefaultInstance();
        int factor = switch (stack.getRarity()) {
            case COMMON -> 1;
            case UNCOMMON -> 4;
            case RARE -> 16;
            case EPIC -> 64;
        };
        return factor * 64.0 / stack.getMaxStackSize();
    }

    private ItemValues() {
    }
}
