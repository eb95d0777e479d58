// Stand-in for CreativeCore's GuiParent: children laid out by a flow, found by name.
package team.creative.creativecore.common.gui;

import java.util.ArrayList;
import java.util.List;

import team.creative.creativecore.common.gui.flow.GuiFlow;

public class GuiParent extends GuiControl {
    public GuiFlow flow;
    public final List<GuiControl> controls = new ArrayList<>();

    public GuiParent(String name, GuiFlow flow) {
        super(name);
        this.flow = flow;
    }

    public GuiParent(GuiFlow flow) {
        this("", flow);
    }

    public GuiParent() {
        this(GuiFlow.STACK_X);
    }

    public GuiControl add(GuiControl control) {
        control.parent = this;
        controls.add(control);
        return control;
    }

    @SuppressWarnings("unchecked")
    public <T extends GuiControl> T get(String name) {
        for (GuiControl control : controls) {
            if (control.name.equals(name)) return (T) control;
            if (control instanceof GuiParent parent && parent.get(name) != null) return parent.get(name);
        }
        return null;
    }
}
