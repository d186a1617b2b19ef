/*
 * Writes and reads the spin outcome field by field in declaration order, with the tick count as a
 * VarInt.
 */
package net.elvefen.network;

import net.minecraft.network.FriendlyByteBuf;

/** The rolled outcome; the wheel spins to landingAngle over durationTicks. */
public record ClientboundUpgradeResultPacket(boolean success, float chance, float landingAngle, int durationTicks) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.writeFloat(chance);
        buf.writeFloat(landingAngle);
        buf.writeVarInt(durationTicks);
    }

    public static ClientboundUpgradeResultPacket decode(FriendlyByteBuf buf) {
        // The arguments are evaluated left to right, so they read in encode's order.
        return new ClientboundUpgradeResultPacket(buf.readBoolean(), buf.readFloat(), buf.readFloat(), buf.readVarInt());
    }
}
