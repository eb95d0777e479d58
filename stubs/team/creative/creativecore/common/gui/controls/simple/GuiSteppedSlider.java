// Stand-in for CreativeCore's GuiSteppedSlider: a whole-number value kept within its bounds.
package team.creative.creativecore.common.gui.controls.simple;

import team.creative.creativecore.common.gui.GuiControl;

public class GuiSteppedSlider extends GuiControl {
    private final int min;
    private final int max;
    private double value;

    public GuiSteppedSlider(String name, int value, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public double getValue() { return value; }

    public void setValue(double value) { this.value = Math.max(min, Math.min(max, Math.round(value))); }
}
