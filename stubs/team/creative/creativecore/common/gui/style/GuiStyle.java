// Stand-in for CreativeCore's GuiStyle.
package team.creative.creativecore.common.gui.style;

public class GuiStyle {
}
