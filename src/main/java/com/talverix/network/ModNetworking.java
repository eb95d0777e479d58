/*
 * Registers a Forge SimpleChannel for the mod's plain packets and wraps the channel's send
 * targets. register gives each message class a numeric id from a counter, in call order. It also
 * binds the decoder constructor, encode method and main-thread handler, and fixes the direction
 * the message may travel. The send helpers choose a PacketDistributor target: the server, one
 * player, every client, the players tracking a position's chunk, or those within a radius of a
 * point in the level's dimension.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.network.packets.DisplayVisiblePacket;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both the client and the server predicate accept only the exact string "1", so a peer that
     * announces any other protocol version is refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("playermusic", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Ids come from this counter in the order register adds messages, and the first gets 0 because
     * nextId returns the value before incrementing. The order below must therefore match on client
     * and server; inserting a message in the middle shifts every later id, e.g. adding one before
     * PlayMusicPacket moves it from 2 to 3.
     */
    private static int packetId = 0;

    private static int nextId() {
        return packetId++;
    }

    public static void register() {
        // SERVER-BOUND: RadioDataPacketToServer
        INSTANCE.messageBuilder(RadioDataPacketToServer.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RadioDataPacketToServer::new)
                .encoder(RadioDataPacketToServer::encode)
                .consumerMainThread(RadioDataPacketToServer::handle)
                .add();

        // CLIENT-BOUND: RadioDataPacketToClient
        INSTANCE.messageBuilder(RadioDataPacketToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RadioDataPacketToClient::new)
                .encoder(RadioDataPacketToClient::encode)
                .consumerMainThread(RadioDataPacketToClient::handle)
                .add();


        // Envío de la música al player
        //   CLIENT-BOUND: PlayMusicPacket
        INSTANCE.messageBuilder(PlayMusicPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PlayMusicPacket::new)
                .encoder(PlayMusicPacket::encode)
                .consumerMainThread(PlayMusicPacket::handle)
                .add();

        // CLIENT-BOUND: StopMusicPacket
        INSTANCE.messageBuilder(StopMusicPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(StopMusicPacket::new)
                .encoder(StopMusicPacket::encode)
                .consumerMainThread(StopMusicPacket::handle)
                .add();


        // Server-bound, like RadioDataPacketToServer: its handler takes the player from the
        // context's sender.
        INSTANCE.messageBuilder(TabletDataPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(TabletDataPacket::new)
                .encoder(TabletDataPacket::encode)
                .consumerMainThread(TabletDataPacket::handle)
                .add();

        // CLIENT-BOUND: TabletSyncPacket
        INSTANCE.messageBuilder(TabletSyncPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(TabletSyncPacket::new)
                .encoder(TabletSyncPacket::encode)
                .consumerMainThread(TabletSyncPacket::handle)
                .add();

        // SERVER-BOUND: DisplayVisiblePacket
        INSTANCE.messageBuilder(DisplayVisiblePacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(DisplayVisiblePacket::new)
                .encoder(DisplayVisiblePacket::encode)
                .consumerMainThread(DisplayVisiblePacket::handle)
                .add();

        PlayerMusic.LOGGER.info("Network packets registered successfully");
    }

    public static void sendToServer(Object packet) {
        INSTANCE.sendToServer(packet);
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToAllClients(Object packet) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * Players are chosen by whether they track the chunk that holds pos, not by distance, so
     * anyone with that chunk loaded gets the packet.
     */
    public static void sendToTrackingChunk(ServerLevel level, BlockPos pos, Object packet) {
        // Obtener el chunk y usar la versión con target
        LevelChunk chunk = level.m_46745_(pos);
        INSTANCE.send(PacketDistributor.TRACKING_CHUNK.with(() -> chunk), packet);
    }

    public static void sendToNearby(ServerLevel level, BlockPos pos, double radius, Object packet) {
        // The target point is the block's integer coordinates with the given radius, limited to
        // the level's dimension; e.g. a radius of 128 reaches players up to 128 blocks from that
        // point.
        INSTANCE.send(PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), radius, level.m_46472_())),
                packet);
    }
}
