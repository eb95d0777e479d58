// Stand-in for Minecraft's TextureManager: keeps what is registered under each location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Absent locations give null here, unlike Minecraft, which creates and registers a simple texture.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        texture.m_6704_(null);
        AbstractTexture old = textures.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }

    public AbstractTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
