// Stand-in for Minecraft's InventoryMenu: broadcastChanges copies the server hands to the player's client.
package net.minecraft.world.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    private final Player owner;

    public InventoryMenu(Player owner) {
        this.owner = owner;
    }

    public void m_38946_() {
        Minecraft mc = Minecraft.m_91087_();
        if (owner.m_9236_().f_46443_ || mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(owner.m_20148_())) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack server = owner.m_21120_(hand);
            ItemStack client = mc.f_91074_.m_21120_(hand);
            if (client.m_41720_() == server.m_41720_() && !client.m_41619_()) {
                client.m_41751_(server.m_41783_() == null ? null : server.m_41783_().m_6426_());
            } else {
                mc.f_91074_.m_21008_(hand, server.m_41777_());
            }
        }
    }
}
