// Stand-in for WaterMedia's VideoPlayer: no media engine; keeps the state it is given and a tick clock.
package org.watermedia.api.player.videolan;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.watermedia.api.image.ImageAPI;
import org.watermedia.api.player.PlayerAPI;

public class VideoPlayer {
    private static final List<VideoPlayer> LIVE = new ArrayList<>();

    private URI uri;
    private boolean safe;
    private boolean loading;
    private boolean opened;
    private boolean paused;
    private boolean stopped;
    private boolean ended;
    private boolean repeat;
    private boolean muted;
    private int volume = 100;
    private long time;
    private long duration = -1;
    private int width;
    private int height;
    private int texture;

    /**
     * The factory and the executor are both ignored.
     */
    public VideoPlayer(PlayerAPI.Factory factory, Executor renderThread) {
    }

    public VideoPlayer(Executor renderThread) {
    }

    /**
     * Each started player advances 50 ms per call, while WaterMedia's player takes its time from
     * its VLC media engine.
     */
    public static void tickAll() {
        List<VideoPlayer> players;
        synchronized (LIVE) {
            players = new ArrayList<>(LIVE);
        }
        for (VideoPlayer player : players) {
            player.tick();
        }
    }

    private void tick() {
        if (loading) {
            open();
            return;
        }
        if (!isPlaying()) {
            return;
        }
        time += 50;
        if (duration >= 0 && time >= duration) {
            if (repeat && duration > 0) {
                time -= duration;
            } else {
                time = duration;
                ended = true;
            }
        }
    }

    private void open() {
        loading = false;
        opened = true;
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())) {
            return;
        }
        File file;
        try {
            file = new File(uri);
        } catch (IllegalArgumentException e) {
            return;
        }
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = in.getFormat();
            long frames = in.getFrameLength();
            if (frames != AudioSystem.NOT_SPECIFIED && format.getFrameRate() > 0) {
                // Duration comes only from sampled audio files here, while WaterMedia gets it from
                // VLC for any media.
                duration = (long) (frames * 1000 / format.getFrameRate());
            }
            return;
        } catch (Exception e) {
            // not audio: try it as a picture
        }
        try {
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
                // A new id from ImageAPI's counter, with no pixels uploaded.
                texture = ImageAPI.newTexture();
            }
        } catch (Exception e) {
            // unreadable: plays like an unknown stream
        }
    }

    public boolean isBroken() {
        // Fixed false here, with no engine to break.
        return false;
    }

    public void start(URI uri) {
        this.uri = uri;
        safe = true;
        loading = true;
        opened = false;
        stopped = false;
        ended = false;
        time = 0;
        duration = -1;
        width = 0;
        height = 0;
        texture = 0;
        synchronized (LIVE) {
            if (!LIVE.contains(this)) {
                LIVE.add(this);
            }
        }
    }

    public void stop() {
        stopped = true;
        time = 0;
    }

    public void release() {
        safe = false;
        loading = false;
        opened = false;
        texture = 0;
        synchronized (LIVE) {
            LIVE.remove(this);
        }
    }

    public boolean isSafeUse() {
        return safe;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isBuffering() {
        return loading;
    }

    public boolean isPlaying() {
        return opened && !paused && !stopped && !ended;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPauseMode(boolean paused) {
        this.paused = paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isEnded() {
        return ended;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }

    public boolean getRepeatMode() {
        return repeat;
    }

    public void setRepeatMode(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuteMode(boolean muted) {
        this.muted = muted;
    }

    public long getTime() {
        return time;
    }

    public void seekTo(long ms) {
        time = duration >= 0 ? Math.max(0, Math.min(duration, ms)) : Math.max(0, ms);
        if (duration < 0 || time < duration) {
            ended = false;
        }
    }

    public long getDuration() {
        return duration;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int texture() {
        return texture;
    }

    /**
     * Empty here, while the real player uploads the current frame to its texture.
     */
    public void preRender() {
    }
}
