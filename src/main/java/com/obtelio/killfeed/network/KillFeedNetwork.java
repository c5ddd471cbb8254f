/*
 * Sets up one Forge SimpleChannel for kill-feed packets and sends a packet out to online players.
 * register() must run before any send so that KillFeedPacket has a message id on the channel.
 * sendToAll then sends the same packet object to each ServerPlayer one at a time, through a
 * per-player distributor target.
 */
package com.obtelio.killfeed.network;

import com.obtelio.ObteLio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network holder for the KillFeed packet channel.
 */
public final class KillFeedNetwork {

    private static final String PROTOCOL = "1";

    private KillFeedNetwork() {}

    /**
     * Both sides accept only the exact PROTOCOL string, so a peer reporting any other version
     * fails the channel's version check. PROTOCOL needs to change whenever the byte layout written
     * by KillFeedPacket.encode changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("obtelio", "killfeed"))
            .clientAcceptedVersions(v -> PROTOCOL.equals(v))
            .serverAcceptedVersions(v -> PROTOCOL.equals(v))
            .networkProtocolVersion(() -> PROTOCOL)
            .simpleChannel();

    public static void register() {
        int id = 0;
        // The id starts at 0, so KillFeedPacket takes discriminator 0. Any message added later
        // takes the next id, so registration order has to be the same on client and server.
        CHANNEL.registerMessage(id++, KillFeedPacket.class,
                KillFeedPacket::encode,
                KillFeedPacket::decode,
                KillFeedPacket::handle);
        ObteLio.LOGGER.info("[KillFeed] Network channel registered.");
    }

    public static void sendToAll(MinecraftServer server, KillFeedPacket pkt) {
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        }
    }
}
