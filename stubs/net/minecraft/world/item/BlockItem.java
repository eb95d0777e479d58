// Stand-in for Minecraft's BlockItem: places its block through the block's placement state.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    /**
     * Returns a boolean and neither shrinks the stack nor plays a sound, unlike Minecraft.
     */
    public boolean place(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        return state != null && context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }
}
