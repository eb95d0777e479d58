/*
 * Draws the active display's current frame as a full-bright textured quad on the radio's screen
 * box. DisplayCaps.RADIO supplies the box, the side that is pushed outward, and whether the back
 * face is drawn too. Nothing is drawn if the tile hides its display, has no display, or the
 * display's texture id is not above 0.
 */
package com.talverix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talverix.blockentity.DisplayTile;
import com.talverix.client.TextureManager;
import com.talverix.client.display.Display;
import com.talverix.common.block.data.DisplayCaps;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import team.creative.creativecore.common.util.math.base.Facing;
import team.creative.creativecore.common.util.math.box.AlignedBox;
import team.creative.creativecore.common.util.math.box.BoxCorner;
import team.creative.creativecore.common.util.math.box.BoxFace;

/**
 * Draws a radio's current video frame on its screen face, full bright.
 */
@OnlyIn(Dist.CLIENT)
public class DisplayRenderer implements BlockEntityRenderer<DisplayTile> {

    public DisplayRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(DisplayTile tile, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (!tile.isDisplayVisible()) return;
        Display display = tile.activeDisplay();
        if (display == null) return;
        int texture = display.texture();
        if (texture <= 0) return;

        DisplayCaps caps = DisplayCaps.RADIO;
        Direction direction = tile.getDirection();
        Facing facing = Facing.get(direction);
        // inverted swaps which face of the box is drawn as the front.
        boolean inverted = caps.invertedFace(tile);
        // The face is moved out by growSize so it sits just in front of the model.
        AlignedBox box = caps.getBox(tile, direction, true);
        // growMax chooses whether the max or the min side moves along the facing axis. In the
        // tests, a north radio's screen plane at z 3.25 is drawn at 3.249, and a south radio's at
        // 3.751.
        if (caps.growMax(tile, facing, inverted)) {
            box.setMax(facing.axis, box.getMax(facing.axis) + caps.growSize());
        } else {
            box.setMin(facing.axis, box.getMin(facing.axis) - caps.growSize());
        }

        // The frame's texture id and size go to TextureManager to get the render type; the tests
        // see a texture named dynamic/video_ followed by the id.
        VertexConsumer builder = buffers.m_6299_(RenderType.m_110470_(TextureManager.getOrCreate(texture, display.width(), display.height())));
        renderFace(pose, builder, box, BoxFace.get(inverted ? facing.opposite() : facing), packedOverlay);
        // The back face is drawn only if the caps ask for it; the tests count four vertices per
        // radio, so there only the front face is drawn.
        if (caps.renderBehind()) {
            renderFace(pose, builder, box, BoxFace.get(inverted ? facing : facing.opposite()), packedOverlay);
        }
    }

    private void renderFace(PoseStack pose, VertexConsumer builder, AlignedBox box, BoxFace face, int packedOverlay) {
        // Each corner of the face gives one white, fully opaque vertex with light 240<<16|240
        // (15728880), so the light passed in is ignored.
        for (BoxCorner corner : face.corners)
            TabletItemRenderer.vertex(pose, builder, box, face, corner, face.facing, 240 << 16 | 240, packedOverlay, false, false, 255, 255, 255, 255);
    }
}
