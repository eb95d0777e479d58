// Stand-in for CreativeCore's DisplayColor: a plain RGBA colour.
package team.creative.creativecore.common.gui.style.display;

public record DisplayColor(float r, float g, float b, float a) implements StyleDisplay {
}
