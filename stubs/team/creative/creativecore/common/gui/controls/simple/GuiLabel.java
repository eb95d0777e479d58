// Stand-in for CreativeCore's GuiLabel.
package team.creative.creativecore.common.gui.controls.simple;

import team.creative.creativecore.common.gui.GuiControl;

public class GuiLabel extends GuiControl {
    public GuiLabel(String name) {
        super(name);
    }

    @Override
    public GuiLabel setTranslate(String key) {
        super.setTranslate(key);
        return this;
    }

    @Override
    public GuiLabel setDim(int width, int height) {
        super.setDim(width, height);
        return this;
    }
}
