/*
 * Client-only music player holding one stream in static state. playMusic replaces any current
 * stream with a new VideoPlayer started from a URL, tick retires it once it breaks, ends or stops
 * and keeps its volume and pause state current, and stopMusic or onClientDisconnect release it.
 * playMusic and stopMusic both re-queue themselves through the client's execute when the check on
 * the client instance fails, so creation and release happen only where that check passes. Volume
 * is held in the range 0 to 100 and can be changed at any time through setVolume.
 */
package com.talverix.client;

import com.talverix.PlayerMusic;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.watermedia.api.player.PlayerAPI;
import org.watermedia.api.player.videolan.VideoPlayer;

/**
 * Reproductor de audio global del cliente.
 */
@OnlyIn(Dist.CLIENT)
public class GlobalAudioPlayer {
    private static VideoPlayer globalPlayer;
    private static String currentUrl;
    /**
     * Requested volume, clamped to 0 to 100 by both playMusic and setVolume; tick re-applies it
     * whenever the player reports a different value.
     */
    private static int currentVolume = 100;
    private static boolean initialized = false;
    private static int ticksSinceStart = 0;

    /**
     * Inicia la reproducción de música en el reproductor global
     */
    public static void playMusic(String url, int volume) {
        if (!Minecraft.m_91087_().m_18695_()) {
            Minecraft.m_91087_().execute(() -> playMusic(url, volume));
            return;
        }

        stopMusic();

        try {
            PlayerMusic.LOGGER.info("[GlobalAudioPlayer] Reproduciendo m\u00fasica: {} (volumen: {})", url, volume);

            // Crear reproductor VLC
            globalPlayer = new VideoPlayer(PlayerAPI.getFactory(), Minecraft.m_91087_());

            if (globalPlayer.isBroken()) {
                PlayerMusic.LOGGER.error("[GlobalAudioPlayer] No se pudo inicializar el reproductor de audio");
                globalPlayer = null;
                return;
            }

            // Configurar volumen y modo
            currentVolume = Math.max(0, Math.min(100, volume));
            globalPlayer.setVolume(currentVolume);
            globalPlayer.setRepeatMode(false);

            // Iniciar reproducción
            globalPlayer.start(URI.create(url));

            // URL and flag are set only after start returns, so a failed start leaves isPlaying
            // false and getCurrentUrl null.
            currentUrl = url;
            initialized = true;
            ticksSinceStart = 0;

            PlayerMusic.LOGGER.info("[GlobalAudioPlayer] Reproducci\u00f3n iniciada exitosamente");
        } catch (Exception e) {
            PlayerMusic.LOGGER.error("[GlobalAudioPlayer] Error al reproducir m\u00fasica", e);
            // A player that was built but failed to start is released and dropped; a second
            // failure during release is only logged.
            if (globalPlayer != null) {
                try {
                    globalPlayer.release();
                } catch (Exception ex) {
                    PlayerMusic.LOGGER.error("[GlobalAudioPlayer] Error al liberar reproductor", ex);
                }
                globalPlayer = null;
            }
        }
    }

    /**
     * Detiene la reproducción de música
     */
    public static void stopMusic() {
        if (!Minecraft.m_91087_().m_18695_()) {
            // The queued task runs later, so a stop requested where the check fails takes effect
            // only when the client runs it.
            Minecraft.m_91087_().execute(GlobalAudioPlayer::stopMusic);
            return;
        }

        if (globalPlayer != null) {
            try {
                if (globalPlayer.isSafeUse()) {
                    globalPlayer.stop();
                }
                // release runs even when stop was skipped for an unsafe player, and the field is
                // nulled even if either call threw.
                globalPlayer.release();
                PlayerMusic.LOGGER.info("[GlobalAudioPlayer] M\u00fasica detenida y reproductor liberado");
            } catch (Exception e) {
                PlayerMusic.LOGGER.error("[GlobalAudioPlayer] Error al detener m\u00fasica", e);
            }
            globalPlayer = null;
        }
        currentUrl = null;
        initialized = false;
        ticksSinceStart = 0;
    }

    /**
     * Tick del reproductor
     */
    public static void tick() {
        if (globalPlayer == null || !initialized) {
            return;
        }

        ticksSinceStart++;

        try {
            // Verificar si el reproductor se rompió
            if (globalPlayer.isBroken()) {
                PlayerMusic.LOGGER.error("[GlobalAudioPlayer] El reproductor se ha roto, deteniendo");
                stopMusic();
                return;
            }

            // A player not yet safe to use gets no calls this tick and is checked again on the
            // next.
            if (!globalPlayer.isSafeUse()) {
                return;
            }

            // Verificar si terminó la reproducción
            if (globalPlayer.isEnded() || globalPlayer.isStopped()) {
                PlayerMusic.LOGGER.info("[GlobalAudioPlayer] M\u00fasica finalizada, deteniendo");
                stopMusic();
                return;
            }

            // Actualizar volumen si ha cambiado
            if (globalPlayer.getVolume() != currentVolume) {
                globalPlayer.setVolume(currentVolume);
            }

            // Manejar pausa del juego
            boolean shouldPause = Minecraft.m_91087_().m_91104_();
            if (globalPlayer.isPaused() != shouldPause) {
                globalPlayer.setPauseMode(shouldPause);
            }
        } catch (Exception e) {
            // Errors are only logged and the player is kept, so the next tick tries again.
            PlayerMusic.LOGGER.error("[GlobalAudioPlayer] Error en tick del reproductor", e);
        }
    }

    /**
     * Establece el volumen del reproductor (0-100)
     */
    public static void setVolume(int volume) {
        // The clamped value is stored even when no usable player exists; tick then applies it once
        // a started player is safe to use.
        currentVolume = Math.max(0, Math.min(100, volume));
        if (globalPlayer != null && globalPlayer.isSafeUse()) {
            try {
                globalPlayer.setVolume(currentVolume);
                PlayerMusic.LOGGER.info("[GlobalAudioPlayer] Volumen ajustado a: {}", currentVolume);
            } catch (Exception e) {
                PlayerMusic.LOGGER.error("[GlobalAudioPlayer] Error al ajustar volumen", e);
            }
        }
    }

    /**
     * Verifica si hay música reproduciéndose actualmente
     */
    public static boolean isPlaying() {
        // Each check guards the next: isSafeUse and isPlaying are called only on a player that
        // exists and was started.
        return globalPlayer != null && initialized && globalPlayer.isSafeUse() && globalPlayer.isPlaying();
    }

    /**
     * Obtiene la URL actual de reproducción
     */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Obtiene el volumen actual
     */
    public static int getVolume() {
        return currentVolume;
    }

    /**
     * Limpia el estado del reproductor cuando el cliente se desconecta
     */
    public static void onClientDisconnect() {
        PlayerMusic.LOGGER.info("[GlobalAudioPlayer] Cliente desconectado, limpiando recursos");
        stopMusic();
    }
}
