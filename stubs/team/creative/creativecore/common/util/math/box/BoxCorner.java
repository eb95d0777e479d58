// Stand-in for CreativeCore's BoxCorner: the eight corners, each named by its three facings.
package team.creative.creativecore.common.util.math.box;

import team.creative.creativecore.common.util.math.base.Facing;

public enum BoxCorner {
    EUN(Facing.EAST, Facing.UP, Facing.NORTH), EUS(Facing.EAST, Facing.UP, Facing.SOUTH),
    EDN(Facing.EAST, Facing.DOWN, Facing.NORTH), EDS(Facing.EAST, Facing.DOWN, Facing.SOUTH),
    WUN(Facing.WEST, Facing.UP, Facing.NORTH), WUS(Facing.WEST, Facing.UP, Facing.SOUTH),
    WDN(Facing.WEST, Facing.DOWN, Facing.NORTH), WDS(Facing.WEST, Facing.DOWN, Facing.SOUTH);

    public final Facing x;
    public final Facing y;
    public final Facing z;

    BoxCorner(Facing x, Facing y, Facing z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isFacing(Facing facing) { return x == facing || y == facing || z == facing; }

    static BoxCorner of(Facing a, Facing b, Facing c) {
        for (BoxCorner corner : values())
            if (corner.isFacing(a) && corner.isFacing(b) && corner.isFacing(c)) return corner;
        throw new IllegalArgumentException(a + " " + b + " " + c);
    }
}
