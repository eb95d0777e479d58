// Stand-in for CreativeCore's CreativePacket: written to and read from a tag, then run on the other side.
package team.creative.creativecore.common.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public abstract class CreativePacket {
    public abstract void writePacket(CompoundTag nbt);

    public abstract void readPacket(CompoundTag nbt);

    public abstract void executeClient(Player player);

    public abstract void executeServer(ServerPlayer player);
}
