// Stand-in for Forge's PacketDistributor: picks the server players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /**
     * A fixed square of ten chunks around the player's chunk, while Forge sends to the players the
     * server's chunk map tracks for that chunk.
     */
    private static final int VIEW_DISTANCE = 10;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> players());
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(chunk -> players().stream()
            .filter(p -> p.m_9236_() == chunk.m_62953_() && isWithinView(new ChunkPos(p.m_20183_()), chunk.m_7697_())).toList());
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point -> players().stream()
            .filter(p -> p.m_9236_().m_46472_().equals(point.dim) && isNear(p, point)).toList());

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    private static List<ServerPlayer> players() {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_();
    }

    private static boolean isWithinView(ChunkPos a, ChunkPos b) {
        return Math.abs(a.x() - b.x()) <= VIEW_DISTANCE && Math.abs(a.z() - b.z()) <= VIEW_DISTANCE;
    }

    private static boolean isNear(ServerPlayer player, TargetPoint point) {
        double dx = player.m_20185_() - point.x, dy = player.m_20186_() - point.y, dz = player.m_20189_() - point.z;
        return dx * dx + dy * dy + dz * dz < point.r2 * point.r2;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> targets.apply(null));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}

    public static final class TargetPoint {
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }
}
