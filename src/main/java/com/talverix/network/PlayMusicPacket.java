/*
 * Carries a URL and a volume from the server to a client and starts playback there through
 * GlobalAudioPlayer. Decoding reads the URL, then the volume, the same order in which encode
 * writes them.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.client.GlobalAudioPlayer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlayMusicPacket {
    private final String url;
    private final int volume;

    public PlayMusicPacket(String url, int volume) {
        this.url = url;
        this.volume = volume;
    }

    public PlayMusicPacket(FriendlyByteBuf buf) {
        this.url = buf.m_130277_();
        this.volume = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(url);
        buf.writeInt(volume);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Playback runs on the main thread and only on the client distribution. Any exception from
        // it is logged rather than thrown, so one bad URL does not break packet handling.
        context.enqueueWork(() -> {
            // Ejecutar en el cliente
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                try {
                    GlobalAudioPlayer.playMusic(url, volume);
                    PlayerMusic.LOGGER.info("Cliente recibió comando de reproducir música: {} (volumen: {})", url, volume);
                } catch (Exception e) {
                    PlayerMusic.LOGGER.error("Error al reproducir música en el cliente", e);
                }
            });
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
