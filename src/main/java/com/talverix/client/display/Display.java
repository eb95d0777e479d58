/*
 * Wraps one VideoPlayer for one radio on the client and keeps it in step with the tile. Each tick
 * copies pause, loop, mute and a volume that depends on distance. It also reports the media length
 * once that is known, and it seeks when the player drifts too far from the tile's time. The
 * renderer reads texture, width and height, and release frees the player.
 */
package com.talverix.client.display;

import com.talverix.PlayerMusic;
import com.talverix.blockentity.DisplayTile;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.watermedia.api.player.PlayerAPI;
import org.watermedia.api.player.videolan.VideoPlayer;

/**
 * Client player of one radio: plays the tile's URL and follows the tile's state, volume range and
 * time.
 */
@OnlyIn(Dist.CLIENT)
public class Display {
    private final DisplayTile tile;
    private final VideoPlayer player;

    public Display(DisplayTile tile) {
        this.tile = tile;
        this.player = new VideoPlayer(PlayerAPI.getFactory(), Minecraft.m_91087_());
        // Starts silent; the first tick sets the distance-based volume.
        player.setVolume(0);
        player.setRepeatMode(tile.isLoop());
        player.setMuteMode(tile.isMuted());
        player.start(tile.getUri());
    }

    public boolean canTick() {
        return player.isSafeUse();
    }

    public void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // Pause also follows m_91104_; the tests make the player pause by setting any client
        // screen.
        boolean shouldPause = tile.isPaused() || mc.m_91104_();
        if (player.isPaused() != shouldPause) player.setPauseMode(shouldPause);
        if (player.getRepeatMode() != tile.isLoop()) player.setRepeatMode(tile.isLoop());
        if (player.isMuted() != tile.isMuted()) player.setMuteMode(tile.isMuted());
        int vol = computeVolume(mc);
        if (player.getVolume() != vol) player.setVolume(vol);

        // The length is reported once the player knows it, so the server tile can count and wrap.
        long duration = player.getDuration();
        // A tickMax of -1 means the length is not yet known. Once the duration is positive, the
        // display reports duration/50 ticks (a 10000 ms file gives 200). Until the tile has that
        // length, no seeking happens.
        if (tile.getTickMax() == -1) {
            if (duration > 0) tile.syncTime(true, tile.getTick(), (int) (duration / 50));
            return;
        }
        // One tick is 50 ms, and the partial frame is added on top, so tick 151 with a frame
        // fraction of 0.5 gives 7575 ms.
        long tileTime = tile.getTick() * 50L + (long) (PlayerMusic.deltaFrames() * 50);
        if (Math.abs(player.getTime() - tileTime) > PlayerMusic.SYNC_TIME) player.seekTo(tileTime);
    }

    // Linear falloff between the min and max volume distance, scaled by the master volume
    private int computeVolume(Minecraft mc) {
        // With no client player the volume is 0. Example with volume 80 and range 4..12: at
        // distance 8 the factor is 1 - 4/9, giving 44; at 12 it gives 8, at 12.5 it gives 4, and
        // beyond 13 the volume is 0. Bounds given in the wrong order are swapped first, and after
        // scaling by the master volume the result is clamped to 0..100.
        if (mc.f_91074_ == null) return 0;
        double distance = PlayerMusic.getDistance(tile.m_58904_(), tile.m_58899_(), mc.f_91074_.m_20182_());
        int min = tile.getMinVolumeDistance();
        int max = tile.getMaxVolumeDistance();
        int vol = tile.getVolume();
        if (min > max) { int t = max; max = min; min = t; }
        if (distance > min) {
            vol = (distance > max + 1) ? 0 : (int) (vol * (1.0 - (distance - min) / (1.0 + max - min)));
        }
        vol = (int) (vol * mc.f_91066_.m_92147_(SoundSource.MASTER));
        return Math.max(0, Math.min(100, vol));
    }

    public int texture() {
        // preRender runs on every call before the texture id is read; the renderer treats an id
        // not above 0 as having no frame.
        player.preRender();
        return player.texture();
    }

    public int width() { return player.width(); }
    public int height() { return player.height(); }

    public void release() {
        // stop is called only while the player reports safe use; release runs in both cases.
        if (player.isSafeUse()) player.stop();
        player.release();
    }
}
