/*
 * Sets a radio tile's active flag. exec applies it on whichever side receives the packet, the
 * server side then also calls m_6596_ on the tile, and the client side does nothing more.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class ActivePacket extends DisplayControlPacket {
    
    /**
     * Written and read under the key active, after the base packet's position and bounce.
     */
    public boolean active;
    
    /**
     * Empty constructor used for decoding; readPacket then fills the fields.
     */
    public ActivePacket() {
        super();
    }
    
    public ActivePacket(BlockPos pos, boolean active, boolean bounce) {
        super(pos, bounce);
        this.active = active;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128379_("active", active);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        active = nbt.m_128471_("active");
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
        tile.setActive(active);
    }
}
