/*
 * Sets up the client side of the mod once at startup: it registers the client config, binds the
 * display renderer to the radio block entity type, initializes display components, then wires
 * packet receivers and client tick and shutdown events. The three packet receivers follow one
 * pattern, each passing its packet and the local player to the packet class's own client handler.
 */
package com.talverix;

import com.talverix.blockentity.DisplayTile;
import com.talverix.blockentity.ModBlockEntities;
import com.talverix.client.ClientEvents;
import com.talverix.client.display.DisplayList;
import com.talverix.client.renderer.DisplayRenderer;
import com.talverix.network.PlayMusicPacket;
import com.talverix.network.RadioDataPacketToClient;
import com.talverix.network.StopMusicPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

import team.creative.creativecore.client.CreativeCoreClient;

/**
 * Points d'entrée client (ClientModInitializer).
 */
@Environment(EnvType.CLIENT)
public class PlayerMusicClient implements ClientModInitializer {

    /**
     * Called once by the Fabric loader in the client environment, before any packet or tick can
     * arrive.
     */
    @Override
    public void onInitializeClient() {
        PlayerMusic.LOGGER.info("Initializing PlayerMusic Client");

        // Enregistrer la config client
        CreativeCoreClient.registerClientConfig("playermusic");

        // Enregistrer le renderer pour le bloc radio
        BlockEntityRendererRegistry.register(ModBlockEntities.RADIO.get(), DisplayRenderer::new);
        PlayerMusic.LOGGER.info("DisplayRenderer registered");

        // Initialiser les composants client
        DisplayTile.initClient();
        DisplayList.register();

        // Enregistrer les handlers de paquets client
        registerPacketHandlers();

        // Enregistrer les events client
        ClientEvents.register();

        PlayerMusic.LOGGER.info("PlayerMusic Client initialized successfully");
    }

    /**
     * Global receivers stay registered for the whole client session rather than per server
     * connection.
     */
    private void registerPacketHandlers() {
        // Enregistrer les callbacks de réception de paquets
        ClientPlayNetworking.registerGlobalReceiver(
                PlayMusicPacket.TYPE,
                (packet, context) -> {
                    // Fabric invokes receivers on the network thread, so execute defers the
                    // handler to the client main thread where game and audio state can be touched.
                    context.client().execute(() -> {
                        PlayMusicPacket.handleClient(packet, context.player());
                    });
                });

        // Same pattern as above, routed to the stop handler.
        ClientPlayNetworking.registerGlobalReceiver(
                StopMusicPacket.TYPE,
                (packet, context) -> {
                    context.client().execute(() -> {
                        StopMusicPacket.handleClient(packet, context.player());
                    });
                });

        // Same pattern again, routed to the radio data handler.
        ClientPlayNetworking.registerGlobalReceiver(
                RadioDataPacketToClient.TYPE,
                (packet, context) -> {
                    context.client().execute(() -> {
                        RadioDataPacketToClient.handleClient(packet, context.player());
                    });
                });

        PlayerMusic.LOGGER.info("Client packet handlers registered");
    }
}
