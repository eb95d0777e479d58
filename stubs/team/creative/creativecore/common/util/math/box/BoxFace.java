// Stand-in for CreativeCore's BoxFace: a face's four corners, counter-clockwise seen from outside, and its texture axes.
package team.creative.creativecore.common.util.math.box;

import team.creative.creativecore.common.util.math.base.Facing;

public enum BoxFace {
    DOWN(Facing.DOWN, Facing.EAST, Facing.NORTH), UP(Facing.UP, Facing.EAST, Facing.SOUTH),
    NORTH(Facing.NORTH, Facing.WEST, Facing.DOWN), SOUTH(Facing.SOUTH, Facing.EAST, Facing.DOWN),
    WEST(Facing.WEST, Facing.SOUTH, Facing.DOWN), EAST(Facing.EAST, Facing.NORTH, Facing.DOWN);

    public final Facing facing;
    public final BoxCorner[] corners;
    private final Facing texU;
    private final Facing texV;

    BoxFace(Facing facing, Facing texU, Facing texV) {
        this.facing = facing;
        this.texU = texU;
        this.texV = texV;
        Facing u0 = texU.opposite(), v0 = texV.opposite();
        this.corners = new BoxCorner[]{BoxCorner.of(facing, u0, v0), BoxCorner.of(facing, u0, texV),
                BoxCorner.of(facing, texU, texV), BoxCorner.of(facing, texU, v0)};
    }

    public static BoxFace get(Facing facing) { return values()[facing.ordinal()]; }

    public Facing getTexU() { return texU; }
    public Facing getTexV() { return texV; }
}
