// Stand-in for Minecraft's VoxelShape: one box in block space.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB bounds) {
}
