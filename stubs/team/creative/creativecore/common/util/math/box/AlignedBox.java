// Stand-in for CreativeCore's AlignedBox: a box in block space, a full block by default.
package team.creative.creativecore.common.util.math.box;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import team.creative.creativecore.common.util.math.base.Axis;
import team.creative.creativecore.common.util.math.base.Facing;

public class AlignedBox {
    private final float[] min = {0, 0, 0};
    private final float[] max = {1, 1, 1};

    public float getMin(Axis axis) { return min[axis.ordinal()]; }
    public float getMax(Axis axis) { return max[axis.ordinal()]; }
    public void setMin(Axis axis, float value) { min[axis.ordinal()] = value; }
    public void setMax(Axis axis, float value) { max[axis.ordinal()] = value; }

    public float get(Facing facing) { return facing.positive ? getMax(facing.axis) : getMin(facing.axis); }

    public AABB getBB(BlockPos pos) {
        return new AABB(pos.m_123341_() + min[0], pos.m_123342_() + min[1], pos.m_123343_() + min[2],
                pos.m_123341_() + max[0], pos.m_123342_() + max[1], pos.m_123343_() + max[2]);
    }
}
