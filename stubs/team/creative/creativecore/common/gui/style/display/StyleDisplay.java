// Stand-in for CreativeCore's StyleDisplay.
package team.creative.creativecore.common.gui.style.display;

public interface StyleDisplay {
}
