// Stand-in for CreativeCore's GuiLayer: a sized window whose controls create() adds.
package team.creative.creativecore.common.gui;

import team.creative.creativecore.common.gui.flow.GuiFlow;
import team.creative.creativecore.common.gui.style.GuiStyle;
import team.creative.creativecore.common.gui.style.display.StyleDisplay;

public abstract class GuiLayer extends GuiParent {
    public GuiLayer(String name, int width, int height) {
        super(name, GuiFlow.STACK_X);
        setDim(width, height);
    }

    public abstract void create();

    public StyleDisplay getBackground(GuiStyle style, StyleDisplay display) { return display; }

    public StyleDisplay getBorder(GuiStyle style, StyleDisplay display) { return display; }
}
