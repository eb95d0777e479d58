// Stand-in for CreativeCore's CreativeNetwork: packets cross as tags into new instances of their registered type.
package team.creative.creativecore.common.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.PacketDistributor;

import org.apache.logging.log4j.Logger;

public class CreativeNetwork {
    private final ResourceLocation name;
    private final Map<Class<?>, Supplier<? extends CreativePacket>> types = new HashMap<>();

    /**
     * Version and logger are ignored here, unlike CreativeCore, which uses them to set up its
     * channel.
     */
    public CreativeNetwork(int version, Logger logger, ResourceLocation name) {
        this.name = name;
    }

    public <T extends CreativePacket> void registerType(Class<T> type, Supplier<T> supplier) {
        types.put(type, supplier);
    }

    private CreativePacket transfer(CreativePacket packet) {
        Supplier<? extends CreativePacket> supplier = types.get(packet.getClass());
        if (supplier == null) throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName() + " on " + name);
        CompoundTag nbt = new CompoundTag();
        packet.writePacket(nbt);
        CreativePacket received = supplier.get();
        received.readPacket(nbt);
        return received;
    }

    /**
     * Runs the copy at once in-process, rather than sending it over a network channel as
     * CreativeCore does.
     */
    public void sendToServer(CreativePacket packet) {
        transfer(packet).executeServer(ServerPlayer.ofClient());
    }

    public void sendToClient(CreativePacket packet, LevelChunk chunk) {
        for (ServerPlayer player : PacketDistributor.TRACKING_CHUNK.with(() -> chunk).players().get()) {
            if (player.hasClient()) transfer(packet).executeClient(Minecraft.m_91087_().f_91074_);
        }
    }
}
