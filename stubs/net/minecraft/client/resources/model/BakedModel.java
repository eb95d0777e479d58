// Stand-in for Minecraft's BakedModel: the model file it was read from, or the missing model.
package net.minecraft.client.resources.model;

public record BakedModel(String source) {
}
