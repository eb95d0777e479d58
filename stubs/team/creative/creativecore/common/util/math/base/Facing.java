// Stand-in for CreativeCore's Facing: a direction with its axis, sign and normal.
package team.creative.creativecore.common.util.math.base;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

public enum Facing {
    DOWN(Axis.Y, false), UP(Axis.Y, true), NORTH(Axis.Z, false), SOUTH(Axis.Z, true), WEST(Axis.X, false), EAST(Axis.X, true);

    public final Axis axis;
    public final boolean positive;
    public final Vec3i normal;

    Facing(Axis axis, boolean positive) {
        this.axis = axis;
        this.positive = positive;
        this.normal = Direction.values()[ordinal()].m_122436_();
    }

    public static Facing get(Direction direction) { return values()[direction.ordinal()]; }

    public Facing opposite() { return values()[ordinal() ^ 1]; }
}
