/*
 * Carries a display block's position plus a visibility flag and a sync flag across the network.
 * The FriendlyByteBuf constructor reads the three fields in exactly the order encode writes them,
 * so both must change together. handle does its work in an enqueued task, which uses the sender
 * player's level, checks the range, and applies visibility only when a DisplayTile is found at the
 * position.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class DisplayVisiblePacket {
    private final BlockPos pos;
    private final boolean visible;
    private final boolean sync;
    
    public DisplayVisiblePacket(BlockPos pos, boolean visible, boolean sync) {
        this.pos = pos;
        this.visible = visible;
        this.sync = sync;
    }
    
    public DisplayVisiblePacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.visible = buf.readBoolean();
        this.sync = buf.readBoolean();
    }
    
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(visible);
        buf.writeBoolean(sync);
    }
    
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The lambda runs later through enqueueWork and looks up the sender inside it; a null
        // sender or level makes the task do nothing.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null && player.m_9236_() != null) {
                // As RadioDataPacketToServer: only a loaded display within 64 blocks of the sender
                if (!player.m_9236_().m_46749_(pos) || player.m_20183_().m_123331_(pos) > 64 * 64) return;
                BlockEntity be = player.m_9236_().m_7702_(pos);
                if (be instanceof DisplayTile tile) {
                    tile.setDisplayVisible(visible);
                    // sync only adds the setDirty call; visibility is set on the tile whether or
                    // not it is true.
                    if (sync) {
                        tile.setDirty();
                    }
                }
            }
        });
        // Returns true even when the task finds no tile or rejects the position.
        return true;
    }
}
