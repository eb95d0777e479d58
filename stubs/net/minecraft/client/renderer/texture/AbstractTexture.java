// Stand-in for Minecraft's AbstractTexture.
package net.minecraft.client.renderer.texture;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    public abstract void m_6704_(ResourceManager resourceManager);

    /**
     * Always 0, and no GL texture is made.
     */
    public int m_117963_() { return 0; }

    public void close() {}
}
