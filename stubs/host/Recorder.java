// The stand-in host's render target: records every vertex with its render type, and the screen's drawing.
package host;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class Recorder implements MultiBufferSource {
    public record Vertex(RenderType type, double x, double y, double z, float u, float v, int light, float nx, float ny, float nz) {}

    public final List<RenderType> requested = new ArrayList<>();
    public final List<Vertex> vertices = new ArrayList<>();
    public final GuiGraphics gui = new GuiGraphics();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        requested.add(type);
        return new VertexConsumer() {
            private double x, y, z;
            private float u, v, nx, ny, nz;
            private int light;

            public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
            // Colour and overlay calls are accepted but not recorded, so a Vertex carries neither,
            // while the game's buffers write both into each vertex.
            public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
            public VertexConsumer m_86008_(int overlay) { return this; }
            public VertexConsumer m_85969_(int light) { this.light = light; return this; }
            public VertexConsumer m_5601_(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
            public void m_5752_() { vertices.add(new Vertex(type, x, y, z, u, v, light, nx, ny, nz)); }
        };
    }
}
