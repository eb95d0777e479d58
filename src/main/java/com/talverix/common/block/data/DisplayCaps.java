/*
 * Describes how a display behaves through four flags and a grow size. RADIO sets every flag false
 * and grows by one thousandth. Box lookup goes to the radio block whatever tile is passed, and no
 * face is inverted.
 */
package com.talverix.common.block.data;

import com.talverix.block.RadioBlock;
import com.talverix.blockentity.DisplayTile;

import net.minecraft.core.Direction;

import team.creative.creativecore.common.util.math.base.Facing;
import team.creative.creativecore.common.util.math.box.AlignedBox;

public record DisplayCaps(boolean renderBehind, boolean projects, boolean resizes, float growSize) {
    
    public static final DisplayCaps RADIO = new DisplayCaps(false, false, false, 1F / 1000F);
    
    public AlignedBox getBox(DisplayTile tile, Direction direction, boolean renderMode) {
        return RadioBlock.getRadioBox(direction, renderMode);
    }
    
    public boolean invertedFace(DisplayTile tile) {
        return false;
    }
    
    public boolean growMax(DisplayTile tile, Facing facing, boolean invertedFace) {
        // With invertedFace false, positive facings give true; a true invertedFace flips the
        // result.
        return facing.positive != invertedFace;
    }
}
