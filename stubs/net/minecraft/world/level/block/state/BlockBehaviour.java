// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        float strength;
        SoundType sound;
        boolean occlusion = true;

        public static Properties m_284310_() { return new Properties(); }

        /**
         * Keeps one number, whereas the game's strength sets both destroy time and explosion
         * resistance from it.
         */
        public Properties m_60978_(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties m_60955_() {
            this.occlusion = false;
            return this;
        }
    }
}
