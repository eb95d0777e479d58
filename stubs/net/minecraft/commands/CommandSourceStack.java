// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.entity = entity;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public Entity m_81373_() { return entity; }
    public ServerLevel m_81372_() { return level; }
    public Vec3 getPosition() { return position; }

    /**
     * The broadcast flag is ignored; Minecraft also notifies operators when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { source.m_213846_(message.get()); }

    public void m_81352_(Component message) { source.m_213846_(message); }
}
