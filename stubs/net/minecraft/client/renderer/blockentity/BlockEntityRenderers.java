// Stand-in for Minecraft's BlockEntityRenderers: each type's provider, and the host's render pass.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public static void renderAll(Level level, MultiBufferSource buffers, float partialTick) {
        for (BlockEntity entity : level.blockEntities()) {
            BlockEntityRendererProvider<BlockEntity> provider = (BlockEntityRendererProvider<BlockEntity>) PROVIDERS.get(entity.m_58903_());
            if (provider == null) continue;
            BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>)
                    RENDERERS.computeIfAbsent(entity.m_58903_(), type -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
            PoseStack pose = new PoseStack();
            // The pose holds world coordinates, while Minecraft subtracts the camera position.
            pose.m_252880_(entity.m_58899_().m_123341_(), entity.m_58899_().m_123342_(), entity.m_58899_().m_123343_());
            // Light and overlay are 0, while Minecraft passes the block's packed light and the
            // no-overlay value.
            renderer.m_6922_(entity, partialTick, pose, buffers, 0, 0);
        }
    }
}
