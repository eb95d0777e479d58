/*
 * Holds the target block position and the bounce flag shared by each radio control packet, written
 * as the ints x, y and z and the boolean bounce. Both execute methods look up the tile in the
 * player's level, and they do nothing if there is no DisplayTile at that position.
 */
package com.talverix.network.packets;

import com.talverix.blockentity.DisplayTile;
import com.talverix.network.DisplayNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import team.creative.creativecore.common.network.CreativePacket;

/**
 * Base of the radio's control packets. exec runs on both sides; on the server a bounced packet is
 * then sent on to the clients tracking the tile, with bounce cleared.
 */
public abstract class DisplayControlPacket extends CreativePacket {

    public BlockPos pos;
    public boolean bounce;

    public DisplayControlPacket() {
        super();
    }

    public DisplayControlPacket(BlockPos pos, boolean bounce) {
        this.pos = pos;
        this.bounce = bounce;
    }

    @Override
    public void writePacket(CompoundTag nbt) {
        nbt.m_128405_("x", pos.m_123341_());
        nbt.m_128405_("y", pos.m_123342_());
        nbt.m_128405_("z", pos.m_123343_());
        nbt.m_128379_("bounce", bounce);
    }

    @Override
    public void readPacket(CompoundTag nbt) {
        pos = new BlockPos(nbt.m_128451_("x"), nbt.m_128451_("y"), nbt.m_128451_("z"));
        bounce = nbt.m_128471_("bounce");
    }

    /**
     * Order on the server: first the shared exec, then the server-only step, and then, if bounce
     * is set, the packet goes to DisplayNetwork.sendClient along with the tile.
     */
    @Override
    public void executeServer(ServerPlayer player) {
        if (player.m_9236_().m_7702_(pos) instanceof DisplayTile tile) {
            exec(tile);
            execServer(tile);
            if (bounce) DisplayNetwork.sendClient(this, tile);
        }
    }

    @Override
    public void executeClient(Player player) {
        // The client never forwards the packet; it only runs exec and then execClient.
        if (player.m_9236_().m_7702_(pos) instanceof DisplayTile tile) {
            exec(tile);
            execClient(tile);
        }
    }

    /**
     * Applies the change that both sides share; work for one side only goes in execServer or
     * execClient.
     */
    public abstract void exec(DisplayTile tile);

    public abstract void execServer(DisplayTile tile);

    public abstract void execClient(DisplayTile tile);
}
