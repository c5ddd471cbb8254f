/*
 * Carries one player's UUID and eye count from server to client and stores it in ClientEyeData
 * when it arrives.
 */
package com.obtelio.eyes.network;

import com.obtelio.eyes.client.ClientEyeData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: eye count for one player.
 */
public final class EyeCountPacket {

    private final UUID playerId;
    private final int count;

    public EyeCountPacket(UUID playerId, int count) {
        this.playerId = playerId;
        this.count = count;
    }

    /**
     * Writes the UUID and then the int; decode must read them in this same order.
     */
    public static void encode(EyeCountPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerId);
        buf.m_130130_(msg.count);
    }

    public static EyeCountPacket decode(FriendlyByteBuf buf) {
        return new EyeCountPacket(buf.m_130259_(), buf.m_130242_());
    }

    public static void handle(EyeCountPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The store runs through enqueueWork instead of directly on the network thread, and
        // DistExecutor makes it a no-op on a dedicated server, where ClientEyeData is never
        // touched.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientEyeData.set(msg.playerId, msg.count)));
        context.setPacketHandled(true);
    }
}
