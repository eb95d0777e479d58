/*
 * Tells a display to stop. It carries only the base packet's position and bounce flag, adds
 * nothing to the tag, and exec resets the tile to inactive, unpaused and tick 0. execServer calls
 * m_6596_ on the tile.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class StopPacket extends DisplayControlPacket {
    
    public StopPacket() {
        super();
    }
    
    public StopPacket(BlockPos pos, boolean bounce) {
        super(pos, bounce);
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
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
        tile.setActive(false);
        tile.setPaused(false);
        tile.setTick(0);
    }
}
