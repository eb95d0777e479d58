/*
 * Carries a client's tablet settings to the server, which stores them on the tablet item the
 * player holds and shares them with nearby players. The handler finds the tablet through
 * findTablet and writes each setting into the stack's tag. It then pushes the inventory change to
 * the player and sends a TabletSyncPacket with the player's position to clients within 128 blocks.
 */
package com.talverix.network;

import com.talverix.PlayerMusic;
import com.talverix.item.TabletItem;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class TabletDataPacket {
    private final InteractionHand hand;
    private final String url;
    private final int volume;
    private final int minDist;
    private final int maxDist;
    private final boolean active;
    private final boolean paused;
    private final boolean loop;
    private final boolean muted;

    public TabletDataPacket(InteractionHand hand, String url, int volume, boolean active, boolean paused, boolean loop, boolean muted, int minDist, int maxDist) {
        this.hand = hand;
        this.url = url != null ? url : "";
        this.volume = volume;
        this.active = active;
        this.paused = paused;
        this.loop = loop;
        this.muted = muted;
        this.minDist = minDist;
        this.maxDist = maxDist;
    }

    /**
     * Decoding follows encode's order: hand, URL, volume, the four flags, then minDist and
     * maxDist; any change to one must be made to the other.
     */
    public TabletDataPacket(FriendlyByteBuf buf) {
        // The hand travels as an InteractionHand enum value, so only one of that enum's constants
        // can arrive.
        this.hand = buf.m_130066_(InteractionHand.class);
        this.url = buf.m_130136_(32767);
        this.volume = buf.readInt();
        this.active = buf.readBoolean();
        this.paused = buf.readBoolean();
        this.loop = buf.readBoolean();
        this.muted = buf.readBoolean();
        this.minDist = buf.readInt();
        this.maxDist = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(hand);
        buf.m_130072_(url, 32767);
        buf.writeInt(volume);
        buf.writeBoolean(active);
        buf.writeBoolean(paused);
        buf.writeBoolean(loop);
        buf.writeBoolean(muted);
        buf.writeInt(minDist);
        buf.writeInt(maxDist);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is no inventory to update, so the packet is ignored
            // silently.
            if (player == null) return;

            // Buscar tablet en la mano principal o secundaria
            ItemStack stack = findTablet(player);

            // When no tablet is found, nothing is written and only a warning is logged.
            if (stack != null && !stack.m_41619_()) {
                // The tag is created on the stack if it is absent, so a fresh tablet gets all
                // eight keys on its first update.
                CompoundTag tag = stack.m_41784_();
                tag.m_128359_("url", url);
                tag.m_128405_("volume", volume);
                tag.m_128379_("active", active);
                tag.m_128379_("paused", paused);
                tag.m_128379_("loop", loop);
                tag.m_128379_("muted", muted);
                tag.m_128405_("minDist", minDist);
                tag.m_128405_("maxDist", maxDist);

                // Forzar sincronización del inventario
                player.f_36095_.m_38946_();

                ServerLevel level = player.m_284548_();

                // Enviar TabletSyncPacket a jugadores cercanos
                TabletSyncPacket syncPkt = new TabletSyncPacket(
                        player.m_20148_(),
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        url, volume, active, paused, loop, muted,
                        minDist, maxDist
                );
                // Receivers are the players within 128 blocks of the player's block position in
                // the same dimension, which includes the sender.
                ModNetworking.sendToNearby(level, player.m_20183_(), 128.0, syncPkt);
                PlayerMusic.LOGGER.debug("[TabletDataPacket] Tablet actualizada para {}", player.m_7755_().getString());
            } else {
                PlayerMusic.LOGGER.warn("[TabletDataPacket] No se encontró tablet en la mano de {}", player.m_7755_().getString());
            }
        });
        ctx.setPacketHandled(true);
    }
    /**
     * Returns the tablet stack, or null when neither hand holds one. The requested hand wins when
     * both hands hold a tablet; e.g. with a hand of OFF_HAND and tablets in both hands, the
     * off-hand stack is returned.
     */
    private ItemStack findTablet(ServerPlayer player) {
        // The hand the screen was opened for comes first, then the other hand
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof TabletItem) return held;

        // Primero revisar las manos
        ItemStack main = player.m_21120_(InteractionHand.MAIN_HAND);
        if (main.m_41720_() instanceof TabletItem) return main;

        ItemStack off = player.m_21120_(InteractionHand.OFF_HAND);
        if (off.m_41720_() instanceof TabletItem) return off;

        return null;
    }
}
