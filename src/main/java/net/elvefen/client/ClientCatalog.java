package net.elvefen.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvefen.Ids;
import net.elvefen.network.ClientboundCatalogPacket;
import net.minecraft.world.item.Item;

/** Client cache of the server's generated wheel items and value map. */
public final class ClientCatalog {
    private static List<Item> items = List.of();
    private static Map<Item, Double> values = Map.of();

    /** Maps the packet into typed items/values; ids that don't resolve locally are dropped. */
    public static void accept(ClientboundCatalogPacket packet) {
        List<Item> newItems = new ArrayList<>(packet.itemIds().size());
        Map<Item, Double> newValues = new HashMap<>(packet.itemIds().size());
        // Entries are paired by index, so values must be at least as long as itemIds.
        for (int i = 0; i < packet.itemIds().size(); i++) {
            Item item = Ids.item(packet.itemIds().get(i));
            if (item != null) {
                newItems.add(item);
                newValues.put(item, packet.values().get(i));
            }
        }
        // Both fields are swapped for unmodifiable copies, so readers holding the old list or map
        // never see it change.
        items = List.copyOf(newItems);
        values = Map.copyOf(newValues);
    }

    public static List<Item> items() {
        return items;
    }

    public static double value(Item item) {
        Double value = values.get(item);
        // Items missing from the catalog count as worth 0.
        return value == null ? 0 : value;
    }

    /** True once a non-empty server catalog has arrived. */
    public static boolean isReady() {
        // A catalog in which no id resolved locally also counts as not ready.
        return !items.isEmpty();
    }

    private ClientCatalog() {
    }
}
