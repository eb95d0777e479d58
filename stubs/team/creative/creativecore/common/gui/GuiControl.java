// Stand-in for CreativeCore's GuiControl: a named control with a size, a tooltip and a translated caption.
package team.creative.creativecore.common.gui;

import java.util.List;

import net.minecraft.network.chat.Component;

public abstract class GuiControl {
    public final String name;
    public GuiParent parent;
    public int preferredWidth;
    public int preferredHeight;
    public boolean expandableX;
    public List<Component> tooltip;
    public Component caption;

    public GuiControl(String name) {
        this.name = name;
    }

    public GuiControl setDim(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public GuiControl setExpandableX() {
        this.expandableX = true;
        return this;
    }

    public GuiControl setTooltip(List<Component> tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public GuiControl setTranslate(String key) {
        this.caption = Component.m_237115_(key);
        return this;
    }
}
