/*
 * Carries the full playback state of a display: the URL, the volume, three distance settings, four
 * flags, and the tick with its maximum. writePacket stores each field under its own key after the
 * base fields, and readPacket reads the same keys back, so a key renamed on one side must be
 * renamed on the other. exec copies every field onto the DisplayTile. execServer calls m_6596_ and
 * logs the position at debug level.
 */
package com.talverix.network.packets;

import com.talverix.PlayerMusic;
import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class RadioDataPacket extends DisplayControlPacket {
    
    public String url;
    public int volume;
    public int renderDistance;
    public int minVolumeDistance;
    public int maxVolumeDistance;
    public boolean active;
    public boolean paused;
    public boolean loop;
    public boolean muted;
    public int tick;
    public int tickMax;
    
    /**
     * The no-argument constructor leaves url null and all numbers zero until readPacket runs,
     * unlike the full constructor.
     */
    public RadioDataPacket() {
        super();
    }
    
    public RadioDataPacket(BlockPos pos, String url, int volume, int renderDistance, 
                          int minVolumeDistance, int maxVolumeDistance,
                          boolean active, boolean paused, boolean loop, boolean muted,
                          int tick, int tickMax) {
        // Unlike the other control packets, which take bounce from the caller, this one always
        // passes true.
        super(pos, true);
        // A null url becomes an empty string, so writePacket always has a non-null value to store.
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
    
    @Override
    public void writePacket(CompoundTag nbt) {
        super.writePacket(nbt);
        nbt.m_128359_("url", url);
        nbt.m_128405_("volume", volume);
        nbt.m_128405_("renderDistance", renderDistance);
        nbt.m_128405_("minVolumeDistance", minVolumeDistance);
        nbt.m_128405_("maxVolumeDistance", maxVolumeDistance);
        nbt.m_128379_("active", active);
        nbt.m_128379_("paused", paused);
        nbt.m_128379_("loop", loop);
        nbt.m_128379_("muted", muted);
        nbt.m_128405_("tick", tick);
        nbt.m_128405_("tickMax", tickMax);
    }
    
    @Override
    public void readPacket(CompoundTag nbt) {
        super.readPacket(nbt);
        // Reads the same keys that writePacket used, in the same order, after the base class has
        // read its own fields.
        url = nbt.m_128461_("url");
        volume = nbt.m_128451_("volume");
        renderDistance = nbt.m_128451_("renderDistance");
        minVolumeDistance = nbt.m_128451_("minVolumeDistance");
        maxVolumeDistance = nbt.m_128451_("maxVolumeDistance");
        active = nbt.m_128471_("active");
        paused = nbt.m_128471_("paused");
        loop = nbt.m_128471_("loop");
        muted = nbt.m_128471_("muted");
        tick = nbt.m_128451_("tick");
        tickMax = nbt.m_128451_("tickMax");
    }
    
    @Override
    public void execServer(DisplayTile tile) {
        tile.m_6596_();
        PlayerMusic.LOGGER.debug("Radio data updated at {}", pos);
    }
    
    @Override
    public void execClient(DisplayTile tile) {
    }
    
    @Override
    public void exec(DisplayTile tile) {
        // Update all radio data fields
        tile.setVolume(volume);
        tile.setRenderDistance(renderDistance);
        tile.setMinVolumeDistance(minVolumeDistance);
        tile.setMaxVolumeDistance(maxVolumeDistance);
        tile.setActive(active);
        tile.setPaused(paused);
        tile.setLoop(loop);
        tile.setMuted(muted);
        tile.setTick(tick);
        // Ticks are applied as sent, with no check that tick stays within tickMax.
        tile.setTickMax(tickMax);
        tile.setUrl(url);
    }
}
