// Stand-in for Blaze3D's RenderSystem: no GPU here, so every call does nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableBlend() {}
}
