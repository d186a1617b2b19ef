/*
 * Bridges the loader-neutral upgrader packets onto NeoForge's payload system. Each shared packet
 * class is wrapped in a record payload whose codec delegates to that packet's own encode and
 * decode. register declares three serverbound and three clientbound payloads under one protocol
 * version and moves every received payload onto the game thread with enqueueWork before handling
 * it. It also binds a Sender into UpgraderNetwork, so shared code can pass plain packet objects
 * that are matched by type, wrapped in the right record and sent through PacketDistributor or
 * ClientPacketDistributor.
 */
package net.elvefen.neoforge;

import net.elvefen.Upgrader;
import net.elvefen.client.ClientPacketHandler;
import net.elvefen.network.ClientboundCatalogPacket;
import net.elvefen.network.ClientboundUpgradeResultPacket;
import net.elvefen.network.ClientboundUpgraderSyncPacket;
import net.elvefen.network.ServerboundSetCountPacket;
import net.elvefen.network.ServerboundSetTargetPacket;
import net.elvefen.network.ServerboundStartUpgradePacket;
import net.elvefen.network.UpgraderNetwork;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NeoForgeNetwork {

    /**
     * Version string handed to the registrar; both sides register these payloads under it, so
     * changing it affects whether peers accept each other's payloads.
     */
    private static final String VERSION = "1";

    private NeoForgeNetwork() {}

    /**
     * Builds each payload id in the mod's namespace, e.g. "set_target" becomes MODID:set_target;
     * every TYPE below uses it, so each path must stay unique within this class.
     */
    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(Upgrader.MODID, path);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);

        // Serverbound handlers run the inner packet's own handle on the game thread instead of the
        // network thread; the cast to ServerPlayer relies on playToServer payloads only being
        // received on the server.
        registrar.playToServer(SetTarget.TYPE, SetTarget.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));
        registrar.playToServer(SetCount.TYPE, SetCount.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));
        registrar.playToServer(StartUpgrade.TYPE, StartUpgrade.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));

        // Clientbound handlers reach ClientPacketHandler only through ClientDispatch, so client
        // classes are touched only when one of these payloads actually arrives.
        registrar.playToClient(Sync.TYPE, Sync.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> ClientDispatch.sync(payload)));
        registrar.playToClient(Result.TYPE, Result.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> ClientDispatch.result(payload)));
        registrar.playToClient(Catalog.TYPE, Catalog.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> ClientDispatch.catalog(payload)));

        // Wire the shared handlers to the loader channels.
        UpgraderNetwork.bind(new UpgraderNetwork.Sender() {
            // Shared code calls this with the shared packet object; an object of any other type
            // matches no branch and is silently not sent.
            @Override
            public void toClient(ServerPlayer player, Object message) {
                if (message instanceof ClientboundUpgraderSyncPacket p) {
                    PacketDistributor.sendToPlayer(player, new Sync(p));
                } else if (message instanceof ClientboundUpgradeResultPacket p) {
                    PacketDistributor.sendToPlayer(player, new Result(p));
                } else if (message instanceof ClientboundCatalogPacket p) {
                    PacketDistributor.sendToPlayer(player, new Catalog(p));
                }
            }

            @Override
            public void toServer(Object message) {
                // Serverbound sends go through ClientPacketDistributor, so this path is only
                // usable from the client side; unmatched message types are dropped without error.
                if (message instanceof ServerboundSetTargetPacket p) {
                    ClientDispatch.toServer(new SetTarget(p));
                } else if (message instanceof ServerboundSetCountPacket p) {
                    ClientDispatch.toServer(new SetCount(p));
                } else if (message instanceof ServerboundStartUpgradePacket p) {
                    ClientDispatch.toServer(new StartUpgrade(p));
                }
            }
        });
    }

    // ---- Serverbound --------------------------------------------------------

    public record SetTarget(ServerboundSetTargetPacket inner) implements CustomPacketPayload {
        /**
         * The codec writes nothing besides the inner packet's bytes, so the wire format is exactly
         * what ServerboundSetTargetPacket.encode writes and its decode must read the same fields
         * back in the same order.
         */
        public static final Type<SetTarget> TYPE = new Type<>(id("set_target"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SetTarget> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new SetTarget(ServerboundSetTargetPacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SetCount(ServerboundSetCountPacket inner) implements CustomPacketPayload {
        /**
         * Same wrapping as SetTarget: the registered id "set_count" is what pairs this codec with
         * the handler in register.
         */
        public static final Type<SetCount> TYPE = new Type<>(id("set_count"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SetCount> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new SetCount(ServerboundSetCountPacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record StartUpgrade(ServerboundStartUpgradePacket inner) implements CustomPacketPayload {
        /**
         * Same wrapping pattern; the payload itself adds no fields beyond the inner start-upgrade
         * packet.
         */
        public static final Type<StartUpgrade> TYPE = new Type<>(id("start_upgrade"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartUpgrade> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new StartUpgrade(ServerboundStartUpgradePacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // ---- Clientbound --------------------------------------------------------

    public record Sync(ClientboundUpgraderSyncPacket inner) implements CustomPacketPayload {
        /**
         * Clientbound records follow the serverbound pattern; decoding happens on the client
         * before the handler hands the inner packet to ClientDispatch.sync.
         */
        public static final Type<Sync> TYPE = new Type<>(id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new Sync(ClientboundUpgraderSyncPacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Result(ClientboundUpgradeResultPacket inner) implements CustomPacketPayload {
        /**
         * Carries the outcome packet; decode must mirror ClientboundUpgradeResultPacket.encode
         * field for field.
         */
        public static final Type<Result> TYPE = new Type<>(id("result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new Result(ClientboundUpgradeResultPacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Catalog(ClientboundCatalogPacket inner) implements CustomPacketPayload {
        /**
         * Carries the catalog packet; its size on the wire is whatever the inner encode writes,
         * with no extra framing added here.
         */
        public static final Type<Catalog> TYPE = new Type<>(id("catalog"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Catalog> CODEC =
                StreamCodec.of((buf, msg) -> msg.inner().encode(buf),
                        buf -> new Catalog(ClientboundCatalogPacket.decode(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Hops to the client without loading client code at class-load time. */
    private static final class ClientDispatch {
        /**
         * Each method unwraps the record and passes only the shared packet to ClientPacketHandler.
         */
        static void sync(Sync p) { ClientPacketHandler.handleSync(p.inner()); }
        static void result(Result p) { ClientPacketHandler.handleResult(p.inner()); }
        static void catalog(Catalog p) { ClientPacketHandler.handleCatalog(p.inner()); }
        /**
         * Used by the Sender's toServer above to send an already wrapped payload.
         */
        static void toServer(CustomPacketPayload payload) {
            ClientPacketDistributor.sendToServer(payload);
        }
    }
}
