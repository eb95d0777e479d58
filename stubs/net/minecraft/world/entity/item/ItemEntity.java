// Stand-in for Minecraft's ItemEntity: an item stack lying in the level.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    /**
     * No random starting motion, unlike Minecraft's constructor.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, UUID.randomUUID());
        m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack item) { this.item = item; }
}
