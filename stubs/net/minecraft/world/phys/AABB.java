// Stand-in for Minecraft's AABB: an axis-aligned box in world space.
package net.minecraft.world.phys;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.f_82288_ = Math.min(minX, maxX);
        this.f_82289_ = Math.min(minY, maxY);
        this.f_82290_ = Math.min(minZ, maxZ);
        this.f_82291_ = Math.max(minX, maxX);
        this.f_82292_ = Math.max(minY, maxY);
        this.f_82293_ = Math.max(minZ, maxZ);
    }
}
