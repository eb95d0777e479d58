/*
 * Draws the tablet item by first rendering its baked inventory model, then, in hand-like contexts
 * only, overlaying a quad textured with the current frame of the local player's video player. A
 * chain of early returns stops the overlay unless the stack is an active tablet with a non-empty
 * URL, the player entry and video player exist, and a positive texture id is available. The quad
 * geometry comes from the static screen box and face built once in the static block, which every
 * vertex call reads.
 */
package com.talverix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talverix.client.TextureManager;
import com.talverix.client.tablet.TabletAudioManager;
import com.talverix.client.tablet.TabletEntry;
import com.talverix.item.TabletItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.watermedia.api.player.videolan.VideoPlayer;

import team.creative.creativecore.common.util.math.base.Axis;
import team.creative.creativecore.common.util.math.base.Facing;
import team.creative.creativecore.common.util.math.box.AlignedBox;
import team.creative.creativecore.common.util.math.box.BoxCorner;
import team.creative.creativecore.common.util.math.box.BoxFace;

/**
 * Renders the Tablet model for item-form contexts (inventory, hotbar, ground,
 * player hand). Draws the tablet model itself first, then overlays the
 * live video texture on the screen face when the tablet is active.
 */
public class TabletItemRenderer extends BlockEntityWithoutLevelRenderer {

    // Screen face bounds in the model's 16-pixel block space.
    // Tablet model: screen spans X≈4–12, Y≈0–11, Z≈6–7.
    // facing=NORTH means the outward normal points toward −Z (texture face).
    private static final AlignedBox SCREEN_BOX = new AlignedBox();
    /**
     * North face of SCREEN_BOX; its corner list and texture axes decide vertex order and UVs for
     * the overlay.
     */
    private static final BoxFace SCREEN_FACE;

    static {
        // Bounds are fractions of one block, so 0.6875 × 16 = 11 pixels of height.
        SCREEN_BOX.setMin(Axis.X, 0.25f);
        SCREEN_BOX.setMax(Axis.X, 0.75f);
        SCREEN_BOX.setMin(Axis.Y, 0f);
        SCREEN_BOX.setMax(Axis.Y, 0.6875f);
        SCREEN_BOX.setMin(Axis.Z, 0.375f);
        SCREEN_BOX.setMax(Axis.Z, 0.4375f);
        SCREEN_FACE = BoxFace.get(Facing.get(Direction.NORTH));
    }

    public TabletItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    /**
     * The model is drawn before any check, so failed checks only drop the overlay, never the
     * tablet itself.
     */
    @Override
    public void m_108829_(final ItemStack stack, final ItemDisplayContext ctx,
            final PoseStack pose, final MultiBufferSource buffers,
            final int packedLight, final int packedOverlay) {
        final Minecraft mc = Minecraft.m_91087_();

        // Always render the tablet model first — ground/inventory display.
        final ModelResourceLocation modelLoc = new ModelResourceLocation(
                new ResourceLocation("playermusic", "tablet"), "inventory");
        final BakedModel bakedModel = mc.m_91304_().m_119422_(modelLoc);
        mc.m_91291_().m_115143_(stack, ctx, false, pose, buffers,
                packedLight, packedOverlay, bakedModel);

        // Guard against client init before player exists.
        if (mc.f_91074_ == null) return;
        if (!(stack.m_41720_() instanceof TabletItem)) return;
        // Checked in this order so the cheap stack tests run before any player or media lookup.
        if (!TabletItem.isActive(stack) || TabletItem.getUrl(stack).isEmpty()) return;

        // GUI and GROUND contexts: model is enough, skip video overlay.
        if (ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.GROUND) return;

        // The entry is found through the player checked above, not through the stack, so every
        // held tablet shows that one player's video.
        final TabletEntry entry = TabletAudioManager.getEntry(mc.f_91074_.m_20148_());
        if (entry == null) return;
        final VideoPlayer vp = entry.getMediaPlayer();
        // Size is checked before preRender so a player with no decoded frame yet draws nothing.
        if (vp == null || !vp.isSafeUse() || vp.width() <= 0 || vp.height() <= 0) return;
        vp.preRender();
        final int texId = vp.texture();
        // A non-positive id means no texture exists yet; drawing with it would bind nothing
        // useful.
        if (texId <= 0) return;

        // Frame size goes with the id so the returned location matches the current video
        // dimensions.
        final ResourceLocation texLoc = TextureManager.getOrCreate(texId, vp.width(), vp.height());

        // The offset is applied between the two pose calls so it does not leak into later
        // rendering.
        pose.m_85836_();
        // Z=-0.001 bias prevents z-fighting with the screen texture in the model.
        pose.m_252880_(0f, 0f, -0.001f);
        renderVideoQuad(pose, buffers, texLoc, packedOverlay);
        pose.m_85849_();
    }

    private void renderVideoQuad(PoseStack pose, MultiBufferSource buffers,
            ResourceLocation texture, int packedOverlay) {
        // Both halves are 240, giving 15728640 | 240 = 15728880, so the screen ignores block and
        // sky light.
        final int packedLight = 240 << 16 | 240; // full bright — no world lighting needed
        final Facing facing = SCREEN_FACE.facing;
        final VertexConsumer builder = buffers.m_6299_(RenderType.m_110470_(texture));
        // One vertex per face corner, in the face's own corner order, forms the quad.
        for (final BoxCorner corner : SCREEN_FACE.corners)
            vertex(pose, builder, SCREEN_BOX, SCREEN_FACE, corner, facing, packedLight, packedOverlay, false, false, 255, 255, 255, 255);
    }

    /**
     * U is 1 when the corner lies toward the face's U direction, else 0, and flipX inverts it
     * (facing with flipX false gives 1, with true gives 0); V works the same with flipY, position
     * comes from the box bound on each corner axis, and the normal is transformed by the pose's
     * normal matrix.
     */
    static void vertex(PoseStack pose, VertexConsumer builder, AlignedBox box, BoxFace boxface, BoxCorner corner, Facing facing, int packedLight, int packedOverlay, boolean flipX, boolean flipY, int r, int g, int b, int a) {
        final Vec3i normal = facing.normal;
        builder.m_252986_(pose.m_85850_().m_252922_(), box.get(corner.x), box.get(corner.y), box.get(corner.z))
                .m_6122_(r, g, b, a)
                .m_7421_(corner.isFacing(boxface.getTexU()) != flipX ? 1 : 0, corner.isFacing(boxface.getTexV()) != flipY ? 1 : 0)
                .m_86008_(packedOverlay)
                .m_85969_(packedLight)
                .m_252939_(pose.m_85850_().m_252943_(), normal.m_123341_(), normal.m_123342_(), normal.m_123343_())
                .m_5752_();
    }
}
