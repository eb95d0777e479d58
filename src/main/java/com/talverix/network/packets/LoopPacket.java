/*
 * Carries a radio's loop setting under the key loop. Each side that executes the packet calls
 * setLoop, and the server also calls m_6596_ on the tile.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class LoopPacket extends DisplayControlPacket {
    
    public boolean loop;
    
    /**
     * Used for decoding, before readPacket sets pos, bounce and loop.
     */
    public LoopPacket() {
        super();
    }
    
    public LoopPacket(BlockPos pos, boolean loop, boolean bounce) {
        super(pos, bounce);
        this.loop = loop;
    }
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128379_("loop", loop);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        loop = nbt.m_128471_("loop");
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
        tile.setLoop(loop);
    }
}
