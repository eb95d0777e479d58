/*
 * Builds the radio GUI for a block position by looking up the block entity at pos and opening a
 * RadioScreen only when that entity is a DisplayTile.
 */
package com.talverix.client;

import com.talverix.blockentity.DisplayTile;
import com.talverix.client.screen.RadioScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import team.creative.creativecore.common.gui.GuiLayer;

public class RadioGuiHandler {
    public static GuiLayer createGui(CompoundTag nbt, Level level, BlockPos pos, BlockState state, Player player) {
        BlockEntity entity = level.m_7702_(pos);
        if (entity instanceof DisplayTile display) {
            return new RadioScreen(display);
        }
        // Any other block entity, or none, yields null; the nbt, state and player arguments are
        // not read.
        return null;
    }
}
