/*
 * Carries the catalog to the client as parallel id and worth lists. encode writes the count once,
 * then each id followed by its worth. decode reads the same interleaved order back into two
 * presized lists.
 */
package net.elvefen.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/** The server's wheel items and their worth, paired by index. */
public record ClientboundCatalogPacket(List<String> itemIds, List<Double> values) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(itemIds.size());
        // The loop runs to itemIds' size and indexes values with the same i, so values must be at
        // least as long.
        for (int i = 0; i < itemIds.size(); i++) {
            buf.writeUtf(itemIds.get(i));
            buf.writeDouble(values.get(i));
        }
    }

    public static ClientboundCatalogPacket decode(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<String> itemIds = new ArrayList<>(size);
        List<Double> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            itemIds.add(buf.readUtf());
            values.add(buf.readDouble());
        }
        return new ClientboundCatalogPacket(itemIds, values);
    }
}
