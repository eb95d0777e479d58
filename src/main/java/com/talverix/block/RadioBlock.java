/*
 * Defines the radio block: placement sets a horizontal FACING, and the block's shape is a
 * north-facing box measured in pixels, turned to that facing. The block also creates and ticks a
 * DisplayTile. getRadioBox gives both the collision body and, with renderMode set, the screen box.
 * box turns each corner with turn and then puts the bounds back in order on each axis. Using the
 * block on the server opens the radio screen through creativecore's block opener, and create
 * passes the building of that layer to RadioGuiHandler.
 */
package com.talverix.block;

import com.talverix.blockentity.DisplayTile;
import com.talverix.blockentity.ModBlockEntities;
import com.talverix.client.RadioGuiHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import team.creative.creativecore.common.gui.GuiLayer;
import team.creative.creativecore.common.gui.creator.BlockGuiCreator;
import team.creative.creativecore.common.gui.creator.GuiCreator;
import team.creative.creativecore.common.util.math.base.Axis;
import team.creative.creativecore.common.util.math.box.AlignedBox;

/**
 * The radio: a block facing the player who placed it, with a DisplayTile that plays its URL and
 * draws the video on its front screen. Right-click opens the radio screen.
 */
public class RadioBlock extends Block implements EntityBlock, BlockGuiCreator {
    /**
     * Horizontal facing kept in the block state; the constructor's default state sets it to NORTH.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RadioBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers FACING as the block's only state property, so the m_61124_ calls on FACING
        // have a property to set.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from m_122424_ of the context's m_8125_ direction; in the tests a player at
        // yaw 0 gets a NORTH radio, at yaw 90 an EAST one and at yaw 180 a SOUTH one.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    /**
     * In pixels, for a radio facing north: the body, and the screen on its front face.
     */
    public static AlignedBox getRadioBox(Direction direction, boolean renderMode) {
        // The body spans x 1..15, y 0..10 and z 4..12 in sixteenths. The screen is a flat plate at
        // z 4 spanning x 3..13 and y 3..9, so its min and max z are equal.
        return renderMode ? box(direction, 3, 3, 4, 13, 9, 4) : box(direction, 1, 0, 4, 15, 10, 12);
    }

    /**
     * Only x and z are turned; y is just divided by 16. Each corner is turned on its own, and a
     * turn can swap which corner is smaller, so min and max are taken per axis.
     */
    private static AlignedBox box(Direction direction, float x1, float y1, float z1, float x2, float y2, float z2) {
        // Turns the north-facing box about the block's vertical centre line.
        float[] a = turn(direction, x1 / 16, z1 / 16);
        float[] b = turn(direction, x2 / 16, z2 / 16);
        AlignedBox box = new AlignedBox();
        box.setMin(Axis.X, Math.min(a[0], b[0]));
        box.setMax(Axis.X, Math.max(a[0], b[0]));
        box.setMin(Axis.Y, y1 / 16);
        box.setMax(Axis.Y, y2 / 16);
        box.setMin(Axis.Z, Math.min(a[1], b[1]));
        box.setMax(Axis.Z, Math.max(a[1], b[1]));
        return box;
    }

    /**
     * Maps a point of a north-facing box, in block units 0..1, to the given facing: SOUTH is a
     * half turn, WEST and EAST are quarter turns in opposite senses, and any other direction keeps
     * the point. Example: the body corner x 1/16, z 4/16 becomes 15/16, 12/16 for SOUTH and 4/16,
     * 15/16 for WEST.
     */
    private static float[] turn(Direction direction, float x, float z) {
        return switch (direction) {
            case SOUTH -> new float[]{1 - x, 1 - z};
            case WEST -> new float[]{z, 1 - x};
            case EAST -> new float[]{1 - z, x};
            default -> new float[]{x, z};
        };
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Uses the body box (renderMode false). The box is in block units, so each bound is
        // multiplied back by 16 before it goes to m_49796_.
        AlignedBox box = getRadioBox(state.m_61143_(FACING), false);
        return Block.m_49796_(box.getMin(Axis.X) * 16, box.getMin(Axis.Y) * 16, box.getMin(Axis.Z) * 16,
                box.getMax(Axis.X) * 16, box.getMax(Axis.Y) * 16, box.getMax(Axis.Z) * 16);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DisplayTile(pos, state);
    }

    /**
     * A ticker is returned only for the radio block entity type and is null for any other type.
     * The lambda casts to DisplayTile without a check.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides tick: the server counts the position, the client also drives the display.
        return type == ModBlockEntities.RADIO.get() ? (l, pos, s, entity) -> ((DisplayTile) entity).tick() : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The opener is called only when f_46443_ is false; SUCCESS is returned in both cases.
        if (!level.f_46443_) {
            GuiCreator.BLOCK_OPENER.open(player, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public GuiLayer create(CompoundTag nbt, Level level, BlockPos pos, BlockState state, Player player) {
        // The creativecore opener calls this to build the screen layer; all of the building is
        // left to RadioGuiHandler, which gets the same arguments.
        return RadioGuiHandler.createGui(nbt, level, pos, state, player);
    }
}
