/*
 * Carries a player's stage ids from server to client. encode writes the set size and then each id,
 * decode reads them back the same way into a new set, and handle passes that set to
 * ClientStageData.setStages on the client's main thread.
 */
package com.obtelio.phaselock.network;

import com.obtelio.phaselock.client.ClientStageData;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the phase stages the player holds.
 */
public final class SyncStagesPacket {

    /**
     * The constructor keeps the caller's set rather than a copy, and handle passes that same set
     * on.
     */
    private final Set<String> stages;

    public SyncStagesPacket(Set<String> stages) {
        this.stages = stages;
    }

    public static void encode(SyncStagesPacket msg, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many ids follow.
        buf.m_130130_(msg.stages.size());
        for (String stage : msg.stages) {
            buf.m_130070_(stage);
        }
    }

    public static SyncStagesPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        // Sized for n ids up front; the sender's order is not kept, since a HashSet has none.
        Set<String> stages = new HashSet<>(n);
        for (int i = 0; i < n; i++) {
            stages.add(buf.m_130277_());
        }
        return new SyncStagesPacket(stages);
    }

    public static void handle(SyncStagesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps ClientStageData from being touched on a dedicated server.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientStageData.setStages(msg.stages)));
        // The packet is marked handled at once; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
