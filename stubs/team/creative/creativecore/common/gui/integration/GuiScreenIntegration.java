// Stand-in for CreativeCore's screen integration: the Minecraft screen that shows a GUI layer.
package team.creative.creativecore.common.gui.integration;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import team.creative.creativecore.common.gui.GuiLayer;

public class GuiScreenIntegration extends Screen {
    public final GuiLayer layer;

    public GuiScreenIntegration(GuiLayer layer) {
        super(Component.m_237113_(layer.name));
        this.layer = layer;
    }

    @Override
    public boolean m_7043_() { return false; }
}
