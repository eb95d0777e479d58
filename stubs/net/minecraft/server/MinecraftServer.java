// Stand-in for Minecraft's integrated server: one level, its players and the command system.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements CommandSource {
    public final List<Component> messages = new ArrayList<>();
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129783_() { return overworld; }
    public Commands m_129892_() { return commands; }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, Vec3.f_82478_, overworld, 4, null);
    }

    @Override
    public void m_213846_(Component message) {
        // Messages are also kept in a list; Minecraft only logs them.
        messages.add(message);
        System.out.println(message.getString());
    }

    /**
     * Only block entities tick between the phase events; Minecraft also ticks levels, entities and
     * connections.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
