/*
 * Sends a single volume value for a display, stored under "volume" after the base fields. exec
 * passes it straight to setVolume on the DisplayTile, and execServer calls m_6596_ on the tile.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class VolumePacket extends DisplayControlPacket {
    
    public int volume;
    
    public VolumePacket() {
        super();
    }
    
    public VolumePacket(BlockPos pos, int volume, boolean bounce) {
        super(pos, bounce);
        this.volume = volume;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128405_("volume", volume);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        volume = nbt.m_128451_("volume");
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
        // No range check is made here, so any int read from the tag reaches the tile unchanged.
        tile.setVolume(volume);
    }
}
