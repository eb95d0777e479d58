// Stand-in for Minecraft's StateDefinition: the properties of a block's states.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<Property<?>, Comparable<?>> defaults;

    private StateDefinition(O owner, Map<Property<?>, Comparable<?>> defaults) {
        this.owner = owner;
        this.defaults = defaults;
    }

    @SuppressWarnings("unchecked")
    public S m_61090_() {
        return (S) new BlockState((Block) owner, defaults);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... properties) {
            // A property added twice is kept once here, where Minecraft throws for a duplicate
            // name.
            for (Property<?> property : properties) defaults.put(property, property.getPossibleValues().get(0));
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, defaults);
        }
    }
}
