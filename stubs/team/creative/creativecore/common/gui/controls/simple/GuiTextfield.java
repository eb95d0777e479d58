// Stand-in for CreativeCore's GuiTextfield: text cut to its max length.
package team.creative.creativecore.common.gui.controls.simple;

import team.creative.creativecore.common.gui.GuiControl;

public class GuiTextfield extends GuiControl {
    private String text;
    private int maxLength = 128;

    public GuiTextfield(String name, String text) {
        super(name);
        setText(text);
    }

    public void setMaxStringLength(int maxLength) {
        this.maxLength = maxLength;
        setText(text);
    }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
