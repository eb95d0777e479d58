/*
 * Keeps one TabletEntry per tablet owner UUID on the client, fed by sync packets and advanced by
 * tick. onSync creates or updates an entry for an active packet with a non-empty URL and otherwise
 * removes and releases it. tick gives each entry its holder's current position, or the last known
 * one when that player is not in the level, then drops and releases entries that have gone stale.
 * Unloading a level for which m_5776_ is true releases everything.
 */
package com.talverix.client.tablet;

import com.talverix.PlayerMusic;
import com.talverix.network.TabletSyncPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "playermusic", bus = Mod.EventBusSubscriber.Bus.FORGE)
@OnlyIn(Dist.CLIENT)
public class TabletAudioManager {

    /**
     * Each path that takes an entry out of this map (remove, the stale sweep, releaseAll) also
     * releases its player.
     */
    private static final Map<UUID, TabletEntry> ENTRIES = new ConcurrentHashMap<>();

    public static void onSync(TabletSyncPacket pkt) {
        if (!pkt.active || pkt.url.isEmpty()) {
            remove(pkt.ownerUUID);
            return;
        }
        // A new entry starts with no player, so its first update always starts one.
        ENTRIES.computeIfAbsent(pkt.ownerUUID, TabletEntry::new).update(pkt);
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        ENTRIES.forEach((uuid, entry) -> {
            Player holder = mc.f_91073_.m_46003_(uuid);
            // When the holder is not found, the entry keeps using its last known position, which
            // is either the last packet's coordinates or the zero vector.
            Vec3 pos = (holder != null) ? holder.m_20182_() : entry.lastPosition;
            if (holder != null) entry.lastPosition = pos;
            entry.tick(pos);
        });
        
        // The sweep runs after ticking, and each stale entry is released before it is removed so
        // its player is freed.
        ENTRIES.entrySet().removeIf(e -> {
            if (e.getValue().isStale()) {
                e.getValue().release();
                PlayerMusic.LOGGER.debug("[TabletAudioManager] Entrada obsoleta eliminada: {}", e.getKey());
                return true;
            }
            return false;
        });
    }

    public static TabletEntry getEntry(UUID uuid) {
        return ENTRIES.get(uuid);
    }

    public static void remove(UUID uuid) {
        TabletEntry entry = ENTRIES.remove(uuid);
        if (entry != null) entry.release();
    }

    public static void releaseAll() {
        ENTRIES.values().forEach(TabletEntry::release);
        ENTRIES.clear();
        PlayerMusic.LOGGER.info("[TabletAudioManager] Todos los recursos liberados");
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() != null && event.getLevel().m_5776_()) {
            releaseAll();
        }
    }
}
