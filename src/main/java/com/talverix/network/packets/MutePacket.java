/*
 * Carries the mute flag under the key muted and applies it with setMuted on whichever side
 * executes the packet; only the server side adds the call to m_6596_.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class MutePacket extends DisplayControlPacket {
    
    public boolean muted;
    
    /**
     * Used for decoding; readPacket then sets pos, bounce and muted.
     */
    public MutePacket() {
        super();
    }
    
    public MutePacket(BlockPos pos, boolean muted, boolean bounce) {
        super(pos, bounce);
        this.muted = muted;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128379_("muted", muted);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        muted = nbt.m_128471_("muted");
    }
    
    @Override
    public void execServer(DisplayTile tile) {
        tile.m_6596_();
    }
    
    @Override
    public void execClient(DisplayTile tile) {
    }
    
    @Override
    public void exec(DisplayTile tile) {
        tile.setMuted(muted);
    }
}
