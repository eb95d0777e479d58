// Stand-in for Minecraft's RenderType: a name and the texture it draws with.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110470_(ResourceLocation texture) {
        return new RenderType("entity_textured", texture);
    }
}
