// Stand-in for Minecraft's InventoryMenu: broadcastChanges puts a copy of each server hand's stack in the player's client hand.
package net.minecraft.world.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu {
    private final Player owner;

    public InventoryMenu(Player owner) {
        this.owner = owner;
    }

    public void m_38946_() {
        Minecraft mc = Minecraft.m_91087_();
        if (owner.m_9236_().f_46443_ || mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(owner.m_20148_())) return;
        for (InteractionHand hand : InteractionHand.values()) mc.f_91074_.m_21008_(hand, owner.m_21120_(hand).m_41777_());
    }
}
