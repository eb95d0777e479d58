// Stand-in for Minecraft's Entity: a level, a UUID, a position and a yaw.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final UUID uuid;
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private boolean shiftKeyDown;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    /**
     * Gives the Java class name; Minecraft uses the entity type's translated name.
     */
    public Component m_7755_() { return Component.m_237113_(getClass().getSimpleName()); }

    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.containing(m_20185_(), m_20186_(), m_20189_()); }
    public void m_6034_(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public void m_146922_(float yRot) { this.yRot = yRot; }
    public Direction m_6350_() { return Direction.fromYRot(yRot); }

    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
}
