/*
 * Holds the client-side state of one owner's tablet and the VideoPlayer that plays its URL. update
 * copies a sync packet's fields, stamps the tick and rebuilds the player only when the URL changes
 * or no player exists. On each tick, once the player reports isSafeUse, the entry pushes pause,
 * repeat, mute and a distance-scaled volume into it. release stops and frees the player and marks
 * the entry released, so tick does nothing until initPlayer runs again. isStale reports when more
 * than STALE_TICKS ticks have passed since the last update.
 */
package com.talverix.client.tablet;

import com.talverix.PlayerMusic;
import com.talverix.network.TabletSyncPacket;

import java.net.URI;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.watermedia.api.player.videolan.VideoPlayer;

@OnlyIn(Dist.CLIENT)
public class TabletEntry {
    /**
     * The comparison in isStale is strict, so an entry updated exactly 200 ticks ago is not yet
     * stale.
     */
    private static final long STALE_TICKS = 200L;

    public final UUID ownerUUID;
    public String url = "";
    public int volume = 100;
    public int minDist = 0;
    public int maxDist = 16;
    public boolean active = false;
    public boolean paused = false;
    public boolean loop = true;
    public boolean muted = false;
    public Vec3 lastPosition = Vec3.f_82478_;

    private VideoPlayer mediaPlayer;
    private long lastUpdateTick = 0;
    private boolean released = false;

    public TabletEntry(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }
    
    public void update(TabletSyncPacket pkt) {
        // The URL is compared before it is overwritten; other field changes never restart playback
        // and reach the player only through tick.
        boolean urlChanged = !url.equals(pkt.url);
        this.url = pkt.url;
        this.volume = pkt.volume;
        this.minDist = pkt.minDist;
        this.maxDist = pkt.maxDist;
        this.active = pkt.active;
        this.paused = pkt.paused;
        this.loop = pkt.loop;
        this.muted = pkt.muted;
        this.lastPosition = new Vec3(pkt.x, pkt.y, pkt.z);
        this.lastUpdateTick = PlayerMusic.getTicks();
        
        // After release, or after a broken or failed player, mediaPlayer is null, so the next
        // packet rebuilds the player even with the same URL.
        if (urlChanged || mediaPlayer == null) {
            initPlayer();
        }
    }
    
    private void initPlayer() {
        releasePlayer();
        // An entry released when its player broke takes the new player, so tick() drives it and
        // release() frees it.
        released = false;
        if (url.isEmpty()) return;
        try {
            mediaPlayer = new VideoPlayer(Minecraft.m_91087_());
            if (mediaPlayer.isBroken()) {
                PlayerMusic.LOGGER.warn("[TabletEntry] VideoPlayer roto para {}", ownerUUID);
                mediaPlayer = null;
                return;
            }
            // The player starts silent, and tick sets the real volume once the player reports
            // isSafeUse.
            mediaPlayer.setVolume(0);
            mediaPlayer.setRepeatMode(loop);
            mediaPlayer.setPauseMode(paused || !active);
            mediaPlayer.setMuteMode(muted);
            // A malformed URL makes URI.create throw; the catch logs it and leaves mediaPlayer
            // null.
            mediaPlayer.start(URI.create(url.trim()));
        } catch (Exception e) {
            PlayerMusic.LOGGER.error("[TabletEntry] Error al iniciar reproductor para {}", ownerUUID, e);
            mediaPlayer = null;
        }
    }

    public void tick(Vec3 holderPos) {
        if (released || mediaPlayer == null) return;
        try {
            // A broken player releases the whole entry, so later ticks return at once until an
            // update rebuilds it.
            if (mediaPlayer.isBroken()) {
                release();
                return;
            }
            if (mediaPlayer.isSafeUse()) {
                // Playback is also paused whenever m_91104_ is true, on top of the synced pause
                // and active flags.
                boolean shouldPause = paused || !active || Minecraft.m_91087_().m_91104_();
                // Setters are called only when the player's state differs, so an unchanged state
                // makes no calls each tick.
                if (mediaPlayer.isPaused() != shouldPause) mediaPlayer.setPauseMode(shouldPause);
                if (mediaPlayer.getRepeatMode() != loop) mediaPlayer.setRepeatMode(loop);
                if (mediaPlayer.isMuted() != muted) mediaPlayer.setMuteMode(muted);
                int vol = computeVolume(holderPos);
                if (mediaPlayer.getVolume() != vol) mediaPlayer.setVolume(vol);
            }
        } catch (Exception e) {
            PlayerMusic.LOGGER.error("[TabletEntry] Error en tick para {}", ownerUUID, e);
        }
    }

    // Linear falloff between minDist and maxDist + 1, scaled by the master volume
    private int computeVolume(Vec3 holderPos) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return 0;
        boolean isLocal = ownerUUID.equals(mc.f_91074_.m_20148_());
        // The owner always hears their own tablet at distance zero, which means full volume.
        double distance = isLocal ? 0.0 : mc.f_91074_.m_20182_().m_82554_(holderPos);
        
        int vol = this.volume;
        int min = this.minDist;
        int max = this.maxDist;
        
        // A reversed range is swapped, so min 16 and max 0 behave like 0 and 16.
        if (min > max) { int t = max; max = min; min = t; }
        
        // With volume 100, min 0 and max 16, a listener 8 blocks away gets 100 × (1 − 8/17) = 52;
        // beyond 17 blocks the volume is 0.
        if (distance > min) {
            vol = (distance > max + 1) ? 0 :
                    (int) (vol * (1.0 - (distance - min) / (1.0 + max - min)));
        }
        
        // The master volume setting scales the result, so 52 at a setting of 0.5 becomes 26,
        // clamped to 0–200.
        vol = (int) (vol * mc.f_91066_.m_92147_(SoundSource.MASTER));
        return Math.max(0, Math.min(200, vol));
    }

    public VideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isStale() {
        return (PlayerMusic.getTicks() - lastUpdateTick) > STALE_TICKS;
    }

    public boolean isReleased() {
        return released;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop is called only on a player that reports isSafeUse, but release is always
                // attempted, and mediaPlayer is cleared even if either call throws.
                if (mediaPlayer.isSafeUse()) mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                PlayerMusic.LOGGER.error("[TabletEntry] Error al liberar player", e);
            }
            mediaPlayer = null;
        }
    }

    public void release() {
        // A second call does nothing, so the manager and tick can both release the same entry.
        if (released) return;
        released = true;
        releasePlayer();
        PlayerMusic.LOGGER.info("[TabletEntry] Liberado para {}", ownerUUID);
    }
}
