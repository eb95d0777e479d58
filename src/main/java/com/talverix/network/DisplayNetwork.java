/*
 * Sets up a CreativeCore packet channel for display blocks and gives helpers to send its packets
 * either way. register must run before any send so that every packet class has a factory.
 * sendClient clears the bounce flag on control packets, then routes the packet to the clients for
 * the chunk of the given DisplayTile.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.blockentity.DisplayTile;
import com.talverix.network.packets.ActivePacket;
import com.talverix.network.packets.DisplayControlPacket;
import com.talverix.network.packets.LoopPacket;
import com.talverix.network.packets.MutePacket;
import com.talverix.network.packets.PausePacket;
import com.talverix.network.packets.RadioDataPacket;
import com.talverix.network.packets.StopPacket;
import com.talverix.network.packets.TimePacket;
import com.talverix.network.packets.VolumePacket;

import org.apache.logging.log4j.LogManager;

import team.creative.creativecore.common.network.CreativeNetwork;
import team.creative.creativecore.common.network.CreativePacket;

public class DisplayNetwork {
    /**
     * Version 1 and the "network" resource name identify this channel; both sides build it the
     * same way.
     */
    public static final CreativeNetwork NET =
            new CreativeNetwork(
                    1,
                    LogManager.getLogger("playermusic"),
                    PlayerMusic.resource("network"));

    public static void register() {
        // Registrar todos los tipos de paquetes
        NET.registerType(RadioDataPacket.class, RadioDataPacket::new);
        NET.registerType(ActivePacket.class, ActivePacket::new);
        NET.registerType(PausePacket.class, PausePacket::new);
        NET.registerType(VolumePacket.class, VolumePacket::new);
        NET.registerType(MutePacket.class, MutePacket::new);
        NET.registerType(LoopPacket.class, LoopPacket::new);
        NET.registerType(TimePacket.class, TimePacket::new);
        NET.registerType(StopPacket.class, StopPacket::new);

        PlayerMusic.LOGGER.info("DisplayNetwork packets registered");
    }

    // Metodo helper para enviar paquetes desde el cliente
    public static void sendServer(CreativePacket packet) {
        NET.sendToServer(packet);
    }

    // Método helper para enviar paquetes desde el servidor
    public static void sendClient(CreativePacket packet, DisplayTile tile) {
        // The flag is changed on the passed instance itself, so a caller that reuses the same
        // packet object sees bounce as false afterwards.
        if (packet instanceof DisplayControlPacket controlPacket)
            controlPacket.bounce = false;
        NET.sendToClient(packet, tile.m_58904_().m_46745_(tile.m_58899_()));
    }
}
