/*
 * Sends a paused flag and a playback tick for a display, stored under "paused" and "tick" after
 * the base fields. exec copies both onto the DisplayTile, execServer only calls m_6596_ on the
 * tile, and execClient does nothing.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class PausePacket extends DisplayControlPacket {
    
    public boolean paused;
    public int tick;
    
    /**
     * The no-argument constructor leaves paused false and tick 0 until readPacket fills them.
     */
    public PausePacket() {
        super();
    }
    
    public PausePacket(BlockPos pos, boolean paused, int tick, boolean bounce) {
        super(pos, bounce);
        this.paused = paused;
        this.tick = tick;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128379_("paused", paused);
        nbt.m_128405_("tick", tick);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        paused = nbt.m_128471_("paused");
        tick = nbt.m_128451_("tick");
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
        tile.setPaused(paused);
        tile.setTick(tick);
    }
}
