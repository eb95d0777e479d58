// Stand-in for Forge's NetworkEvent.Context: the direction, the sender, and work run at once on the host thread.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /**
         * Runs the work at once on the caller's thread, while Forge queues it for the main thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.handled = handled; }
        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
    }
}
