/*
 * A packet with no payload that stops the global audio player on the client and logs a line;
 * encode and the buffer constructor write and read nothing.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.client.GlobalAudioPlayer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class StopMusicPacket {

    public StopMusicPacket() {
    }

    public StopMusicPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued on the main thread and runs only on the client dist. The packet is
        // marked handled at once, before that work runs.
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                GlobalAudioPlayer.stopMusic();
                PlayerMusic.LOGGER.info("Cliente recibió comando de detener música");
            });
        });
        context.setPacketHandled(true);
    }
}
