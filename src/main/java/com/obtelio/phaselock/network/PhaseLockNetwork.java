package com.obtelio.phaselock.network;

import com.obtelio.ObteLio;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Manages the Forge SimpleChannel used to sync stage data between server and client.
 */
public final class PhaseLockNetwork {

    private PhaseLockNetwork() {}

    /**
     * Both sides accept only this exact string, so changing the packet layout needs a new value,
     * or mismatched peers will misread each other's packets.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("obtelio", "phaselock"))
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .networkProtocolVersion(() -> PROTOCOL)
            .simpleChannel();

    /** Registers the channel's packets. */
    public static void register() {
        // IDs follow registration order, so new packets go after this one to keep SyncStagesPacket
        // at 0 on both sides.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                SyncStagesPacket.class,
                SyncStagesPacket::encode,
                SyncStagesPacket::decode,
                SyncStagesPacket::handle
        );
        ObteLio.LOGGER.info("[PhaseLock] Network channel registered.");
    }

    /**
     * Convenience: send the given stage set to a single player.
     *
     * @param player target player
     * @param stages current server-side stage IDs
     */
    public static void syncTo(ServerPlayer player, Set<String> stages) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncStagesPacket(stages)
        );
    }
}
