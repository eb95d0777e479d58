// Stand-in for CreativeCore's GuiCheckBox.
package team.creative.creativecore.common.gui.controls.simple;

import team.creative.creativecore.common.gui.GuiControl;

public class GuiCheckBox extends GuiControl {
    public boolean value;

    public GuiCheckBox(String name, boolean value) {
        super(name);
        this.value = value;
    }
}
