/*
 * Sends a display's current tick and its maximum tick, stored under "tick" and "tickMax" after the
 * base fields. exec sets both on the DisplayTile, execServer calls m_6596_ on the tile, and
 * execClient does nothing.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class TimePacket extends DisplayControlPacket {
    
    public int tick;
    public int tickMax;
    
    public TimePacket() {
        super();
    }
    
    public TimePacket(BlockPos pos, int tick, int tickMax, boolean bounce) {
        super(pos, bounce);
        this.tick = tick;
        this.tickMax = tickMax;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128405_("tick", tick);
        nbt.m_128405_("tickMax", tickMax);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        tick = nbt.m_128451_("tick");
        tickMax = nbt.m_128451_("tickMax");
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
        // Both values are applied as sent, with no check that tick stays within tickMax.
        tile.setTick(tick);
        tile.setTickMax(tickMax);
    }
}
