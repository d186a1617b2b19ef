package net.elvefen.network;

import net.minecraft.network.FriendlyByteBuf;

/** The server menu's state for the screen; an empty id means no target. */
public record ClientboundUpgraderSyncPacket(String targetId, long inputValue, long targetValue, float chance,
        int targetCount, int cooldownSeconds) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(targetId);
        buf.writeLong(inputValue);
        buf.writeLong(targetValue);
        buf.writeFloat(chance);
        buf.writeVarInt(targetCount);
        buf.writeVarInt(cooldownSeconds);
    }

    public static ClientboundUpgraderSyncPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the fields are read in encode's order.
        return new ClientboundUpgraderSyncPacket(buf.readUtf(), buf.readLong(), buf.readLong(), buf.readFloat(),
                buf.readVarInt(), buf.readVarInt());
    }
}
