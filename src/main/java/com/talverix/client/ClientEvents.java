package com.talverix.client;

import com.talverix.PlayerMusic;
import com.talverix.client.display.DisplayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Events client - ticks, arrêt du client.
 */
@Environment(EnvType.CLIENT)
public class ClientEvents {

    /**
     * Call once; every call adds another set of listeners.
     */
    public static void register() {
        // Tick client pour le système de ticks
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The shared tick counter advances only while field_1687 is set and method_1493() is
            // false; GlobalAudioPlayer ticks every client tick regardless.
            if (client.field_1687 != null && !client.method_1493()) {
                PlayerMusic.incrementTicks();
            }

            // Tick du lecteur audio
            GlobalAudioPlayer.tick();
        });

        // Tick de début - calcul du delta frames
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            if (client.field_1687 != null) {
                // Sampled at the start of each tick, before the end-tick counter runs; skipped
                // while field_1687 is null.
                PlayerMusic.setDeltaFrames(client.method_60646().method_60637(false));
            }
        });

        // Arrêt du client - nettoyage
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Libérer les displays
            DisplayList.release();

            // Arrêter la musique globale
            GlobalAudioPlayer.onClientDisconnect();

            PlayerMusic.LOGGER.info("Client stopping, resources cleaned up");
        });
    }
}
