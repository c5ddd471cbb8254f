// Stand-in for Forge's NetworkEvent: the context a packet handler runs in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        /** The host's client and server share one thread, so queued work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // If the work throws, the exception reaches the caller here, whereas in Forge it fails
            // the returned future.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
