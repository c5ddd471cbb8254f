/*
 * Registers one channel for EyeCountPacket and sends counts from the server, either one player's
 * count to every online player or every stored count to one player.
 */
package com.obtelio.eyes.network;

import com.obtelio.ObteLio;

import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Networking for the Eyes feature, using a Forge ({@link NetworkRegistry}) channel.
 */
public final class EyeNetwork {

    private EyeNetwork() {}

    private static final String PROTOCOL = "1";

    /**
     * Both sides accept only the exact string "1", so a peer with any other protocol string is
     * refused on this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("obtelio", "eyes"))
            .clientAcceptedVersions(v -> PROTOCOL.equals(v))
            .serverAcceptedVersions(v -> PROTOCOL.equals(v))
            .networkProtocolVersion(() -> PROTOCOL)
            .simpleChannel();

    public static void register() {
        int id = 0;
        // Message ids are assigned in registration order starting at 0, so both sides must
        // register in the same order for the ids to match.
        CHANNEL.registerMessage(id++, EyeCountPacket.class,
                EyeCountPacket::encode, EyeCountPacket::decode, EyeCountPacket::handle);
        ObteLio.LOGGER.info("[Eyes] Network channel registered.");
    }

    /** Broadcast one player's count to every connected player. */
    public static void broadcast(MinecraftServer server, UUID playerId, int count) {
        // A null server sends nothing; otherwise the same packet object goes to each player in the
        // list.
        if (server == null) return;
        EyeCountPacket pkt = new EyeCountPacket(playerId, count);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        }
    }

    /** Send a snapshot of all counts to one player. */
    public static void sendSnapshotTo(ServerPlayer target,
                                      Map<UUID, Integer> counts) {
        // Sends one packet per map entry, so an empty map sends nothing.
        for (Map.Entry<UUID, Integer> e : counts.entrySet()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), new EyeCountPacket(e.getKey(), e.getValue()));
        }
    }
}
