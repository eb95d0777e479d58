// Stand-in for Minecraft's ServerPlayer: a server-side player with a permission level and a chat log.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ServerPlayer extends Player implements CommandSource {
    /**
     * Set directly here; Minecraft reads a player's permission level from the operator list.
     */
    public int permissionLevel;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), permissionLevel, this);
    }

    public boolean hasClient() {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(m_20148_());
    }

    public static ServerPlayer ofClient() {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
    }
}
