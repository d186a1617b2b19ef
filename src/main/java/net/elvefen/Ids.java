package net.elvefen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Item ids as strings, as the packets and the config carry them. */
public final class Ids {
    /** The registered item, or null for a blank, malformed or unknown id, or air. */
    public static Item item(String id) {
        if (id == null || id.isBlank()) {
            return null;
        }
        Identifier key = Identifier.tryParse(id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getValue(key);
        return item == Items.AIR ? null : item;
    }

    public static String id(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    private Ids() {
    }
}
