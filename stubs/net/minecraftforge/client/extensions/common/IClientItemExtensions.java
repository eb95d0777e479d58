// Stand-in for Forge's IClientItemExtensions: an item's custom client renderer.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    static IClientItemExtensions of(ItemStack stack) {
        return stack.m_41619_() ? DEFAULT : stack.m_41720_().getRenderPropertiesInternal();
    }
}
