// Stand-in for Forge's IForgeRegistry: named entries of one registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A concrete class here, while Forge's IForgeRegistry is an interface.
 */
public class IForgeRegistry<T> {
    private final ResourceKey<IForgeRegistry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public IForgeRegistry(String name) {
        this.key = ResourceKey.create(new ResourceLocation("root"), new ResourceLocation(name));
    }

    public ResourceKey<IForgeRegistry<T>> getRegistryKey() { return key; }

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
    }

    public T getValue(ResourceLocation id) { return entries.get(id); }
}
