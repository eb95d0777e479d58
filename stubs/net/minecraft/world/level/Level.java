// Stand-in for Minecraft's Level: blocks, block entities, players and sounds of one world side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Keeps blocks and block entities in maps, and on the server side copies each block change
 * straight into the client Minecraft's level, where Minecraft sends packets.
 */
public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("overworld"));

    public record PlayedSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public final boolean f_46443_;
    public final List<Player> players = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<ChunkPos> unloaded = new HashSet<>();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return f_46428_; }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Gives null for a position never set, where Minecraft gives the air state.
     */
    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.get(pos); }

    /**
     * Builds a new chunk record on each call, where Minecraft returns the loaded chunk.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }

    public boolean m_46749_(BlockPos pos) { return !unloaded.contains(new ChunkPos(pos)); }

    public Player m_46003_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }

    /**
     * Does nothing here; Minecraft marks the chunk as needing a save.
     */
    public void m_151543_(BlockPos pos) {}

    /**
     * Ignores flags and fires no neighbour updates, unlike Minecraft, and always returns true.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        removeBlockEntity(pos);
        blocks.put(pos, state);
        BlockEntity entity = null;
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            entity = entityBlock.m_142194_(pos, state);
            entity.m_142339_(this);
            blockEntities.put(pos, entity);
        }
        Level client = clientMirror();
        if (client != null) {
            client.m_7731_(pos, state, flags);
            if (entity != null) client.m_7702_(pos).handleUpdateTag(entity.m_5995_());
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        removeBlockEntity(pos);
        blocks.remove(pos);
        Level client = clientMirror();
        if (client != null) client.m_7471_(pos, moving);
        return true;
    }

    private void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.m_7651_();
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity entity = m_7702_(pos);
        Level client = clientMirror();
        if (entity == null || client == null || !(entity.m_58483_() instanceof ClientboundBlockEntityDataPacket packet)) return;
        BlockEntity clientEntity = client.m_7702_(pos);
        if (clientEntity != null) clientEntity.m_142466_(packet.getTag());
    }

    private Level clientMirror() {
        Minecraft mc = Minecraft.m_91087_();
        return f_46443_ || mc == null ? null : mc.f_91073_;
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void tickBlockEntities() {
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            BlockState state = entity.m_58900_();
            if (!(state.m_60734_() instanceof EntityBlock entityBlock)) continue;
            tick(entityBlock.m_142354_(this, state, entity.m_58903_()), entity, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BlockEntityTicker<T> ticker, BlockEntity entity, BlockState state) {
        if (ticker != null) ticker.m_155252_(this, entity.m_58899_(), state, (T) entity);
    }

    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    public void unloadChunk(ChunkPos chunk) {
        unloaded.add(chunk);
        blockEntities.values().removeIf(entity -> {
            if (!new ChunkPos(entity.m_58899_()).equals(chunk)) return false;
            entity.onChunkUnloaded();
            return true;
        });
    }
}
