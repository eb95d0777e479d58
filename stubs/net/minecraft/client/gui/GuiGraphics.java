// Stand-in for Minecraft's GuiGraphics: records its fills, strings and blits as lines of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    /**
     * The shadow flag is ignored, so a recorded string looks the same with or without one, unlike
     * the game, which draws the shadow.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text '%s' %d %d #%08X", text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        drawn.add(String.format("blit %s %d %d %d %d", texture, x, y, width, height));
    }
}
