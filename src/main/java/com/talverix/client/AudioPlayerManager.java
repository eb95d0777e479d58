/*
 * Plays one audio stream at a time from a URL on the client, kept in static fields shared by all
 * callers. playMusic tears down any previous player through stopMusic, then builds and starts a
 * new VideoPlayer. tick must then run regularly to drop the player once it breaks, ends or stops,
 * and to keep its volume and pause state in line with the stored volume and the client's m_91104_
 * flag.
 */
package com.talverix.client;

import com.talverix.PlayerMusic;

import java.net.URI;

import net.minecraft.client.Minecraft;

import org.watermedia.api.player.PlayerAPI;
import org.watermedia.api.player.videolan.VideoPlayer;

/**
 * Gestor de reproducción de audio usando VideoPlayer
 */
public class AudioPlayerManager {
    private static VideoPlayer currentPlayer;
    private static String currentUrl;
    private static int currentVolume = 100;
    private static boolean initialized = false;
    private static int ticksSinceStart = 0;

    public static void playMusic(String url, int volume) {
        // When this check on the client fails, the same call is queued through the client's
        // execute and this invocation returns, so the player is created only where the check
        // passes.
        if (!Minecraft.m_91087_().m_18695_()) {
            Minecraft.m_91087_().execute(() -> playMusic(url, volume));
            return;
        }

        // Releasing the old player first keeps at most one stream alive, and it also clears the
        // URL and flag before the new attempt.
        stopMusic();

        try {
            PlayerMusic.LOGGER.info("Playing music: {} at volume {}", url, volume);

            currentPlayer = new VideoPlayer(PlayerAPI.getFactory(), Minecraft.m_91087_());

            if (currentPlayer.isBroken()) {
                PlayerMusic.LOGGER.error("Cannot initialize video player");
                currentPlayer = null;
                return;
            }

            // Configure settings
            currentPlayer.setVolume(volume);
            currentPlayer.setRepeatMode(false);

            // Start playback
            currentPlayer.start(URI.create(url));

            // State is recorded only after start returns; if start throws, the catch releases the
            // new player and these fields keep the values cleared by stopMusic.
            currentUrl = url;
            currentVolume = volume;
            initialized = true;
            ticksSinceStart = 0;

            PlayerMusic.LOGGER.info("Music playback started successfully");
        } catch (Exception e) {
            PlayerMusic.LOGGER.error("Error playing music", e);
            if (currentPlayer != null) {
                try {
                    currentPlayer.release();
                } catch (Exception ex) {
                    PlayerMusic.LOGGER.error("Error releasing player", ex);
                }
                currentPlayer = null;
            }
        }
    }

    public static void stopMusic() {
        if (currentPlayer != null) {
            try {
                // Only stop when the player can be used safely
                if (currentPlayer.isSafeUse()) {
                    currentPlayer.stop();
                }
                // release runs even when stop was skipped for an unsafe player, and the field is
                // nulled even if either call threw, so a failing player is not reused.
                currentPlayer.release();
            } catch (Exception e) {
                PlayerMusic.LOGGER.error("Error stopping music", e);
            }
            currentPlayer = null;
        }
        currentUrl = null;
        initialized = false;
        ticksSinceStart = 0;
    }

    public static void tick() {
        if (currentPlayer != null && initialized) {
            ticksSinceStart++;

            try {
                // Check if player is broken
                if (currentPlayer.isBroken()) {
                    PlayerMusic.LOGGER.error("Player is broken, stopping");
                    stopMusic();
                    return;
                }

                // Verify player is in safe use before any operations
                if (!currentPlayer.isSafeUse()) {
                    // A player not yet safe to use gets no calls this tick and is checked again on
                    // the next.
                    return;
                }

                // Check if playback ended
                if (currentPlayer.isEnded() || currentPlayer.isStopped()) {
                    PlayerMusic.LOGGER.info("Music ended, stopping");
                    stopMusic();
                    return;
                }

                // Update volume if changed
                if (currentPlayer.getVolume() != currentVolume) {
                    currentPlayer.setVolume(currentVolume);
                }

                // Handle pause state based on game pause
                boolean shouldPause = Minecraft.m_91087_().m_91104_();
                if (currentPlayer.isPaused() != shouldPause) {
                    currentPlayer.setPauseMode(shouldPause);
                }
            } catch (Exception e) {
                PlayerMusic.LOGGER.error("Error in audio player tick", e);
            }
        }
    }

    public static boolean isPlaying() {
        return currentPlayer != null && initialized && currentPlayer.isSafeUse() && currentPlayer.isPlaying();
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
