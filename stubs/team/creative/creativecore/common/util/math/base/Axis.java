// Stand-in for CreativeCore's Axis.
package team.creative.creativecore.common.util.math.base;

public enum Axis { X, Y, Z }
