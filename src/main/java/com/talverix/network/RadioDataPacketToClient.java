/*
 * Mirrors a DisplayTile's full state from the server into the client's copy of the same block. The
 * server builds this packet in RadioDataPacketToServer and sends it to players tracking the chunk.
 * On arrival the handler queues an update that applies every field to the DisplayTile found at
 * pos. encode and the buffer constructor must list the fields in one order, because the buffer
 * carries no field names.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.blockentity.DisplayTile;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to client to sync DisplayTile data.
 */
public class RadioDataPacketToClient {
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

    public RadioDataPacketToClient(BlockPos pos, String url, int volume, int renderDistance, int minVolumeDistance, int maxVolumeDistance,
                                  boolean active, boolean paused, boolean loop, boolean muted, int tick, int tickMax) {
        this.pos = pos;
        // A null URL becomes the empty string, so encode can always write it and the later equals
        // comparison never sees null.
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

    public RadioDataPacketToClient(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // The URL is read with the same 32767-character limit that encode uses, so anything the
        // encoder accepted will decode.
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
        // The update is queued onto the main thread, where the client level and its block entities
        // are read and changed.
        context.enqueueWork(() -> {
            // Only execute on client side
            handleClient();
        });
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        Minecraft mc = Minecraft.m_91087_();
        // With no client level there is nothing to update, so the packet is dropped with a
        // warning.
        if (mc.f_91073_ == null) {
            PlayerMusic.LOGGER.warn("RadioDataPacketToClient received but client level is null");
            return;
        }

        // Verify that the position is loaded in the client
        if (!mc.f_91073_.m_46749_(pos)) {
            PlayerMusic.LOGGER.debug("RadioDataPacketToClient received for unloaded position: {}", pos);
            return;
        }

        // Update the DisplayTile data on the client
        BlockEntity be = mc.f_91073_.m_7702_(pos);
        // Only a DisplayTile is updated; any other block entity, or none, leaves the block
        // untouched.
        if (be instanceof DisplayTile radio) {
            // Check if URL changed before updating
            boolean urlChanged = !url.equals(radio.getUrl());

            // Update DisplayTile data from server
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

            // Log when the URL changed
            if (urlChanged) {
                PlayerMusic.LOGGER.debug("Radio URL changed at {}, reinitializing player", pos);
            }

            PlayerMusic.LOGGER.debug("Radio at {} synced from server", pos);
        } else {
            PlayerMusic.LOGGER.debug("No DisplayTile found at position: {} (may not be loaded yet)", pos);
        }
    }

    /**
     * The accessors let code holding the packet read its target block and URL without decoding the
     * buffer again.
     */
    public BlockPos getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }
}
