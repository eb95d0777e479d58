// Stand-in for Minecraft's ModelResourceLocation: a location and a variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation location, String variant) {
    @Override
    public String toString() { return location + "#" + variant; }
}
