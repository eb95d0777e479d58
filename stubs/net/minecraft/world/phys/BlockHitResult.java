// Stand-in for Minecraft's BlockHitResult: the block that was hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos pos) {
}
