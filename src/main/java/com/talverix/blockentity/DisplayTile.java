/*
 * Holds a radio's playback state (URL, volume, distance limits, flags and a tick position), saves
 * it to NBT and sends it to clients through the update tag and packet. The *Network methods leave
 * the fields unchanged: they only send a packet with the proposed value, either to the server
 * (side true) or out to clients through DisplayNetwork.sendClient (side false). tick() advances
 * the playback position and, on the client, drives a Display that requestDisplay builds on a
 * WATERMeDIA ImageCache tied to the URL. Once the tile is removed or its chunk unloads, it is
 * marked released and shows nothing again.
 */
package com.talverix.blockentity;

import com.talverix.PlayerMusic;
import com.talverix.block.RadioBlock;
import com.talverix.client.display.Display;
import com.talverix.network.DisplayNetwork;
import com.talverix.network.packets.ActivePacket;
import com.talverix.network.packets.LoopPacket;
import com.talverix.network.packets.MutePacket;
import com.talverix.network.packets.PausePacket;
import com.talverix.network.packets.StopPacket;
import com.talverix.network.packets.TimePacket;
import com.talverix.network.packets.VolumePacket;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.watermedia.api.image.ImageAPI;
import org.watermedia.api.image.ImageCache;

import team.creative.creativecore.common.util.math.box.AlignedBox;

public class DisplayTile extends BlockEntity {

    /**
     * setUrl maps null to "", so this field stays non-null through the setter.
     */
    private String url = "";
    private int volume = 100;
    private int renderDistance = 16;
    /**
     * Setters clamp this to 0..64 and maxVolumeDistance to 1..64. Nothing makes min less than or
     * equal to max.
     */
    private int minVolumeDistance = 0;
    private int maxVolumeDistance = 16;
    private boolean active = false;
    private boolean paused = false;
    private boolean loop = true;
    private boolean muted = false;
    // Whether the video display (surface) is rendered/visible.
    private boolean displayVisible = true;

    /**
     * tick is the playback position. tickMax is -1 while the length is unknown, which setUrl
     * restores whenever the URL changes.
     */
    private int tick = 0;
    private int tickMax = -1;

    @OnlyIn(Dist.CLIENT)
    public ImageCache imageCache;

    @OnlyIn(Dist.CLIENT)
    public Display display;

    public DisplayTile(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO.get(), pos, state);
    }

    // ========== HELPERS ==========

    public Direction getDirection() {
        return m_58900_().m_61143_(RadioBlock.FACING);
    }

    /**
     * Both isClient and isServer are false while the tile has no level, so side-dependent work is
     * skipped then.
     */
    public boolean isClient() {
        return f_58857_ != null && f_58857_.f_46443_;
    }

    public boolean isServer() {
        return f_58857_ != null && !f_58857_.f_46443_;
    }

    public LevelChunk getChunk() {
        return m_58904_().m_46745_(m_58899_());
    }

    // ========== NETWORK METHODS ==========

    public void setActiveNetwork(boolean side, boolean active) {
        if (side) {
            DisplayNetwork.sendServer(new ActivePacket(m_58899_(), active, true));
        } else {
            DisplayNetwork.sendClient(new ActivePacket(m_58899_(), active, true), this);
        }
    }

    public void setMuteNetwork(boolean side, boolean muted) {
        if (side) {
            DisplayNetwork.sendServer(new MutePacket(m_58899_(), muted, true));
        } else {
            DisplayNetwork.sendClient(new MutePacket(m_58899_(), muted, true), this);
        }
    }

    /**
     * Sends the current local tick with the pause state, so receivers get the position at which
     * playback paused.
     */
    public void setPauseNetwork(boolean side, boolean paused) {
        if (side) {
            DisplayNetwork.sendServer(new PausePacket(m_58899_(), paused, this.tick, true));
        } else {
            DisplayNetwork.sendClient(new PausePacket(m_58899_(), paused, this.tick, true), this);
        }
    }

    public void setStopNetwork(boolean side) {
        if (side) {
            DisplayNetwork.sendServer(new StopPacket(m_58899_(), true));
        } else {
            DisplayNetwork.sendClient(new StopPacket(m_58899_(), true), this);
        }
    }

    /**
     * Uses 5-step increments capped at 100: 97 becomes 100. The value is computed from the local
     * volume, so two presses before an update arrives both send the same value (50 to 55, then 55
     * again).
     */
    public void volumeUp(boolean side) {
        int newVol = Math.min(100, this.volume + 5);
        if (side) {
            DisplayNetwork.sendServer(new VolumePacket(m_58899_(), newVol, true));
        } else {
            DisplayNetwork.sendClient(new VolumePacket(m_58899_(), newVol, true), this);
        }
    }

    /**
     * Uses 5-step decrements floored at 0: 3 becomes 0.
     */
    public void volumeDown(boolean side) {
        int newVol = Math.max(0, this.volume - 5);
        if (side) {
            DisplayNetwork.sendServer(new VolumePacket(m_58899_(), newVol, true));
        } else {
            DisplayNetwork.sendClient(new VolumePacket(m_58899_(), newVol, true), this);
        }
    }

    public void loopNetwork(boolean side, boolean loop) {
        if (side) {
            DisplayNetwork.sendServer(new LoopPacket(m_58899_(), loop, true));
        } else {
            DisplayNetwork.sendClient(new LoopPacket(m_58899_(), loop, true), this);
        }
    }

    /**
     * Sends the given values, not this tile's tick and tickMax fields.
     */
    public void syncTime(boolean side, int tick, int tickMax) {
        if (side) {
            DisplayNetwork.sendServer(new TimePacket(m_58899_(), tick, tickMax, true));
        } else {
            DisplayNetwork.sendClient(new TimePacket(m_58899_(), tick, tickMax, true), this);
        }
    }

    // ========== TICK ==========

    public void tick() {
        // With an unknown length or a negative position, tick is reset to 0. When tickMax is -1,
        // the branch below also resets it to 0, so the position stays at 0 until a length is
        // known.
        if (this.tickMax == -1 || this.tick < 0) {
            this.tick = 0;
        }
        if (!this.paused && this.active) {
            // Example with tickMax 100: tick climbs to 100 and then wraps to 0 if loop is set;
            // otherwise it stays at 100.
            if (this.tick < this.tickMax) {
                this.tick++;
            } else {
                if (this.loop || this.tickMax == -1) {
                    this.tick = 0;
                }
            }
        }
        // Only the client drives the display, and only when the display reports canTick().
        if (isClient()) {
            var d = requestDisplay();
            if (d != null && d.canTick()) d.tick();
        }
    }

    // ========== DISPLAY (CLIENT) ==========

    @OnlyIn(Dist.CLIENT)
    public Display activeDisplay() {
        return this.display;
    }

    /**
     * Set by releaseClient. Nothing in this class sets it back to false, so once released this
     * tile instance never shows a display again.
     */
    @OnlyIn(Dist.CLIENT)
    private boolean isReleased;

    @OnlyIn(Dist.CLIENT)
    public Display requestDisplay() {
        // When inactive, or when the URL has been cleared, the display is released and nothing is
        // shown.
        if (!this.active || !hasUri()) {
            cleanDisplay();
            return null;
        } else {
            // After release, the cache reference is dropped on every call and nothing is shown.
            if (this.isReleased) {
                this.imageCache = null;
                return null;
            }
            // An invalid URL has no URI, so there is nothing to show or play.
            if (getUri() == null) {
                cleanDisplay();
                return null;
            }
            // A new cache is fetched when there is none or when the URL now maps to a different
            // URI. The old display belongs to the old image, so it is released.
            if (this.imageCache == null || (hasUri() && !this.imageCache.uri.equals(getUri()))) {
                this.imageCache = ImageAPI.getCache(getUri(), Minecraft.m_91087_());
                cleanDisplay();
            }
            switch (this.imageCache.getStatus()) {
                // Even a FAILED cache gets a Display; it is reused if one exists and otherwise
                // created once.
                case LOADING, FAILED, READY -> {
                    return (this.display != null) ? this.display : (this.display = new Display(this));
                }
                // Starts loading. Because cleanDisplay has just set display to null, this case
                // always returns null.
                case WAITING -> {
                    cleanDisplay();
                    this.imageCache.load();
                    return this.display;
                }
                // Dropping the cache makes the next call fetch a fresh one from ImageAPI.getCache.
                case FORGOTTEN -> {
                    PlayerMusic.LOGGER.warn("Cached picture is forgotten, cleaning and reloading");
                    this.imageCache = null;
                    return null;
                }
                default -> {
                    PlayerMusic.LOGGER.warn("WATERMeDIA Behavior is modified, this shouldn't be executed");
                    return null;
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void cleanDisplay() {
        if (this.display != null) {
            this.display.release();
            this.display = null;
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void releaseClient() {
        cleanDisplay();
        this.isReleased = true;
    }

    /**
     * Does nothing on the server or while the tile has no level.
     */
    public void release() {
        if (isClient()) releaseClient();
    }

    // ========== BOUNDING BOX ==========

    @OnlyIn(Dist.CLIENT)
    public AlignedBox getRenderBox() {
        return RadioBlock.getRadioBox(getDirection(), true);
    }

    @OnlyIn(Dist.CLIENT)
    public AABB getRenderBoundingBox() {
        // Converts the render box into a world-space AABB at this tile's position.
        return getRenderBox().getBB(m_58899_());
    }

    // ========== LIFECYCLE ==========

    @Override
    public void m_7651_() {
        if (isClient()) release();
        super.m_7651_();
    }

    @Override
    public void onChunkUnloaded() {
        // Forge calls this when the chunk unloads; the client display is released so nothing
        // outlives the tile.
        if (isClient()) release();
        super.onChunkUnloaded();
    }

    // ========== GETTERS ==========

    public String getUrl() { return this.url; }
    public int getVolume() { return this.volume; }
    /**
     * Shares storage with getMaxVolumeDistance: both return maxVolumeDistance.
     */
    public int getRenderDistance() { return this.maxVolumeDistance; }
    public int getMinVolumeDistance() { return this.minVolumeDistance; }
    public int getMaxVolumeDistance() { return this.maxVolumeDistance; }
    public boolean isActive() { return this.active; }
    public boolean isPaused() { return this.paused; }
    public boolean isLoop() { return this.loop; }
    public boolean isMuted() { return this.muted; }
    public boolean isDisplayVisible() { return this.displayVisible; }
    public int getTick() { return this.tick; }
    public int getTickMax() { return this.tickMax; }
    /**
     * A whitespace-only URL counts as empty; for example, "  " gives false.
     */
    public boolean hasUri() { return this.url != null && !this.url.trim().isEmpty(); }

    /**
     * Trims the URL before parsing. Any exception, including a syntax error, yields null.
     */
    public URI getUri() {
        try {
            return URI.create(this.url.trim());
        } catch (Exception e) {
            PlayerMusic.LOGGER.error("Invalid URI: {}", this.url, e);
            return null;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public ImageCache getImageCache() { return this.imageCache; }

    // ========== SETTERS ==========

    public void setUrl(String url) {
        String newUrl = url != null ? url : "";
        if (!this.url.equals(newUrl)) {
            this.url = newUrl;
            this.tick = 0;
            this.tickMax = -1;
            m_6596_();
        }
    }

    /**
     * Clamps to 0..100: 150 becomes 100 and -5 becomes 0.
     */
    public void setVolume(int volume) { this.volume = Math.max(0, Math.min(100, volume)); m_6596_(); }
    /**
     * Writes maxVolumeDistance, clamped to 1..64: 0 becomes 1 and 100 becomes 64.
     */
    public void setRenderDistance(int renderDistance) { this.maxVolumeDistance = Math.max(1, Math.min(64, renderDistance)); m_6596_(); }
    public void setMinVolumeDistance(int minVolumeDistance) { this.minVolumeDistance = Math.max(0, Math.min(64, minVolumeDistance)); m_6596_(); }
    public void setMaxVolumeDistance(int maxVolumeDistance) { this.maxVolumeDistance = Math.max(1, Math.min(64, maxVolumeDistance)); m_6596_(); }
    public void setActive(boolean active) { this.active = active; m_6596_(); }
    public void setPaused(boolean paused) { this.paused = paused; m_6596_(); }
    public void setLoop(boolean loop) { this.loop = loop; m_6596_(); }
    public void setMuted(boolean muted) { this.muted = muted; m_6596_(); }
    public void setDisplayVisible(boolean displayVisible) { this.displayVisible = displayVisible; m_6596_(); }
    /**
     * Not clamped here; a negative value is reset to 0 on the next tick().
     */
    public void setTick(int tick) { this.tick = tick; m_6596_(); }
    public void setTickMax(int tickMax) { this.tickMax = tickMax; m_6596_(); }

    // ========== SERIALIZATION ==========

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("url", this.url);
        tag.m_128405_("volume", this.volume);
        tag.m_128405_("renderDistance", this.maxVolumeDistance);
        tag.m_128405_("minVolumeDistance", this.minVolumeDistance);
        tag.m_128379_("active", this.active);
        tag.m_128379_("paused", this.paused);
        tag.m_128379_("loop", this.loop);
        tag.m_128379_("muted", this.muted);
        tag.m_128379_("displayVisible", this.displayVisible);
        tag.m_128405_("tick", this.tick);
        tag.m_128405_("tickMax", this.tickMax);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Loaded values are not clamped. displayVisible falls back to true unless m_128441_
        // reports the key, so older tags keep the display visible.
        super.m_142466_(tag);
        this.url = tag.m_128461_("url");
        this.volume = tag.m_128451_("volume");
        this.maxVolumeDistance = tag.m_128451_("renderDistance");
        this.minVolumeDistance = tag.m_128451_("minVolumeDistance");
        this.active = tag.m_128471_("active");
        this.paused = tag.m_128471_("paused");
        this.loop = tag.m_128471_("loop");
        this.muted = tag.m_128471_("muted");
        this.displayVisible = tag.m_128441_("displayVisible") ? tag.m_128471_("displayVisible") : true;
        this.tick = tag.m_128451_("tick");
        this.tickMax = tag.m_128451_("tickMax");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Does nothing until the tile has a level. The setters above call m_6596_, not this method.
     */
    public void setDirty() {
        if (this.f_58857_ != null) {
            this.f_58857_.m_151543_(m_58899_());
            this.f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }
}
