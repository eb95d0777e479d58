// Stand-in for Minecraft's LevelChunk: a level and a chunk position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public record LevelChunk(Level level, ChunkPos pos) {
    public Level m_62953_() { return level; }
    public ChunkPos m_7697_() { return pos; }
}
