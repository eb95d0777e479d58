// Stand-in for Minecraft's Player: a named entity with two hands.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final InventoryMenu f_36095_ = new InventoryMenu(this);
    private final String name;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /**
     * Empty stacks still spawn an entity and no motion or pickup delay is set; Minecraft returns
     * null for an empty stack.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }
}
