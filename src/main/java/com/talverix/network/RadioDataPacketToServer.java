/*
 * Sends a client's edit of a DisplayTile to the server, which checks it and then rebroadcasts it.
 * The handler requires a sender, a loaded position within 64 blocks of that player, and a
 * DisplayTile at the position. If all of these hold, it copies every field into the tile and marks
 * it changed. It then sends the same values as a RadioDataPacketToClient to players tracking the
 * chunk. Any failed check logs a warning and drops the edit, with no reply to the sender.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.blockentity.DisplayTile;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Simplified packet that sends only essential DisplayTile data from client to server.
 */
public class RadioDataPacketToServer{
    private final BlockPos pos;
    private final String url;
    private final int volume;
    private final int renderDistance;
    private final int minVolumeDistance;
    private final int maxVolumeDistance;
    private final boolean active;
    private final boolean paused;
    private final boolean loop;
    private final boolean muted;
    private final int tick;
    private final int tickMax;

    public RadioDataPacketToServer(BlockPos pos, String url, int volume, int renderDistance, int minVolumeDistance, int maxVolumeDistance,
                                   boolean active, boolean paused, boolean loop, boolean muted, int tick, int tickMax) {
        this.pos = pos;
        // A null URL is stored as the empty string, so the packet always encodes.
        this.url = url != null ? url : "";
        this.volume = volume;
        this.renderDistance = renderDistance;
        this.minVolumeDistance = minVolumeDistance;
        this.maxVolumeDistance = maxVolumeDistance;
        this.active = active;
        this.paused = paused;
        this.loop = loop;
        this.muted = muted;
        this.tick = tick;
        this.tickMax = tickMax;
    }

    // Constructor que lee desde FriendlyByteBuf
    public RadioDataPacketToServer(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // Field order here must match encode exactly, because the buffer holds values only; the
        // URL is capped at 32767 characters on both sides.
        this.url = buf.m_130136_(32767);
        this.volume = buf.readInt();
        this.renderDistance = buf.readInt();
        this.minVolumeDistance = buf.readInt();
        this.maxVolumeDistance = buf.readInt();
        this.active = buf.readBoolean();
        this.paused = buf.readBoolean();
        this.loop = buf.readBoolean();
        this.muted = buf.readBoolean();
        this.tick = buf.readInt();
        this.tickMax = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130072_(url, 32767);
        buf.writeInt(volume);
        buf.writeInt(renderDistance);
        buf.writeInt(minVolumeDistance);
        buf.writeInt(maxVolumeDistance);
        buf.writeBoolean(active);
        buf.writeBoolean(paused);
        buf.writeBoolean(loop);
        buf.writeBoolean(muted);
        buf.writeInt(tick);
        buf.writeInt(tickMax);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // All checks and changes are queued onto the server thread, where the level and the block
        // entity are read and changed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sender there is no player to check distance against, so the packet only logs
            // a warning.
            if (player != null) {
                ServerLevel level = player.m_284548_();

                // Verify that the position is loaded
                if (!level.m_46749_(pos)) {
                    PlayerMusic.LOGGER.warn("RadioDataPacketToServer received for unloaded position: {}", pos);
                    return;
                }

                // Verify radius to prevent abuse
                double distance = player.m_20183_().m_123331_(pos);
                // The limit 64 * 64 = 4096 is a squared distance for a 64-block radius. For
                // example, a player 65 blocks away along one axis gives 4225 and is refused, while
                // one at 60 blocks gives 3600 and passes.
                if (distance > 64 * 64) { // Maximum 64 blocks
                    PlayerMusic.LOGGER.warn("Player {} tried to modify radio too far away: {}",
                            player.m_7755_().getString(), pos);
                    return;
                }

                BlockEntity be = level.m_7702_(pos);
                if (be instanceof DisplayTile radio) {
                    // Update DisplayTile data
                    radio.setUrl(url);
                    radio.setVolume(volume);
                    radio.setRenderDistance(renderDistance);
                    radio.setMinVolumeDistance(minVolumeDistance);
                    radio.setMaxVolumeDistance(maxVolumeDistance);
                    radio.setActive(active);
                    radio.setPaused(paused);
                    radio.setLoop(loop);
                    radio.setMuted(muted);
                    radio.setTick(tick);
                    radio.setTickMax(tickMax);

                    // Mark para guardar en NBT
                    radio.m_6596_();

                    // Send update to clients that can see this chunk
                    RadioDataPacketToClient syncPacket = new RadioDataPacketToClient(pos, url, volume, renderDistance, minVolumeDistance, maxVolumeDistance, active, paused, loop, muted, tick, tickMax);
                    // The sender also receives this echo if it tracks the chunk.
                    ModNetworking.sendToTrackingChunk(level, pos, syncPacket);

                    PlayerMusic.LOGGER.debug("Radio at {} updated by player {}", pos, player.m_7755_().getString());
                } else {
                    PlayerMusic.LOGGER.warn("No DisplayTile found at position: {}", pos);
                }
            } else {
                PlayerMusic.LOGGER.warn("RadioDataPacketToServer received with null sender");
            }
        });
        context.setPacketHandled(true);
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }
}
