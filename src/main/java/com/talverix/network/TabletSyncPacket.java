/*
 * Carries one player's tablet settings and position from the server to clients, where
 * TabletAudioManager.onSync receives the decoded packet itself. The fields are public and final so
 * the receiver can read them directly. The buffer constructor reads them in the same order encode
 * writes them.
 */
package com.talverix.network;

import com.talverix.client.tablet.TabletAudioManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TabletSyncPacket {
    public final UUID ownerUUID;
    /**
     * Position as doubles, copied from the player's exact coordinates rather than from a block
     * position.
     */
    public final double x, y, z;
    public final String url;
    public final int volume;
    public final int minDist;
    public final int maxDist;
    public final boolean active;
    public final boolean paused;
    public final boolean loop;
    public final boolean muted;

    public TabletSyncPacket(UUID ownerUUID, double x, double y, double z, String url, int volume, boolean active, boolean paused, boolean loop, boolean muted, int minDist, int maxDist) {
        this.ownerUUID = ownerUUID;
        this.x = x;
        this.y = y;
        this.z = z;
        // A null URL becomes the empty string, so encode always has a string to write and
        // receivers never see null.
        this.url = url != null ? url : "";
        this.volume = volume;
        this.active = active;
        this.paused = paused;
        this.loop = loop;
        this.muted = muted;
        this.minDist = minDist;
        this.maxDist = maxDist;
    }

    public TabletSyncPacket(FriendlyByteBuf buf) {
        // The owner UUID comes first, then the three coordinates, so receivers can tell whose
        // tablet the settings belong to.
        this.ownerUUID = buf.m_130259_();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.url = buf.m_130136_(32767);
        this.volume = buf.readInt();
        this.active = buf.readBoolean();
        this.paused = buf.readBoolean();
        this.loop = buf.readBoolean();
        this.muted = buf.readBoolean();
        this.minDist = buf.readInt();
        this.maxDist = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(ownerUUID);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.m_130072_(url, 32767);
        buf.writeInt(volume);
        buf.writeBoolean(active);
        buf.writeBoolean(paused);
        buf.writeBoolean(loop);
        buf.writeBoolean(muted);
        buf.writeInt(minDist);
        buf.writeInt(maxDist);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // onSync runs on the main thread and only on the client distribution, so the
            // client-only audio classes are never touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                TabletAudioManager.onSync(this);
            });
        });
        ctx.setPacketHandled(true);
    }
}
