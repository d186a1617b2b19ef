// Stand-in for Minecraft: the byte buffer that play payloads use.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
