// Stand-in for CreativeCore's GuiButton: runs its action with the mouse button when clicked.
package team.creative.creativecore.common.gui.controls.simple;

import java.util.function.Consumer;

import team.creative.creativecore.common.gui.GuiControl;

public class GuiButton extends GuiControl {
    private final Consumer<Integer> pressed;

    public GuiButton(String name, Consumer<Integer> pressed) {
        super(name);
        this.pressed = pressed;
    }

    public void mouseClicked(int button) { pressed.accept(button); }
}
